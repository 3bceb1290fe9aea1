/*
 * Checks sign-in through an external account app. installAccountApp registers an activity under
 * ACCOUNT_APP with filters for the ADD_ACCOUNT and REQUEST_ACCESS_TOKEN actions, so the intents
 * the sign-in screen starts for those actions resolve. signInWithAccountApp taps the button,
 * grants the permissions, and answers each started request in order with receiveResult: RESULT_OK
 * for the login, then the token, user id and email. One test expects stored SSO info, the
 * create-PIN screen, and a signed-in session with a device on the server; the other uses an email
 * the server lacks and expects the no-account error.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.SSOUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with the device maker's account. The account app is another app, which the host
 * lacks: a stand-in of it is installed in the package manager, and its answers are handed back to
 * the sign-in screen as results.
 */
public class DeviceAccountSignInTest extends AppTest {
    private static final String ACCOUNT_APP = "com.osp.app.signin";

    @Test
    public void signingInWithTheAccountAppMovesOnToTheAccountsNextStep() {
        String email = "j12.device@example.com";
        // This registers the email with user id j12-device-user on the server, and the session's
        // user id is later expected to match it.
        sServer.addDeviceAccount(email, "j12-device-user");

        Activity activity = signInWithAccountApp(email);

        // The session keeps the SSO info as JSON, which is parsed back into SSOInfo so its fields
        // can be compared.
        SSOInfo stored = EncodingUtil.getPOJOFromJSONString(session().getSASSOInfo(), SSOInfo.class);
        assertEquals("sso", stored.getAccount_type());
        assertEquals("j12-access-token", stored.getAccess_token());
        await("the create-PIN screen", () -> Host.topFragment(activity) instanceof OnBoardCreatePin);
        assertTrue(session().isSignedIn());
        assertEquals("j12-device-user", session().getUserId());
        assertTrue(sServer.user(email).devices().size() > 0);
    }

    @Test
    public void anEmailWithNoAccountIsRefused() {
        String email = "j12.nobody@example.com";

        Activity activity = signInWithAccountApp(email);

        // The server is asked for the account of that email and holds none.
        String noAccount = email + "\n" + activity.getString(R.string.account_exists_check);
        await("the server's answer", () -> SignInTest.errorShown(activity).contains(noAccount));
        assertFalse(session().isSignedIn());
    }

    /**
     * Taps the device maker's sign-in on the sign-in screen; the account app signs in, then
     * answers the app's request for the account with a token, its user id and this email.
     */
    private static Activity signInWithAccountApp(String email) {
        installAccountApp();
        Activity activity = openSignIn();
        click(activity, R.id.samsung_sign_in);
        SignInTest.allowRequestedPermissions(activity);

        // Each getNextStartedActivityForResult call takes the next intent started for a result, so
        // the two calls read the login request and then the data request, in that order.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ACCOUNT_APP + ".action.ADD_ACCOUNT", login.intent.getAction());
        // Only the low 16 bits of the request code are compared, so any bits set above them do not
        // matter.
        assertEquals(SSOUtils.REQUEST_CODE_SA_LOGIN, login.requestCode & 0xffff);
        // The login answer carries an empty intent, and the next assertion requires that RESULT_OK
        // alone leads the screen to request the token.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult data = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ACCOUNT_APP + ".action.REQUEST_ACCESS_TOKEN", data.intent.getAction());
        assertEquals(SSOUtils.REQUEST_CODE_SA_DATA, data.requestCode & 0xffff);
        shadowOf(activity).receiveResult(data.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "j12-access-token")
                .putExtra("user_id", "j12-device-user")
                .putExtra("email_id", email));
        return activity;
    }

    /** The device maker's account app, answering its sign-in and data requests. */
    private static void installAccountApp() {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName app = new ComponentName(ACCOUNT_APP, ACCOUNT_APP + ".AccountActivity");
        packages.addActivityIfNotPresent(app);
        for (String action : new String[]{".action.ADD_ACCOUNT", ".action.REQUEST_ACCESS_TOKEN"}) {
            IntentFilter filter = new IntentFilter(ACCOUNT_APP + action);
            // CATEGORY_DEFAULT is added because an implicit intent passed to startActivity only
            // matches filters that declare that category.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(app, filter);
        }
    }
}
