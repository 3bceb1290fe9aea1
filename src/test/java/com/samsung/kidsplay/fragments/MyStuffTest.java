package com.samsung.kidsplay.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.RecentlyWatchedVideo;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: My Stuff shows the child's recently watched videos, picks for the child, installed and whitelisted apps. */
public class MyStuffTest extends AppTest {

    @Test
    public void showsWatchedPicksInstalledAndWhitelistedApps() {
        // On the device: the catalog game Counting Farm and a drawing app the parent whitelisted.
        install("com.example.kidsplay.game.counting");
        install("com.example.draw");
        Kid ann = KidsUtils.getKidObject("Ann", 5, 2);
        RecentlyWatchedVideo watched = new RecentlyWatchedVideo();
        watched.setVideoId("6100000000001");
        watched.setName("Farm Animals Sing-Along");
        ann.setRecentlyWatchedVideos(List.of(watched));
        ann.setWhitelistedPackages(List.of("com.example.draw"));
        Activity landing = startSignedIn("mystuff@example.com", ann);

        ((TabLayout) landing.findViewById(R.id.tabLayout)).getTabAt(LandingPageFragment.TAB_POS_MY_STUFF).view.performClick();
        Host.settle();

        assertEquals(1, count(landing, R.id.recently_watched_videos));
        assertTrue(count(landing, R.id.for_you) > 0);
        assertEquals(1, count(landing, R.id.installed_games));
        assertEquals(1, count(landing, R.id.device_apps));
        // No book is installed: the books section is hidden.
        assertFalse(landing.findViewById(R.id.installed_books).isShown());
    }

    /** The number of items the shown section lists. */
    private static int count(Activity landing, int section) {
        View view = landing.findViewById(section);
        assertTrue("shown: " + landing.getResources().getResourceEntryName(section), view.isShown());
        return ((RecyclerView) view.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount();
    }

    /** Installs a launchable package, as the device holds it: catalog apps start through their launch alias. */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        ActivityInfo alias = new ActivityInfo();
        alias.packageName = packageName;
        alias.name = packageName + ".LaunchActivityAlias";
        alias.targetActivity = packageName + ".MainActivity";
        alias.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {alias};
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** An account with PIN and the child on the server, signed in and followed to the landing page. */
    private static Activity startSignedIn(String email, Kid kid) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(signUp(email));
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {kid});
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
