package com.samsung.kidsplay.kidshome;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3: when the device's own kids launcher becomes the home, the app hands it the apps a child may
 * use, and leaves the lockdown to it.
 */
public class KidsHomeTest extends AppTest {
    private static final String KIDS_HOME = "com.sec.android.app.kidshome";
    private static final String SHARE_ALLOWED = KIDS_HOME + ".action.SHARE_ALLOWED_APP";
    private static final String GAME = "com.example.kidsplay.game.counting";

    @Test
    public void kidsLauncherIsSentTheInstalledCatalogApps() {
        install(GAME);
        startSignedIn("j3.whitelist@example.com");

        context().sendBroadcast(new Intent(KHReceiver.ACTION_KIDS_HOME_CHANGE)
                .putExtra(KHReceiver.KEY_IS_KIDS_HOME, true));

        await("the allowed apps", () -> allowedAppsBroadcast() != null);
        Intent broadcast = allowedAppsBroadcast();
        assertEquals(KIDS_HOME, broadcast.getPackage());
        assertTrue(broadcast.getStringArrayListExtra("sync_all_list").contains(GAME));
    }

    @Test
    public void withTheKidsLauncherExitNeedsNoPin() {
        context().sendBroadcast(new Intent(KHReceiver.ACTION_KIDS_HOME_CHANGE)
                .putExtra(KHReceiver.KEY_IS_KIDS_HOME, true));
        LandingPageActivity landing = startSignedIn("j3.exit@example.com");

        // The drawer slides open only as it is drawn, which the host does not do: its row is
        // tapped as it stands.
        tap(landing.findViewById(R.id.hamburger_menu));
        tap(landing.findViewById(R.id.exit));

        await("the app to close", landing::isFinishing);
        assertNull(landing.getSupportFragmentManager().findFragmentByTag(PinDialerDialogFragment.TAG));
    }

    private static Intent allowedAppsBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (SHARE_ALLOWED.equals(intent.getAction()) && intent.hasExtra("sync_all_list")) {
                return intent;
            }
        }
        return null;
    }

    /** A catalog app as its installer leaves it: its launch alias pointing at its main activity. */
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

    /** Taps the view and lets a frame run: a tap's listener takes no second tap within one frame. */
    private static void tap(View view) {
        view.performClick();
        Host.runUntil(() -> true);
    }

    /**
     * An account with PIN 1234 and one child, as onboarding on a phone leaves it; the app started
     * from its icon and followed to the landing page (the finished start screen destroyed, as
     * Android does).
     */
    private static LandingPageActivity startSignedIn(String email) {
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
        Intent landing = shadowOf(start).getNextStartedActivity();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(start);
        instrumentation.callActivityOnStop(start);
        instrumentation.callActivityOnDestroy(start);
        return Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();
    }
}
