package com.samsung.kidsplay.fragments;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.RecentlyWatchedVideo;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My Stuff shows the child's recently watched videos, picks for the child, installed and whitelisted apps. */
public class MyStuffTest extends AppTest {

    @Test
    public void showsWatchedPicksInstalledAndWhitelistedApps() {
        // On the device: the catalog game Counting Farm and a drawing app the parent whitelisted.
        installCatalogApp("com.example.kidsplay.game.counting");
        installCatalogApp("com.example.draw");
        Kid ann = ann();
        RecentlyWatchedVideo watched = new RecentlyWatchedVideo();
        watched.setVideoId("6100000000001");
        watched.setName("Farm Animals Sing-Along");
        ann.setRecentlyWatchedVideos(List.of(watched));
        ann.setWhitelistedPackages(List.of("com.example.draw"));
        Activity landing = startSignedIn("mystuff@example.com", ann);

        selectTab(landing, LandingPageFragment.TAB_POS_MY_STUFF);

        assertEquals(1, count(landing, R.id.recently_watched_videos));
        assertTrue(count(landing, R.id.for_you) > 0);
        assertEquals(1, count(landing, R.id.installed_games));
        assertEquals(1, count(landing, R.id.device_apps));
        // No book is installed: the books section is hidden.
        assertFalse(landing.findViewById(R.id.installed_books).isShown());
    }

    @Test
    public void aChildPickedAfterTheActiveOneWasDeletedElsewhereFillsTheSections() {
        // The stored active child is one another device deleted: the account no longer has it.
        session().setActiveKid("deleted-elsewhere");
        Activity landing = startSignedIn("mystuff-deleted@example.com", ann());
        selectTab(landing, LandingPageFragment.TAB_POS_MY_STUFF);

        openDrawer(landing);
        RecyclerView profiles = landing.findViewById(R.id.profile_list);
        profiles.getChildAt(0).findViewById(R.id.txt_child_name).performClick();
        Host.settle();
        enterPin((PinDialerDialogFragment) dialog(landing, PinDialerDialogFragment.TAG), PIN);

        await("the switch to Ann", () -> "Ann".equals(text(landing, R.id.active_kid_name)));
        assertTrue(count(landing, R.id.for_you) > 0);
    }

    /** The number of items the shown section lists. */
    private static int count(Activity landing, int section) {
        View view = landing.findViewById(section);
        assertTrue("shown: " + landing.getResources().getResourceEntryName(section), view.isShown());
        return ((RecyclerView) view.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }
}
