package com.samsung.kidsplay.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J21: the videos tab shows the server's video categories, each with its playlist's videos. */
public class VideosTabTest extends AppTest {

    @Test
    public void showsTheServersCategoriesWithTheirVideos() {
        RecyclerView rows = openVideosTab("j21.videos@example.com");

        // The server's configuration lists four categories; the first two fill the screen.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Animals", title(rows.getChildAt(0)));
        assertEquals("Songs", title(rows.getChildAt(1)));
        assertEquals(3, videoCount(rows.getChildAt(0)));
    }

    @Test
    public void videosTaggedExcludeAreLeftOut() {
        RecyclerView rows = openVideosTab("j21.exclude@example.com");

        // The server's "Just for fun" playlist holds three videos, one of them tagged "exclude".
        rows.scrollToPosition(3);
        Host.settle();
        View funRow = rows.getLayoutManager().findViewByPosition(3);
        assertEquals("Just for fun", title(funRow));
        assertEquals(2, videoCount(funRow));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.itemTitle)).getText().toString();
    }

    private static int videoCount(View row) {
        return ((RecyclerView) row.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }

    /**
     * An account with PIN 1234 and one child, Ann; the app signed in to it, started from its icon,
     * followed to the landing page, and its videos tab picked.
     */
    private static RecyclerView openVideosTab(String email) {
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

        TabLayout tabs = landing.findViewById(R.id.tabLayout);
        tabs.getTabAt(LandingPageFragment.TAB_POS_VIDEOS).view.performClick();
        ViewPager pages = landing.findViewById(R.id.viewPager);
        RecyclerView rows = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(LandingPageFragment.TAB_POS_VIDEOS)
                .getView().findViewById(R.id.categories_list);
        await("the video categories", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }
}
