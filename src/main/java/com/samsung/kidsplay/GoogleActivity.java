/*
 * Signs in with a Google account in three asynchronous steps. First it picks a device account,
 * then it asks AccountManager for an OAuth2 token for the email scope, then it posts that token
 * through GetGoogleAccountUserIdAPI and waits for the UserIdEvent on the EventBus. The account and
 * token are kept in fields between the steps because the last step needs both to build the SSO
 * info. Every path ends in finish() with a result already set.
 */
package com.samsung.kidsplay;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.GetGoogleAccountUserIdAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signs in with a Google account on the device, started for a result by SignInFragment. It takes
 * the account named by the optional "email_id" extra (or the first one), gets its auth token, has
 * the server turn the token into the account's user id and stores the SSO info (type google) in
 * the session. Finishes with RESULT_OK, or RESULT_CANCELED with an optional "error_message" extra.
 */
public class GoogleActivity extends AppCompatActivity {
    private static final String TAG = GoogleActivity.class.getSimpleName();

    public static final String KEY_EMAIL_ID = "email_id";
    public static final String KEY_ERROR_MESSAGE = "error_message";

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String AUTH_TOKEN_TYPE = "oauth2:email";

    @Inject
    SKSessionManager mSessionManager;

    /**
     * Set once in onCreate. If it is null the activity finishes before asking for a token, so it
     * is never null in onAuthToken or onMessageEvent.
     */
    private Account mAccount;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SKApplication.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        // EventBus throws when one subscriber registers twice, hence the check. Registering here,
        // before the token request, means the activity is already listening when the API call is
        // made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAccount = findAccount(getIntent().getStringExtra(KEY_EMAIL_ID));
        if (mAccount == null) {
            Ln.e(TAG + " no Google account on the device");
            finishWithError(null);
            return;
        }
        Utils.logEmail(TAG, mAccount.name);
        // Passing the activity lets AccountManager show its own consent screen when one is needed.
        // A null handler delivers onAuthToken on the main thread.
        AccountManager.get(this).getAuthToken(mAccount, AUTH_TOKEN_TYPE, null, this,
                this::onAuthToken, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the activity is destroyed it is off the bus, so a UserIdEvent that arrives later is
        // dropped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @return the Google account named emailId, else the first Google account, else null
     */
    private Account findAccount(String emailId) {
        Account[] accounts = AccountManager.get(this).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        for (Account account : accounts) {
            // equalsIgnoreCase(null) is false. Without the extra the loop never matches and the
            // first account is used; with no Google accounts at all the result is null.
            if (account.name.equalsIgnoreCase(emailId)) {
                return account;
            }
        }
        return accounts.length > 0 ? accounts[0] : null;
    }

    private void onAuthToken(AccountManagerFuture<Bundle> future) {
        try {
            // getResult() does not block here, because the callback only runs once the future is
            // done. An exception leaves mToken null, and the check below then cancels.
            mToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
        } catch (Exception e) {
            // OperationCanceledException when the user declines, AuthenticatorException or
            // IOException otherwise.
            Ln.e(TAG + " getAuthToken failed: " + e.getMessage());
        }
        if (TextUtils.isEmpty(mToken)) {
            finishWithError(null);
            return;
        }
        new GetGoogleAccountUserIdAPI().get(mToken);
    }

    /**
     * Event sent from the GetGoogleAccountUserIdAPI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetGoogleAccountUserIdAPI.UserIdEvent event) {
        if (!event.isSuccess()) {
            // event.getError() may be null or empty, in which case no message extra is added.
            finishWithError(event.getError());
            return;
        }
        SSOInfo ssoInfo = new SSOInfo();
        ssoInfo.setAccount_type("google");
        ssoInfo.setEmail_id(mAccount.name);
        ssoInfo.setAccess_token(mToken);
        ssoInfo.setUser_id(event.getUserId());
        // The SSO info is written to the session as a JSON string before RESULT_OK is set.
        mSessionManager.putString(SKSessionManager.KEY_SA_SSO_INFO, EncodingUtil.mapToJSONString(ssoInfo));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Without a message, SignInFragment shows its generic sign-in error.
     */
    private void finishWithError(String message) {
        // An Intent is attached even when there is no message, so the cancelled result always
        // carries data.
        Intent data = new Intent();
        if (!TextUtils.isEmpty(message)) {
            data.putExtra(KEY_ERROR_MESSAGE, message);
        }
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
