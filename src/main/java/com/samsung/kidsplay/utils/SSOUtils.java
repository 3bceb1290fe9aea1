package com.samsung.kidsplay.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;

/**
 * Sign-in with the device maker's account. The account app on the device does the sign-in: this
 * class asks it through intents, started for a result from the calling fragment, and keeps the
 * account details it returns in the session under KEY_SA_SSO_INFO.
 */
public class SSOUtils {
    private static final String TAG = SSOUtils.class.getSimpleName();

    /**
     * Request code of the sign-in screen of the account app.
     */
    public static final int REQUEST_CODE_SA_LOGIN = 22345;
    /**
     * Request code of the account data request.
     */
    public static final int REQUEST_CODE_SA_DATA = 22346;

    /**
     * Package of the account app, also the type of its accounts in AccountManager.
     */
    private static final String SA_PACKAGE = "com.osp.app.signin";
    private static final String ACTION_SA_LOGIN = SA_PACKAGE + ".action.ADD_ACCOUNT";
    private static final String ACTION_SA_DATA = SA_PACKAGE + ".action.REQUEST_ACCESS_TOKEN";

    private static final String EXTRA_CLIENT_ID = "client_id";
    private static final String EXTRA_ADDITIONAL = "additional";
    private static final String EXTRA_ACCESS_TOKEN = "access_token";
    private static final String EXTRA_EMAIL_ID = "email_id";

    /**
     * Account fields asked for besides the access token. Each comes back as an extra of that name.
     */
    private static final String[] SA_DATA_FIELDS = {"user_id", "email_id", "birthday", "mcc", "cc",
            "server_url", "api_server_url", "auth_server_url"};

    /**
     * An account app that predates the data request cannot sign the user in here.
     *
     * @return true when the installed account app answers the data request
     */
    public static boolean isSAVersionSafe() {
        Intent intent = new Intent(ACTION_SA_DATA).setPackage(SA_PACKAGE);
        boolean safe = intent.resolveActivity(SKApplication.getInstance().getPackageManager()) != null;
        Ln.i(TAG + " isSAVersionSafe = " + safe);
        return safe;
    }

    /**
     * @return the email of the account signed in to the account app, or null when there is none
     */
    public static String getSAEmailId() {
        Account[] accounts = AccountManager.get(SKApplication.getInstance()).getAccountsByType(SA_PACKAGE);
        if (accounts.length == 0) {
            return null;
        }
        return accounts[0].name;
    }

    /**
     * Opens the account app's sign-in. The result reaches fragment.onActivityResult with
     * REQUEST_CODE_SA_LOGIN.
     */
    public static void loginToSA(Activity activity, Fragment fragment) {
        Intent intent = new Intent(ACTION_SA_LOGIN).setPackage(SA_PACKAGE);
        intent.putExtra(EXTRA_CLIENT_ID, activity.getPackageName());
        Ln.i(TAG + " loginToSA");
        fragment.startActivityForResult(intent, REQUEST_CODE_SA_LOGIN);
    }

    /**
     * Asks the account app for the access token and account details. The result reaches
     * fragment.onActivityResult with REQUEST_CODE_SA_DATA and goes to handleSAResponse.
     */
    public static void getSAData(Activity activity, Fragment fragment) {
        Intent intent = new Intent(ACTION_SA_DATA).setPackage(SA_PACKAGE);
        intent.putExtra(EXTRA_CLIENT_ID, activity.getPackageName());
        intent.putExtra(EXTRA_ADDITIONAL, SA_DATA_FIELDS);
        Ln.i(TAG + " getSAData");
        fragment.startActivityForResult(intent, REQUEST_CODE_SA_DATA);
    }

    /**
     * Stores the account details of a data request result in the session, as the SSO info of an
     * "sso" account. A result without an access token (a failure) stores nothing.
     */
    public static void handleSAResponse(Intent data) {
        Bundle extras = (data != null) ? data.getExtras() : null;
        if (extras == null || TextUtils.isEmpty(extras.getString(EXTRA_ACCESS_TOKEN))) {
            Ln.e(TAG + " handleSAResponse: no access token in the result");
            return;
        }

        SSOInfo ssoInfo = new SSOInfo();
        ssoInfo.setAccount_type("sso");
        ssoInfo.setClient_id(SKApplication.getInstance().getPackageName());
        ssoInfo.setAccess_token(extras.getString(EXTRA_ACCESS_TOKEN));
        ssoInfo.setUser_id(extras.getString("user_id"));
        ssoInfo.setEmail_id(extras.getString(EXTRA_EMAIL_ID, getSAEmailId()));
        ssoInfo.setBirthday(extras.getString("birthday"));
        ssoInfo.setMcc(extras.getString("mcc"));
        ssoInfo.setCc(extras.getString("cc"));
        ssoInfo.setServer_url(extras.getString("server_url"));
        ssoInfo.setApi_server_url(extras.getString("api_server_url"));
        ssoInfo.setAuth_server_url(extras.getString("auth_server_url"));

        SharedPreferenceHelper.INSTANCE.putString(SKSessionManager.KEY_SA_SSO_INFO,
                EncodingUtil.mapToJSONString(ssoInfo));
        Utils.logEmail(TAG, ssoInfo.getEmail_id());
    }
}
