/*
 * Opens the create-account screen and uses fillIn to fill every field and tick the policy box,
 * then checks the result on screen and in sServer. A valid join must leave a server user with that
 * password and onboarding state createpin, and must show OnBoardCreatePin. A join whose activity
 * is paused and resumed during the request must still reach that screen. Mismatched passwords must
 * show an error, disable Next and create no server user.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.stubserver.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Create an account from the intro's "Join today". */
public class CreateAccountTest extends AppTest {

    @Test
    public void joiningCreatesTheAccountOnTheServerAndMovesOnToThePin() {
        Activity activity = openCreateAccount();
        fillIn(activity, "j9.join@example.com", "secret1", "secret1");
        click(activity, R.id.next_button);

        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        StubServer.User user = sServer.user("j9.join@example.com");
        assertEquals("secret1", user.password());
        // The server's state is compared with the enum constant's toString, so renaming createpin
        // changes the text this test expects.
        assertEquals(OnboardingState.createpin.toString(), user.onboardingState());
    }

    @Test
    public void joiningGoesOnWhileTheAppIsAway() {
        Activity activity = openCreateAccount();
        fillIn(activity, "j9.away@example.com", "secret1", "secret1");
        // The button is clicked directly and the activity is paused right after, so the join
        // starts before the pause and has to carry on while the activity is paused.
        activity.findViewById(R.id.next_button).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        Host.settle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);

        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        Activity activity = openCreateAccount();
        fillIn(activity, "j9.mismatch@example.com", "secret1", "secret2");

        assertTrue(activity.findViewById(R.id.confirm_password_error).isShown());
        assertFalse(activity.findViewById(R.id.next_button).isEnabled());
        // A null from sServer.user means no account was created for that email.
        assertNull(sServer.user("j9.mismatch@example.com"));
    }

    private static void fillIn(Activity activity, String email, String password, String confirmation) {
        type(activity, R.id.first_name, "Pat");
        type(activity, R.id.last_name, "Lee");
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        type(activity, R.id.confirm_password, confirmation);
        click(activity, R.id.check_box_pp_tou);
    }
}
