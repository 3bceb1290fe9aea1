package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.widget.TextView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J14: a new account's parent sets the PIN on its keypad, and the server's sync holds it. */
public class CreatePinTest extends AppTest {
    private static final int[] KEYS = {R.id.create_pin_num_0, R.id.create_pin_num_1, R.id.create_pin_num_2,
            R.id.create_pin_num_3, R.id.create_pin_num_4, R.id.create_pin_num_5, R.id.create_pin_num_6,
            R.id.create_pin_num_7, R.id.create_pin_num_8, R.id.create_pin_num_9};

    @Test
    public void confirmedPinIsSyncedAndTheChildScreenFollows() {
        String email = "pin-parent@example.com";
        Activity activity = openPinScreen(email);

        enterPin(activity, "2580");
        awaitConfirmation(activity);
        enterPin(activity, "2580");

        await("the child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        assertEquals("2580", sServer.user(email).pin());
    }

    @Test
    public void confirmationThatDoesNotMatchIsRefused() {
        String email = "pin-mismatch@example.com";
        Activity activity = openPinScreen(email);

        enterPin(activity, "2580");
        awaitConfirmation(activity);
        enterPin(activity, "1111");

        await("the mismatch error", () -> activity.findViewById(R.id.create_pin_match_error).isShown());
        assertTrue(Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertNull(sServer.user(email).pin());
    }

    private static Activity openPinScreen(String email) {
        signUp(email);
        Activity activity = launch();
        await("the PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        return activity;
    }

    private static void enterPin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            click(activity, KEYS[digit - '0']);
        }
    }

    private static void awaitConfirmation(Activity activity) {
        String again = activity.getString(R.string.enter_same_pin_again);
        TextView description = activity.findViewById(R.id.create_pin_description);
        await("the confirmation", () -> again.contentEquals(description.getText()));
    }
}
