/*
 * Reaches the PIN screen for a new account by signing up and launching, then types digits with
 * enterNewPin. A PIN entered once and entered again after the confirmation prompt must reach the
 * server and lead to AddChildFragment. A second entry that differs must show the mismatch text,
 * stay on OnBoardCreatePin and leave the server's pin null.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.widget.ImageView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new account's parent sets the PIN on its keypad, and the server's sync holds it. */
public class CreatePinTest extends AppTest {

    @Test
    public void confirmedPinIsSyncedAndTheChildScreenFollows() {
        String email = "pin-parent@example.com";
        Activity activity = openPinScreen(email);

        enterNewPin(activity, "2580");
        awaitPinConfirmation(activity);
        enterNewPin(activity, "2580");

        await("the child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        assertEquals("2580", sServer.user(email).pin());
    }

    @Test
    public void confirmationThatDoesNotMatchIsRefused() {
        String email = "pin-mismatch@example.com";
        Activity activity = openPinScreen(email);
        // The screen opens with its title and no mismatch line.
        assertEquals(activity.getString(R.string.set_parent_pin), text(activity, R.id.create_pin_title));
        assertFalse(activity.findViewById(R.id.create_pin_match_error).isShown());
        // One dot shows per digit typed; none before.
        ImageView dot = activity.findViewById(R.id.create_pin_position_1);
        assertFalse(dot.isShown());
        // The digits 2 and then 580 together make the PIN 2580; they are split so the first dot
        // can be checked after a single digit.
        enterNewPin(activity, "2");
        assertTrue(dot.isShown() && dot.getDrawable() != null);

        enterNewPin(activity, "580");
        awaitPinConfirmation(activity);
        // 1111 differs from 2580, so the confirmation must fail.
        enterNewPin(activity, "1111");

        await("the mismatch error", () -> activity.findViewById(R.id.create_pin_match_error).isShown());
        assertEquals(activity.getString(R.string.pin_do_not_match), text(activity, R.id.create_pin_match_error));
        assertTrue(Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertNull(sServer.user(email).pin());
    }

    private static Activity openPinScreen(String email) {
        signUp(email);
        Activity activity = launch();
        // The top fragment is awaited rather than asserted at once, since launch may return before
        // the PIN screen is shown.
        await("the PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        return activity;
    }
}
