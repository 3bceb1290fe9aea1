/*
 * Signs in and reads which billboard ids the CenteredViewPager holds: first on Featured, then
 * after switching to Games and to My Stuff, with the same pager reused across tabs. A second test
 * stores a billboard in the preferences before sign-in and checks that the server's answer with
 * the same version does not replace it. shownIds collects each page's BBItem tag id into a
 * TreeSet, so page order and repeated pages do not affect the comparison.
 */
package com.samsung.kidsplay.managers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.SKConstants;
import com.samsung.kidsplay.views.CenteredViewPager;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The landing page's billboard pager shows the server's billboards for the selected tab. */
public class BillboardsTest extends AppTest {

    @Test
    public void eachTabShowsItsBillboards() {
        Activity landing = startSignedIn("billboards@example.com", ann());

        // Featured (the first tab shown): the catalog's first game and first book.
        CenteredViewPager pager = landing.findViewById(R.id.bill_board_display);
        assertEquals(Set.of("g101", "b201"), shownIds(pager));
        ImageView image = pager.getChildAt(0).findViewById(R.id.item_image);
        await("the billboard image",
                () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.round_blue_bb_placeholder);

        selectTab(landing, LandingPageFragment.TAB_POS_GAMES);
        assertEquals(Set.of("g101", "g102", "g103"), shownIds(pager));
        // Because the set would hide repeated pages, the adapter's getRealCount is checked as
        // well, for exactly three items.
        assertEquals(3, ((BillBoardAdapter2) pager.getAdapter()).getRealCount());

        // My Stuff's billboard shows catalog apps.
        selectTab(landing, LandingPageFragment.TAB_POS_MY_STUFF);
        assertEquals(Set.of("g102", "b202"), shownIds(pager));
    }

    @Test
    public void aBillboardWhoseVersionIsNotNewerKeepsTheCachedOne() {
        // An earlier start cached version 1 of the featured billboard with one item; the server
        // now answers version 1 with other items.
        SharedPreferenceHelper.INSTANCE.putString(SKConstants.PREF_BILLBOARDS, "{\"featured\": {\"version\": \"1\","
                + " \"bbCategory\": \"featured\", \"items\": [{\"id\": \"g104\", \"type\": \"app\","
                + " \"image\": {\"url\": \"" + sServer.url() + "images/1280x400/billboard-g104.png\"}}]}}");

        Activity landing = startSignedIn("billboards-cached@example.com", ann());

        assertEquals(Set.of("g104"), shownIds(landing.findViewById(R.id.bill_board_display)));
    }

    private static Set<String> shownIds(CenteredViewPager pager) {
        Set<String> ids = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Every page's tag must be a BBItem; any other tag fails with a ClassCastException.
            ids.add(((BBItem) page.getTag()).getId());
        }
        return ids;
    }
}
