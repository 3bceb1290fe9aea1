package com.samsung.kidsplay.managers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.BillBoardAdapter2;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.BBItem;
import com.samsung.kidsplay.utils.KidsUtils;
import com.samsung.kidsplay.utils.SKConstants;
import com.samsung.kidsplay.views.CenteredViewPager;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23: the landing page's billboard pager shows the server's billboards for the selected tab. */
public class BillboardsTest extends AppTest {

    @Test
    public void eachTabShowsItsBillboards() {
        Activity landing = startSignedIn("billboards@example.com");

        // Featured (the first tab shown): the catalog's first game and first book.
        CenteredViewPager pager = landing.findViewById(R.id.bill_board_display);
        assertEquals(Set.of("g101", "b201"), shownIds(pager));
        ImageView image = pager.getChildAt(0).findViewById(R.id.item_image);
        await("the billboard image",
                () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.round_blue_bb_placeholder);

        ((TabLayout) landing.findViewById(R.id.tabLayout)).getTabAt(LandingPageFragment.TAB_POS_GAMES).view.performClick();
        Host.settle();
        assertEquals(Set.of("g101", "g102", "g103"), shownIds(pager));
        assertEquals(3, ((BillBoardAdapter2) pager.getAdapter()).getRealCount());
    }

    @Test
    public void aBillboardWhoseVersionIsNotNewerKeepsTheCachedOne() {
        // An earlier start cached version 1 of the featured billboard with one item; the server
        // now answers version 1 with other items.
        SharedPreferenceHelper.INSTANCE.putString(SKConstants.PREF_BILLBOARDS, "{\"featured\": {\"version\": \"1\","
                + " \"bbCategory\": \"featured\", \"items\": [{\"id\": \"g104\", \"type\": \"app\","
                + " \"image\": {\"url\": \"" + sServer.url() + "images/1280x400/billboard-g104.png\"}}]}}");

        Activity landing = startSignedIn("billboards-cached@example.com");

        assertEquals(Set.of("g104"), shownIds(landing.findViewById(R.id.bill_board_display)));
    }

    private static Set<String> shownIds(CenteredViewPager pager) {
        Set<String> ids = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ids.add(((BBItem) page.getTag()).getId());
        }
        return ids;
    }

    /** An account with PIN and one child on the server, signed in and followed to the landing page. */
    private static Activity startSignedIn(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(signUp(email));
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin("1234");
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();
        return landing;
    }
}
