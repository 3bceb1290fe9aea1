/*
 * Opens the PIN dialer from the landing page's parent controls button and tests two paths. A tap
 * on forgot PIN must add exactly one request to the stub server, carrying this device's id, and
 * show a message that names the account's email. A wrong PIN must show the mismatch error, keep
 * the dialer open and start no ParentControlActivity.
 */
package com.samsung.kidsplay.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.parentcontrol.ParentControlActivity;
import com.samsung.kidsplay.utils.DeviceUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parent PIN guards the parents' screen; a forgotten PIN is mailed by the server. */
public class ParentPinTest extends FamilyAppTest {

    @Test
    public void forgotPinAsksTheServerToMailIt() {
        String email = "forgot-pin@example.com";
        createAccount(email);
        PinDialerDialogFragment dialer = openPinDialer(startToLanding(false), R.id.parent_controls);
        // The count is taken first because the server's list may already hold requests from
        // earlier tests, so only growth by one is checked.
        int before = sServer.forgotPinRequests().size();

        dialer.getView().findViewById(R.id.forgot_pin).performClick();

        await("the PIN mail message", () -> dialer.getView().findViewById(R.id.rl_message).isShown());
        List<String> requests = sServer.forgotPinRequests();
        assertEquals(before + 1, requests.size());
        // The newest request is the list's last element.
        assertEquals(DeviceUtils.getDeviceId(), requests.get(requests.size() - 1));
        assertTrue(((TextView) dialer.getView().findViewById(R.id.message)).getText().toString().contains(email));
    }

    @Test
    public void wrongPinIsRefused() {
        createAccount("wrong-pin@example.com");
        Activity landing = startToLanding(false);
        PinDialerDialogFragment dialer = openPinDialer(landing, R.id.parent_controls);
        // One dot shows per digit typed; none before.
        ImageView dot = dialer.getView().findViewById(R.id.pin_0);
        assertFalse(dot.isShown());
        enterPin(dialer, "9");
        // After one digit the first dot is visible and has a drawable.
        assertTrue(dot.isShown() && dot.getDrawable() != null);

        // Together with the "9" already typed this makes 9876, which differs from the account's
        // PIN.
        enterPin(dialer, "876");

        assertTrue(dialer.getView().findViewById(R.id.pin_mismatch_error).isShown());
        assertTrue("the dialer still asks", dialer.isVisible());
        // nextStarted returns null when no ParentControlActivity was started from the landing
        // page.
        assertNull(nextStarted(landing, ParentControlActivity.class));
    }
}
