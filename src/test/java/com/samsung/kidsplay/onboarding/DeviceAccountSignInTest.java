package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.SSOUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: sign-in with the device maker's account. The account app is another app, which the host
 * lacks: a stand-in of it is installed in the package manager, and its answers are handed back to
 * the sign-in screen as results.
 */
public class DeviceAccountSignInTest extends AppTest {
    private static final String ACCOUNT_APP = "com.osp.app.signin";

    @Test
    public void accountAppIsAskedToSignInThenForTheAccountWhichIsKeptAndLookedUp() {
        installAccountApp();
        Activity activity = openSignIn();
        click(activity, R.id.samsung_sign_in);
        SignInTest.allowRequestedPermissions(activity);

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ACCOUNT_APP + ".action.ADD_ACCOUNT", login.intent.getAction());
        assertEquals(SSOUtils.REQUEST_CODE_SA_LOGIN, login.requestCode & 0xffff);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult data = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ACCOUNT_APP + ".action.REQUEST_ACCESS_TOKEN", data.intent.getAction());
        assertEquals(SSOUtils.REQUEST_CODE_SA_DATA, data.requestCode & 0xffff);
        String email = "j12.device@example.com";
        shadowOf(activity).receiveResult(data.intent, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "j12-access-token")
                .putExtra("user_id", "j12-device-user")
                .putExtra("email_id", email));

        SSOInfo stored = EncodingUtil.getPOJOFromJSONString(session().getSASSOInfo(), SSOInfo.class);
        assertEquals("sso", stored.getAccount_type());
        assertEquals(email, stored.getEmail_id());
        assertEquals("j12-access-token", stored.getAccess_token());
        // The server is asked for the account of that email; the stub server holds none of this kind.
        String noAccount = email + "\n" + activity.getString(R.string.account_exists_check);
        await("the server's answer", () -> SignInTest.errorShown(activity).contains(noAccount));
    }

    /** The device maker's account app, answering its sign-in and data requests. */
    private static void installAccountApp() {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName app = new ComponentName(ACCOUNT_APP, ACCOUNT_APP + ".AccountActivity");
        packages.addActivityIfNotPresent(app);
        for (String action : new String[]{".action.ADD_ACCOUNT", ".action.REQUEST_ACCESS_TOKEN"}) {
            IntentFilter filter = new IntentFilter(ACCOUNT_APP + action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(app, filter);
        }
    }
}
