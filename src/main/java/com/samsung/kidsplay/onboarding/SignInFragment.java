/*
 * Signs a user in with email and password, with Google or with SA, then runs the device, country
 * and sync steps. Next sends the credentials to SignInModel, and its server account type result
 * reaches checkForAutoSignIn through the observer set in onCreate. That check shows an error,
 * offers the auto sign-in dialog, or calls signIn. signIn stores the account type and either
 * reuses stored SSO info or asks for GET_ACCOUNTS; the permission event then launches the Google
 * activity or the SA login, whose results come back through onActivityResult into handleResponse.
 * The model's email, password, current type and mSkipAccountTypeCheck carry state between these
 * steps, and each network step after login hides loading and shows an error when it fails.
 */
package com.samsung.kidsplay.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.GoogleActivity;
import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.AutoSignInAlertDialog;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.response.AccountTypeResponse;
import com.samsung.kidsplay.rest.response.CountryDetails;
import com.samsung.kidsplay.rest.response.IdentifyDeviceResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.EventPermissionGranted;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Permissions;
import com.samsung.kidsplay.utils.SSOUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.CountryDetailsAPI;
import com.samsung.kidsplay.webapis.IdentifyDeviceAPI;
import com.samsung.kidsplay.webapis.UserLoginAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Signin screen
 *
 */
public class SignInFragment extends BaseFragment {
    private final static String TAG = SignInFragment.class.getSimpleName();

    @BindView(R.id.sign_in_button)
    protected Button mSignInButton;

    @BindView(R.id.sign_in_email)
    protected EditText mEmailId;

    @BindView(R.id.sign_in_password)
    protected EditText mPassword;

    /**
     * Shared state for the whole flow lives here: email, password, current account type and the
     * skip flag. The model comes from ViewModelProviders, so it is scoped to this fragment.
     */
    private SignInModel mSignInModel;

    public static SignInFragment getInstance() {
        return new SignInFragment();
    }

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignInModel = ViewModelProviders.of(this).get(SignInModel.class);

        // The observer is registered once, with this fragment as lifecycle owner, so every later
        // getServerAccountType call reports back through checkForAutoSignIn.
        observeForServerAccountTypeData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.disablingAutoFill(getActivity());
    }

    private void showLoading(boolean show) {
        mActivityCallbackListener.showLoading(show);
    }

    @OnTextChanged({R.id.sign_in_email, R.id.sign_in_password})
    protected void onTextChanged() {
        String email = mEmailId.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        mSignInButton.setEnabled(!(TextUtils.isEmpty(email) || TextUtils.isEmpty(password)));
    }

    @OnClick(R.id.google_signin)
    public void onGoogleSignIn() {
        // Request code REQUEST_CODE_GET_ACCOUNT_GOOGLE must match the Google case in
        // onPermissionGranted.
        Permissions.INSTANCE.request(getActivity(), new String[]{Manifest.permission.GET_ACCOUNTS},
                Permissions.REQUEST_CODE_GET_ACCOUNT_GOOGLE, getLocalizedString(R.string.rationale_accounts_google));
    }

    @SuppressWarnings("unused")
    @Override
    protected void setTextViews() {

    }

    @OnClick(R.id.sign_in_with_samsung_account)
    public void onSamsungSignIn() {
        // Request code REQUEST_CODE_GET_ACCOUNT_SAMSUNG must match the Samsung account case in
        // onPermissionGranted.
        Permissions.INSTANCE.request(getActivity(), new String[]{Manifest.permission.GET_ACCOUNTS},
                Permissions.REQUEST_CODE_GET_ACCOUNT_SAMSUNG, getLocalizedString(R.string.rationale_accounts_samsung));
    }

    @OnClick(R.id.sign_in_button)
    public void onClickNext() {
        String emailId = mEmailId.getText().toString();
        String password = mPassword.getText().toString();

        // The lookup starts with "manual" as the current type, and its answer returns through the
        // observer into checkForAutoSignIn rather than here.
        if (!TextUtils.isEmpty(emailId) && !TextUtils.isEmpty(password)) {
            getServerAccountType(emailId, password, "manual");
        } else {
            Toast.makeText(getActivity(), getString(R.string.email_id_password_validation), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.sign_in_forgot_password, R.id.sign_in_create_account})
    public void forgotPassword(View view) {
        // One handler serves both links and tells them apart by view id; each link opens its own
        // fragment with a different set of flags.
        switch (view.getId()) {
            case R.id.sign_in_forgot_password:
                FragmentUtils.openFragment(getActivity(), ForgotPasswordFragment.getInstance(), false, true, false);
                break;
            case R.id.sign_in_create_account:
                FragmentUtils.openFragment(getActivity(), CreateAccountFragment.getInstance(), false, false, true);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGranted(EventPermissionGranted event) {
        Ln.i("onPermissionGranted");
        // Request codes other than REQUEST_CODE_GET_ACCOUNT_SAMSUNG and
        // REQUEST_CODE_GET_ACCOUNT_GOOGLE are ignored here.
        switch (event.requestCode) {
            case Permissions.REQUEST_CODE_GET_ACCOUNT_GOOGLE:
                // The event can arrive while the fragment has no activity, and in that case the
                // Google flow is not started and only an error is logged.
                if (getActivity() != null) {
                    Ln.i("onPermissionGranted : Google Account");
                    signInWithGoogle();
                } else {
                    Ln.e(TAG + " onPermissionGranted: getActivity() is null.");
                }
                break;

            case Permissions.REQUEST_CODE_GET_ACCOUNT_SAMSUNG:
                // The SA flow also needs SSOUtils.isSAVersionSafe; if either condition fails, only
                // the log line runs.
                if ((getActivity() != null) && SSOUtils.isSAVersionSafe()) {
                    Ln.i("onPermissionGranted : Samsung Account");
                    signInWithSA();
                } else {
                    Ln.e(TAG + " onPermissionGranted : SSOUtils.isSAVersionSafe() = false. SA version is very old.");
                }
                break;
        }
    }

    private void observeForServerAccountTypeData() {
        // The method reference sends each result the model publishes to checkForAutoSignIn while
        // this fragment is its lifecycle owner.
        mSignInModel.observeServerAccountType(this, this::checkForAutoSignIn);
    }

    private void getServerAccountType(String emailId, String password, String currentAccountType) {
        mSignInModel.getServerAccountType(emailId, password, currentAccountType);
    }

    private void checkForAutoSignIn(AccountTypeResponse accountTypeResponse) {
        if (accountTypeResponse.isSuccess()) {
            // There are three outcomes on success. No existing account shows the email and the
            // account_exists_check text on two lines. A server type that differs from the current
            // one opens AutoSignInAlertDialog, whose continue event comes back to
            // onAutoSignInDlgContinueEvent. Otherwise sign-in goes on with the current type.
            if (!mSignInModel.isUserAccountExists()) {
                ErrorDialog.show(getActivity(), String.format("%s%s%s", mSignInModel.mEmailId, "\n", getString(R.string.account_exists_check)));
            } else if (mSignInModel.isAccountTypeDifferent()) {
                Ln.i(TAG + " checkAutoSignIn(): account is different. So, displaying auto sign in dialog ");
                AutoSignInAlertDialog.show(getActivity(), mSignInModel.mEmailId, mSignInModel.getServerAccountType(), true);
            } else {
                signIn(mSignInModel.mCurrentAccountType);
            }
        } else {
            Ln.e(TAG + " checkForAutoSignIn() : error while fetching login type = " + accountTypeResponse.getError());
            ErrorDialog.show(getActivity(), accountTypeResponse.getError());
        }
    }

    private void signIn(String accountType) {
        // The literal "no account", matched without case, skips storing the type id and the
        // analytics, but the routing below still runs.
        if (!accountType.equalsIgnoreCase("no account")) {
            // The type is stored as a number from getAccountTypeId, so "sso" is saved as 1.
            mSessionManager.setAccountType(getAccountTypeId(accountType));
            AnalyticsUtils.AddSuperPropertyAccountSource(accountType);
            logSignInStartedEvent(accountType);
        }

        Ln.i(TAG + " signIn(): account Type =  " + accountType);
        if (mSignInModel.isSAAccount(accountType)) {
            // The flag is set before either branch, so handleResponse goes to identifyDevice
            // instead of asking for the server account type again, which would lead back through
            // checkForAutoSignIn into signIn.
            mSignInModel.mSkipAccountTypeCheck = true;
            // Stored SA info lets handleResponse run at once; without it the permission request
            // starts a fresh SA login.
            if (mSignInModel.isSAInfoExists()) {
                handleResponse(accountType);
            } else {
                onSamsungSignIn();
            }
        } else if (mSignInModel.isGoogleAccount(accountType)) {
            mSignInModel.mSkipAccountTypeCheck = true;
            if (mSignInModel.isGoogleInfoExists()) {
                handleResponse(accountType);
            } else {
                onGoogleSignIn();
            }
        } else {
            // Any other type, "manual" among them, logs in with the password kept in the model.
            signInManually();
        }
    }

    private int getAccountTypeId(String accountType) {
        // Matching ignores case, so "Google" gives 2, "SSO" gives 1, "manual" gives 0, and any
        // other string gives -1.
        if (accountType.equalsIgnoreCase("google")) {
            return 2;
        } else if (accountType.equalsIgnoreCase("sso")) {
            return 1;
        } else if (accountType.equalsIgnoreCase("manual")) {
            return 0;
        } else {
            return -1;
        }
    }

    private void signInWithGoogle() {
        Intent intent = new Intent(getActivity(), GoogleActivity.class);
        // The extra is added only when an email is already known; handleResponse later compares
        // the chosen account against that same email.
        if (!TextUtils.isEmpty(mSignInModel.mEmailId)) {
            intent.putExtra("email_id", mSignInModel.mEmailId);
        }
        // This request code must equal the one matched in onActivityResult, or the Google result
        // falls through to the base class.
        getActivity().startActivityFromFragment(this, intent, 22376);
    }

    private void signInWithSA() {
        // Loading stays on across the SA steps until onActivityResult turns it off.
        showLoading(true);
        // If SSOUtils has no SA email, the login step runs first; otherwise the data request
        // starts at once.
        if (TextUtils.isEmpty(SSOUtils.getSAEmailId())) {
            SSOUtils.loginToSA(getActivity(), this);
        } else {
            SSOUtils.getSAData(getActivity(), this);
        }
    }

    private void signInManually() {
        // An empty password stops here without showing loading; otherwise the RegisterUser event
        // is handled by onManualSignInResponseEvent.
        if (!TextUtils.isEmpty(mSignInModel.mPassword)) {
            showLoading(true);
            new UserLoginAPI().login(mSignInModel.mEmailId, mSignInModel.mPassword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Ln.i(TAG + " onActivityResult = " + requestCode, ", resultCode = " + resultCode);
        // A successful SA login is followed by a second request, for SA data, and loading stays on
        // between the two; a failed login only hides loading.
        if (requestCode == SSOUtils.REQUEST_CODE_SA_LOGIN) {
            // this is just signIn success/failure. then call Data api for getting sa data.
            if (resultCode == Activity.RESULT_OK) {
                SSOUtils.getSAData(getActivity(), this);
            } else {
                showLoading(false);
            }
        } else if (requestCode == SSOUtils.REQUEST_CODE_SA_DATA) {
            // The SA response goes to SSOUtils whatever the result code is, and only then does the
            // result code choose success or error.
            SSOUtils.handleSAResponse(data);
            if (resultCode == Activity.RESULT_OK) {
                handleResponse("sso");
            } else {
                handleErrorResponse(data, getString(R.string.samsung_account));
            }
            showLoading(false);
        } else if (requestCode == 22376) {
            if (resultCode == Activity.RESULT_OK) {
                handleResponse("google");
            } else {
                handleErrorResponse(data, getString(R.string.google_account));
            }
            showLoading(false);
        } else {
            // Request codes not matched above go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleResponse(String accountType) {
        SSOInfo ssoInfo;
        // Both Google and SA results are read from the same stored SSO JSON; if parsing yields
        // null, the else branch only logs.
        ssoInfo = EncodingUtil.getPOJOFromJSONString(mSessionManager.getSASSOInfo(), SSOInfo.class);
        if (ssoInfo != null) {
            // The parsed info is stamped with the caller's type, for example "google" after the
            // Google activity result.
            ssoInfo.setAccount_type(accountType);
            Ln.i(TAG + " handleResponse, calling to get server account type = " + ssoInfo.getAccount_type());

            // for Google, At time of re-login, if user chooses a different account, from google screen.
            // validation check for that.
            if (!TextUtils.isEmpty(mSignInModel.mEmailId) &&
                    !mSignInModel.mEmailId.equalsIgnoreCase(ssoInfo.getEmail_id())) {
                Ln.i(TAG + " handleResponse, user selected different Google account. So, display error message");
                Utils.logEmail(TAG, ssoInfo.getEmail_id());
                Intent dataIntent = new Intent();
                // The message is placed under the "error_message" key that handleErrorResponse
                // reads, so the accountType passed there is used only if this message is empty.
                dataIntent.putExtra("error_message", String.format(getLocalizedString(R.string.google_sign_in_different_account_err), mSignInModel.mEmailId));
                handleErrorResponse(dataIntent, accountType);
                return;
            }

            // When signIn has set the flag, the device is identified directly. Otherwise the SSO
            // email is checked against the server with an empty password, and the answer returns
            // through checkForAutoSignIn.
            if (mSignInModel.mSkipAccountTypeCheck) {
                identifyDevice();
            } else {
                getServerAccountType(ssoInfo.getEmail_id(), "", accountType);
            }
            // The account info is saved on both branches, after the request has been sent.
            mSignInModel.setAccountInfo(ssoInfo);
        } else {
            Ln.e(" SignInFragment SSOInfo error : " + accountType);
        }
    }

    private void handleErrorResponse(Intent data, String accountType) {
        Bundle bundle = null;
        // data can be null, and then the bundle stays null and the default message below is used.
        if (data != null) {
            bundle = data.getExtras();
        }
        String errorMsg = "";
        if ((bundle != null) && bundle.keySet().contains("error_message")) {
            Ln.e(TAG + " handleErrorResponse error msg = " + bundle.get("error_message"));
            errorMsg = (String) bundle.get("error_message");
        }

        // The fallback fills login_error with the account label; for example, the Google path
        // passes the localized google_account string.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = String.format(getString(R.string.login_error), accountType);
            Ln.e(TAG + " handleErrorResponse (intent is null). error message = " + errorMsg);
        }
        ErrorDialog.show(getActivity(), errorMsg);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoSignInDlgContinueEvent(AutoSignInAlertDialog.AutoSignInEvent event) {
        Ln.i(TAG + " onAutoSignInDlgContinueEvent(): Continue. Doing auto sign in using = " + mSignInModel.getServerAccountType());
        // Continue uses the server's account type instead of the current one, so signIn now takes
        // the branch the server reported.
        signIn(mSignInModel.getServerAccountType());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onManualSignInResponseEvent(RegisterUser registerUser) {
        Ln.i(TAG + " sign in  = " + registerUser.isSuccess());
        if (registerUser.isSuccess()) {
            // A successful manual login joins the shared chain: identify device, then country
            // details, then sync.
            identifyDevice();
        } else {
            showLoading(false);
            Ln.e(TAG + " sign in error = " + registerUser.getError());
            ErrorDialog.show(getActivity(), registerUser.getError());
        }
    }

    /**
     * Identify device / update device api
     */
    private void identifyDevice() {
        // The answer is handled as an IdentifyDeviceResponse event by the onMessageEvent overload
        // below.
        new IdentifyDeviceAPI().get(mSessionManager.getUserId(), DeviceUtils.getDeviceId());
    }

    /**
     * Event sent from the IdentifyDeviceAPI
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdentifyDeviceResponse response) {
        if (response.isSuccess()) {
            // Get country details API
            showLoading(true);
            new CountryDetailsAPI().get();
        } else {
            showLoading(false);
            ErrorDialog.show(getActivity(), response.getError());
        }
    }

    /**
     * Event sent from the CountryDetailsAPI
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountryDetails response) {
        if (response.isSuccess()) {
            // Sync API
            mSyncHelper.sync("", false, false);
        } else {
            showLoading(false);
            ErrorDialog.show(getActivity(), response.getError());
        }
    }

    /**
     * Event sent from the SyncAPI
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncResponseEvent(SyncResponse response) {
        // Loading is hidden for both outcomes. On success, RESULT_SIGN_IN_SUCCESS is reported to
        // the host only when the callback listener is set.
        showLoading(false);
        if (response.isSuccess()) {
            if (mActivityCallbackListener != null) {
                mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_SIGN_IN_SUCCESS);
            }
        } else {
            displayErrorMsg(response.getError());
        }
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {
        // not used. Overridden from BaseFragment
    }

    private void displayErrorMsg(String message) {
        // The failure is logged to analytics before the toast, and RESULT_FAILED is then reported
        // to the host if a listener is set.
        logSignInFailureEvent(message);
        Ln.e(TAG + " displayErrorMsg = " + message);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        if (mActivityCallbackListener != null) {
            mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_FAILED);
        }
    }

    private void logSignInStartedEvent(String source) {
        // A JSONException from put is caught and logged, so the analytics call cannot stop the
        // sign-in flow.
        try {
            JSONObject properties = new JSONObject();
            properties.put("source", source);
            AnalyticsManager.INSTANCE.logEvent("sign in started", properties);
        } catch (JSONException ex) {
            Ln.e(TAG + " Exception : " + ex.getMessage());
        }
    }

    private void logSignInFailureEvent(String failureReason) {
        try {
            JSONObject properties = new JSONObject();
            // The event carries a false success flag together with the failure text as its reason.
            properties.put("sign in successful", false);
            properties.put("failure reason", failureReason);
            AnalyticsManager.INSTANCE.logEvent("sign in", properties);
        } catch (JSONException ex) {
            Ln.e(TAG + " Exception : " + ex.getMessage());
        }
    }
}
