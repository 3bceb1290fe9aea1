/*
 * Taps the first game on the landing page's games tab in three account states and checks how the
 * app responds. tapFirstGame selects the tab, clicks the first tile of its list and settles. The
 * download test confirms the speed bump and then reads the download manager's requests and
 * AppManager's state. The launch test installs the package first and reads the started intent, and
 * the locked test, which has no subscription, checks the lock icon and the unlock popup. The first
 * two tests call platformSigned before starting, since installing needs a platform-signed app.
 */
package com.samsung.kidsplay.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.UnlockDialog;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a game gets it (the speed bump, then the download the app asks the platform for)
 * or, once installed, launches it; a locked game shows the unlock popup. Installing an APK needs a
 * platform-signed app and the platform installer, which the host lacks: the tests make the app
 * look platform-signed and install packages through Robolectric's package manager.
 */
public class GetAndLaunchTest extends AppTest {
    /**
     * Package name of the catalog's first game; it builds both the expected APK URL and the
     * expected launched component.
     */
    private static final String COUNTING_FARM = "com.example.kidsplay.game.counting";

    @Test
    public void aGameIsDownloadedAfterTheSpeedBump() {
        platformSigned();
        subscribe(createAccount("get-game@example.com", "billing", ann()));
        Activity landing = startToLanding(false);

        tapFirstGame(landing);
        // The speed bump is found by fragment tag; the instanceof check confirms which dialog
        // class uses that tag.
        DialogFragment speedBump = dialog(landing, "speedbump_popup_download");
        assertTrue(speedBump instanceof SpeedBumpPopup);
        speedBump.getDialog().findViewById(R.id.ok_button).performClick();
        Host.settle();

        // The platform's download manager is asked for the catalog's APK.
        assertEquals(List.of("https://apps.example.com/apk/" + COUNTING_FARM + ".apk"), requestedDownloads());
        assertEquals(AppManager.AppState.DOWNLOADING, AppManager.INSTANCE.getAppState(COUNTING_FARM));
    }

    @Test
    public void anInstalledGameIsLaunched() {
        platformSigned();
        // Installed before the app starts, so the tile is already in its installed state when
        // tapped.
        installCatalogApp(COUNTING_FARM);
        subscribe(createAccount("launch-game@example.com", "billing", ann()));
        Activity landing = startToLanding(false);

        tapFirstGame(landing);

        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(COUNTING_FARM, launched.getComponent().getPackageName());
        assertEquals(COUNTING_FARM + ".MainActivity", launched.getComponent().getClassName());
        // The launch must carry the session's DRM token as the "drmKey" extra.
        assertEquals(session().getDrmToken(), launched.getStringExtra("drmKey"));
    }

    @Test
    public void aLockedGameShowsTheUnlockPopup() {
        // No subscribe call here, so the account has no plan.
        Activity landing = startSignedIn("locked-game@example.com", ann());

        View tile = tapFirstGame(landing);

        // No subscription: the tile shows the lock, and the tap the unlock popup, not a download.
        assertEquals(R.drawable.locked_blue,
                shadowOf(((ImageView) tile.findViewById(R.id.state_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(dialog(landing, "unlock_content_popup") instanceof UnlockDialog);
        // An empty list shows that the tap on a locked game requested no download.
        assertEquals(List.of(), requestedDownloads());
    }

    /** Opens the games tab and taps its first game, Counting Farm; returns its tile. */
    private static View tapFirstGame(Activity landing) {
        selectTab(landing, LandingPageFragment.TAB_POS_GAMES);
        View games = rows(landing, LandingPageFragment.TAB_POS_GAMES);
        // getChildAt(0) is the first laid-out child, which is position 0 while the list sits at
        // its start.
        View tile = ((RecyclerView) games.findViewById(R.id.recycler_view_list)).getChildAt(0);
        tile.performClick();
        Host.settle();
        return tile;
    }
}
