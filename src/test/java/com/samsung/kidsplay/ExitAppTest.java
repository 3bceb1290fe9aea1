/*
 * Walks the exit path from the landing page through the PIN dialer and checks both outcomes. The
 * right PIN finishes the landing activity, leaves the home activity component disabled and logs an
 * app-closed analytics event. A wrong PIN shows the dialer's mismatch error and changes nothing
 * else. Both tests share askToExit, which opens the dialer from the exit entry and checks its
 * label, and homeActivityState, which reads the component's setting from the package manager.
 */
package com.samsung.kidsplay;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.platform.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Leaving the app from the landing page's drawer takes the parent PIN. */
public class ExitAppTest extends AppTest {

    @Test
    public void parentPinClosesTheAppAndGivesBackTheHome() {
        createAccount("j4.exit@example.com", "billing", ann());
        LandingPageActivity landing = startToLanding(true);

        PinDialerDialogFragment pin = askToExit(landing);
        enterPin(pin, PIN);

        // Polled with await, so the test does not depend on exactly when after the PIN the finish
        // happens.
        await("the app to close", landing::isFinishing);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, homeActivityState());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").stream()
                .anyMatch(log -> log.msg.startsWith("event \"app closed\"")));
    }

    @Test
    public void wrongPinKeepsTheAppOpen() {
        createAccount("j4.wrong@example.com", "billing", ann());
        LandingPageActivity landing = startToLanding(true);

        PinDialerDialogFragment pin = askToExit(landing);
        enterPin(pin, "9999");

        // The error view shows that the PIN was checked, so the next two asserts prove that the
        // rejection left the activity running and the component enabled.
        await("the wrong-PIN message", () -> pin.getView().findViewById(R.id.pin_mismatch_error).isShown());
        assertFalse(landing.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, homeActivityState());
    }

    private static PinDialerDialogFragment askToExit(LandingPageActivity landing) {
        PinDialerDialogFragment pin = openPinDialer(landing, R.id.exit);
        assertEquals(landing.getString(R.string.exit), text(landing, R.id.txt_exit));
        return pin;
    }

    private static int homeActivityState() {
        return context().getPackageManager().getComponentEnabledSetting(new ComponentName(context(), HomeActivity.class));
    }
}
