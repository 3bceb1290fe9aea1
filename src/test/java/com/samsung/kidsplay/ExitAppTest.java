package com.samsung.kidsplay;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.platform.HomeActivity;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: leaving the app from the landing page's drawer takes the parent PIN. */
public class ExitAppTest extends AppTest {
    private static final int[] DIGITS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
            R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};

    @Test
    public void parentPinClosesTheAppAndGivesBackTheHome() {
        LandingPageActivity landing = startSignedIn("j4.exit@example.com");

        PinDialerDialogFragment pin = askToExit(landing);
        enter(pin, "1234");

        await("the app to close", landing::isFinishing);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, homeActivityState());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").stream()
                .anyMatch(log -> log.msg.startsWith("event \"app closed\"")));
    }

    @Test
    public void wrongPinKeepsTheAppOpen() {
        LandingPageActivity landing = startSignedIn("j4.wrong@example.com");

        PinDialerDialogFragment pin = askToExit(landing);
        enter(pin, "9999");

        await("the wrong-PIN message", () -> pin.getView().findViewById(R.id.pin_mismatch_error).isShown());
        assertFalse(landing.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, homeActivityState());
    }

    private static PinDialerDialogFragment askToExit(LandingPageActivity landing) {
        // The drawer slides open only as it is drawn, which the host does not do: its row is
        // tapped as it stands.
        tap(landing.findViewById(R.id.hamburger_menu));
        assertEquals(landing.getString(R.string.exit),
                ((TextView) landing.findViewById(R.id.txt_exit)).getText().toString());
        tap(landing.findViewById(R.id.exit));
        await("the PIN dialer", () -> pinDialer(landing) != null && pinDialer(landing).isVisible());
        return pinDialer(landing);
    }

    private static PinDialerDialogFragment pinDialer(LandingPageActivity landing) {
        return (PinDialerDialogFragment) landing.getSupportFragmentManager().findFragmentByTag(PinDialerDialogFragment.TAG);
    }

    private static void enter(PinDialerDialogFragment pin, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(pin.getView().findViewById(DIGITS[digit - '0']));
        }
    }

    private static int homeActivityState() {
        return context().getPackageManager().getComponentEnabledSetting(new ComponentName(context(), HomeActivity.class));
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
