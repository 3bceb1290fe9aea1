/*
 * Covers password reset from the sign-in screen: asking for a secret code, entering it, and
 * setting a new password, plus refusal of a wrong code. The first test reads the secret the server
 * stored for the email and walks the forgot-password, secret-code and reset screens back to
 * sign-in. The second asks the server for a code directly, enters it through the "already have a
 * code" screen with its first digit changed, and expects an error with the old password kept.
 * enterCode types through the hidden field behind the code boxes.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A parent who forgot the password asks for a secret code (the server sends it to the
 * account's owner), enters it and sets a new password.
 */
public class ResetPasswordTest extends AppTest {

    @Test
    public void forgottenPasswordIsResetWithTheSecretCodeTheServerSent() {
        String email = "j13.reset@example.com";
        register(email, "Secret123");
        Activity activity = openForgotPassword();

        type(activity, R.id.email, email);
        click(activity, R.id.next_button);
        await("the secret-code screen", () -> Host.topFragment(activity) instanceof SecretCodeFragment);
        // The server's record of the secret stands in for reading the message sent to the
        // account's owner.
        enterCode(activity, sServer.passwordResetSecret(email));
        click(activity, R.id.next_button);

        await("the reset-password screen", () -> Host.topFragment(activity) instanceof ResetPasswordFragment);
        type(activity, R.id.new_password, "Newer4567");
        type(activity, R.id.confirm_password, "Newer4567");
        click(activity, R.id.next_button);

        await("the sign-in screen", () -> Host.topFragment(activity) instanceof SignInFragment);
        // The server's stored password changes only after the new one is typed twice and
        // submitted.
        assertEquals("Newer4567", sServer.user(email).password());
    }

    @Test
    public void wrongSecretCodeIsRefused() {
        String email = "j13.wrong@example.com";
        register(email, "Secret123");
        JsonObject request = new JsonObject();
        request.addProperty("email_id", email);
        // The code is requested straight from the API, not through the app, so the test can go
        // through the screen for people who already hold a code.
        String secret = post("api/v4/fingerprint/forgotPassword", request).get("secret").getAsString();
        Activity activity = openForgotPassword();

        click(activity, R.id.already_secret_code);
        await("the have-a-code screen", () -> Host.topFragment(activity) instanceof AlreadySecretCodeAvailableFragment);
        type(activity, R.id.email, email);
        // Changing only the first digit guarantees a wrong code of the same length: "1234" becomes
        // "2234", and "5678" becomes "1678".
        enterCode(activity, (secret.charAt(0) == '1' ? "2" : "1") + secret.substring(1));
        click(activity, R.id.next_button);

        await("the error", () -> SignInTest.errorShown(activity).contains("The secret code is incorrect."));
        // The old password is unchanged, so a refused code resets nothing.
        assertEquals("Secret123", sServer.user(email).password());
    }

    /**
     * Opens sign-in, taps the forgot-password link and waits for its screen, so both tests start
     * from the same place.
     */
    private static Activity openForgotPassword() {
        Activity activity = openSignIn();
        click(activity, R.id.sign_in_forgot_password);
        await("the forgot-password screen", () -> Host.topFragment(activity) instanceof ForgotPasswordFragment);
        return activity;
    }

    /** Types the code digit by digit, as the keyboard does into the code boxes' input field. */
    private static void enterCode(Activity activity, String code) {
        EditText input = activity.findViewById(R.id.hidden_pin);
        for (char digit : code.toCharArray()) {
            // Each digit is appended separately, so input handling runs once per digit, as it does
            // when a key is pressed.
            input.append(String.valueOf(digit));
        }
    }
}
