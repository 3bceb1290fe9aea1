/*
 * Checks email and password sign-in from the intro: a correct password signs the session in, and a
 * wrong one shows the generic error dialog. It also holds two helpers that other onboarding tests
 * call. allowRequestedPermissions answers the last runtime permission prompt with a grant.
 * errorShown reads the error dialog's texts and returns an empty list when no error dialog is
 * shown, so await can poll it safely.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent whose account is on the server signs in with email and password from the intro. */
public class SignInTest extends AppTest {

    @Test
    public void signingInWithEmailAndPasswordMovesOnToTheAccountsNextStep() {
        String email = "j10.signin@example.com";
        String userId = register(email, "Secret123");
        Activity activity = openSignIn();

        type(activity, R.id.sign_in_email, email);
        type(activity, R.id.sign_in_password, "Secret123");
        click(activity, R.id.sign_in_button);

        // After sign-in the account's next step is creating a PIN, so reaching that screen shows
        // the sign-in finished.
        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertTrue(session().isSignedIn());
        assertEquals(userId, session().getUserId());
        // A signed-in device is registered with the server under the account.
        assertTrue(sServer.user(email).devices().size() > 0);
    }

    @Test
    public void wrongPasswordIsRefused() {
        String email = "j10.wrong@example.com";
        register(email, "Secret123");
        Activity activity = openSignIn();

        type(activity, R.id.sign_in_email, email);
        type(activity, R.id.sign_in_password, "Secret124");
        click(activity, R.id.sign_in_button);

        await("the error", () -> errorShown(activity).contains("The email address or password is incorrect."));
        // A refused password must leave the session signed out, not merely show the error.
        assertFalse(session().isSignedIn());
    }

    /** Allows the runtime permissions the app asked for last, as the user does on the system's prompt. */
    static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants at the application level first, so later permission checks pass, then reports the
        // result to the activity.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // The results array has one entry per requested permission, all granted, matching what
        // onRequestPermissionsResult expects.
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Host.settle();
    }

    /** The texts of the error dialog that shows, if any. */
    static List<String> errorShown(Activity activity) {
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("genericErrorDialog");
        // Returns an empty list when the dialog is absent or its view is not yet created, so
        // callers can check contents without null checks.
        return dialog != null && dialog.getView() != null ? Host.texts(dialog.getView()) : List.of();
    }
}
