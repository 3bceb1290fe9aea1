/*
 * Puts a Google account and its auth token in the AccountManager, taps Google sign-in, runs the
 * GoogleActivity that the sign-in screen started for a result, and feeds its result code and
 * intent back. When the server already knows the token's user, set up through
 * googleAccountOnServer, the session must be signed in with that user id and account type 2, and
 * the create-PIN screen must follow. When it does not, the no-account error appears and the
 * session stays signed out.
 */
package com.samsung.kidsplay.onboarding;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.GoogleActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent signs in with the device's Google account: the sign-in screen starts GoogleActivity,
 * which takes the account's auth token from the AccountManager and has the server name its user.
 */
public class GoogleSignInTest extends AppTest {

    @Test
    public void signingInWithAGoogleAccountTheServerKnowsMovesOnToTheAccountsNextStep() {
        String email = "j11.google@example.com";
        // The server is asked for the user id first, and sign-in must later produce that same id
        // for the same token.
        String userId = googleAccountOnServer("j11-google-token", email);
        addGoogleAccount(email, "j11-google-token");

        Activity activity = signInWithGoogle();

        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertTrue(session().isSignedIn());
        assertEquals(userId, session().getUserId());
        assertEquals(2, session().getAccountType());
    }

    @Test
    public void googleAccountWithoutAnAccountOnTheServerIsRefused() {
        String email = "j11.stranger@example.com";
        addGoogleAccount(email, "j11-stranger-token");

        Activity activity = signInWithGoogle();

        String noAccount = email + "\n" + activity.getString(R.string.account_exists_check);
        await("the no-account error", () -> SignInTest.errorShown(activity).contains(noAccount));
        assertFalse(session().isSignedIn());
    }

    /** Taps Google sign-in, allows the accounts permission, runs GoogleActivity and hands its result back. */
    private static Activity signInWithGoogle() {
        Activity activity = openSignIn();
        click(activity, R.id.google_sign_in);
        SignInTest.allowRequestedPermissions(activity);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not run an activity just because it was started, so GoogleActivity is
        // built from the started intent and taken through its lifecycle by setup.
        Activity google = Robolectric.buildActivity(GoogleActivity.class, started.intent).setup().get();
        await("GoogleActivity to finish", google::isFinishing);
        // The result is handed back under the started intent, so the sign-in screen matches it to
        // its own request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(google).getResultCode(),
                shadowOf(google).getResultIntent());
        Host.settle();
        return activity;
    }

    /** The device holds this Google account, with an auth token for the app's scope. */
    private static void addGoogleAccount(String email, String token) {
        Account account = new Account(email, "com.google");
        AccountManager accounts = AccountManager.get(context());
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2:email", token);
    }

    /**
     * An account made by an earlier Google sign-in on another device: the server names the token's
     * user, and the first sync gives that account its email.
     */
    private static String googleAccountOnServer(String token, String email) {
        // The token is URL-encoded as a query value, and the JSON answer is a plain string holding
        // the user id.
        String userId = request("POST", "api/v4/fingerprint/getGoogleAccountUserId?token="
                + URLEncoder.encode(token, StandardCharsets.UTF_8), null, null).getAsString();
        JsonObject sso = new JsonObject();
        sso.addProperty("user_id", userId);
        sso.addProperty("email_id", email);
        JsonObject sync = new JsonObject();
        sync.add("sso", sso);
        // Posting an sso object with user_id and email_id gives that user its email, which the
        // account check during sign-in looks up.
        post("api/v4/fingerprint/sync", sync);
        return userId;
    }
}
