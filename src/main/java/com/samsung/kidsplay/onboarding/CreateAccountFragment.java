/*
 * Drives the sign-up screen. It enables the next button from live field checks, then runs a chain
 * of server calls. Each reply arrives as an EventBus event on the main thread, and the handler for
 * that event starts the next call. After the email and password pass, the view model looks up the
 * server account type for the email. Its observer either offers an automatic sign-in dialog or
 * starts a chain of registration, device identification, country details and a sync that carries
 * the entered names. A failed step hides the loading overlay, re-enables the next button and shows
 * an error dialog. A successful sync signs the app in and reports a result code to the host.
 */
package com.samsung.kidsplay.onboarding;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.dialog.AutoSignInAlertDialog;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.CountryDetails;
import com.samsung.kidsplay.rest.response.IdentifyDeviceResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.CountryDetailsAPI;
import com.samsung.kidsplay.webapis.IdentifyDeviceAPI;
import com.samsung.kidsplay.webapis.RegisterUserAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountFragment extends Fragment {

    private static final String TAG = CreateAccountFragment.class.getSimpleName();
    /**
     * Set only when the host context is a NirvanaActivity. Otherwise it stays null and the success
     * result code is never reported.
     */
    private FragmentCallback mActivityCallback;
    /**
     * Filled in onCreateView before the view exists, so it is set before any click or event
     * handler reads the session.
     */
    @Inject
    protected SKSessionManager mSessionManager;

    @BindView(R.id.check_box_pp_tou)
    protected CheckBox mCheckBox;
    @BindView(R.id.next_button)
    protected Button mNextButton;
    @BindView(R.id.email)
    protected EditText mEmailId;
    @BindView(R.id.password)
    protected EditText mPassword;
    @BindView(R.id.confirm_password)
    protected EditText mConfirmPassword;

    @BindView(R.id.confirm_password_validation_mark)
    protected ImageView mConfirmPasswordImage;
    @BindView(R.id.confirm_password_error)
    protected TextView mConfirmPasswordError;

    @BindView(R.id.password_validation_mark)
    protected ImageView mPasswordImage;

    @BindView(R.id.first_name)
    protected EditText mFirstName;
    @BindView(R.id.last_name)
    protected EditText mLastName;

    @BindView(R.id.textViewPrivacyPolicy)
    protected TextView textViewPrivacyPolicy;

    @BindView(R.id.loading)
    protected ContentLoadingProgressBar mLoading;

    /**
     * Overlay behind the spinner. showLoading switches its clickability together with the
     * spinner's visibility.
     */
    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;
    @BindView(R.id.sign_in_onboard)
    protected TextView sign_in_onboard;

    /**
     * Used only by the CountryDetails handler. The reply to its sync comes back as a SyncResponse
     * event.
     */
    private SyncHelper mSycHelper = new SyncHelper();

    private SignInModel mSignInModel;

    public static CreateAccountFragment getInstance() {
        return new CreateAccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NirvanaActivity)
            mActivityCallback = (FragmentCallback)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_account, container, false);
        // Injection runs before binding and before onViewCreated, so mSessionManager is ready for
        // every later step.
        SKApplication.getInstance().getAppComponent().inject(this);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button starts disabled. It is enabled only through the matching-passwords branch of
        // setConfirmPasswordImage, which checks every field.
        enableNextButton(false);
        showLoading(false);
        // The model is scoped to this fragment. The observer is attached right after, so the
        // account-type reply started by clickNext reaches checkForAutoSignIn.
        mSignInModel = ViewModelProviders.of(this).get(SignInModel.class);
        observeForServerAccountTypeData();
        TextSpanUtils.setClickableSpan(textViewPrivacyPolicy, new String []{getString(R.string.terms_of_use), getString(R.string.privacy_policy)}, "https://www.legal-portal.example/public/legal/index.html");
        logCreateAccountShownEvent();

        Utils.showKeyboard(getActivity(), mFirstName);

        // Applied once here as well, because onConfigurationChanged fires only for changes the
        // activity handles without being recreated.
        updateViewsForConfigChange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewsForConfigChange();
    }

    // Shrinks the legal text on Galaxy Fold displays
    private void updateViewsForConfigChange() {
        Resources resources = getResources();
        if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            // getDimension returns pixels, so the pixel unit keeps the size from being scaled a
            // second time.
            textViewPrivacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_10));
        } else if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            textViewPrivacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_11));
        }
    }

    @OnEditorAction({R.id.first_name, R.id.last_name, R.id.email, R.id.password})
    protected boolean onEditorAction(TextView v, int actionId)
    {
        // Only the Next action is consumed. Other actions return false so the default handling
        // still runs. The confirm-password field is not bound here, so its action always goes to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            EditText nextView = null;
            switch (v.getId()) {
                case R.id.first_name:
                    nextView = mLastName;
                    break;
                case R.id.last_name:
                    nextView = mEmailId;
                    break;
                case R.id.email:
                    nextView = mPassword;
                    break;
                case R.id.password:
                    nextView = mConfirmPassword;
                    break;
            }
            if (nextView != null) {
                nextView.requestFocus();
                nextView.setSelection(nextView.getText().length()); // move cursor to the end
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.sign_in_onboard)
    public void onSignIn() {
        // The same screen is opened when the auto sign-in dialog posts its event.
        FragmentUtils.openFragment(getActivity(), SignInFragment.getInstance(), false,false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment returns to the foreground. The check avoids
        // registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription lasts past a pause, so responses of a pending request still arrive.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Show loading dialog
     */
    private void showLoading(boolean show) {
        mLoadingParent.setClickable(show);
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void enableNextButton(boolean isEnabled) {
        mNextButton.setEnabled(isEnabled);
    }


    @OnCheckedChanged(R.id.check_box_pp_tou)
    public void clickCheckBox(boolean isChecked) {
        // Unchecking disables the button at once. Checking reruns the full validation, which
        // enables it only if the passwords match and every other field passes.
        if(!isChecked) {
            enableNextButton(false);
        } else {
            validatePassword();
        }
    }

    @OnClick(R.id.next_button)
    public void clickNext() {
        // The password is trimmed here, as validatePassword does, so the checks agree with the
        // live validation marks.
        String email = mEmailId.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if(!Utils.isValidEmail(email)) {
            Toast.makeText(getActivity(), getString(R.string.email_validation), Toast.LENGTH_LONG).show();
            return;
        }

        if (!Utils.isValidPassword(password)) {
            Toast.makeText(getActivity(), getString(R.string.password_validation), Toast.LENGTH_LONG).show();
            return;
        }

        // The button is disabled and the overlay shown before the request starts, so a second tap
        // cannot start another chain. Each failure handler later restores both.
        enableNextButton(false);
        showLoading(true);
        Ln.i(TAG + " Create account started " + "clickNext");
        getServerAccountType(email);

    }

    private void observeForServerAccountTypeData() {
        // Any account-type reply leads to checkForAutoSignIn. The reply value is not read here;
        // the result is taken from the model.
        mSignInModel.observeServerAccountType(getActivity(), serverAccountTypeResponse -> {
            checkForAutoSignIn();
        });
    }

    private void getServerAccountType(String email) {
        mSignInModel.getServerAccountType(email,"", "no account");
    }

    private void checkForAutoSignIn() {
        // When the types differ, only the loading overlay is hidden. The next button stays
        // disabled until a field or the check box changes.
        if(mSignInModel.isAccountTypeDifferent()) {
            showLoading(false);
            AutoSignInAlertDialog.show(getActivity(), mEmailId.getText().toString(), mSignInModel.getServerAccountType(), false);
        } else {
            new RegisterUserAPI().register(mEmailId.getText().toString().trim(), mPassword.getText().toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoSignInAlertDialog.AutoSignInEvent event){
        onSignIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RegisterUser registerUser){
        // Logged before the branch, so both success and failure are recorded.
        logAccountCreatedEvent(registerUser);
        if(registerUser.isSuccess()) {
            Ln.i(TAG + " Create account success");
            // Marked signed in before device identification, which takes the user id from the same
            // session.
            mSessionManager.setSignedIn(true);
            new IdentifyDeviceAPI().get(mSessionManager.getUserId(), DeviceUtils.getDeviceId());
        } else {
            enableNextButton(true);
            showLoading(false);
            Ln.i(TAG + " Create account fails = " + registerUser.getError());
            ErrorDialog.show(getActivity(), registerUser.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdentifyDeviceResponse response){
        if(response.isSuccess()) {
            new CountryDetailsAPI().get();
        } else {
            enableNextButton(true);
            showLoading(false);
            ErrorDialog.show(getActivity(), response.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountryDetails countryDetails){
        if(countryDetails.isSuccess()) {
            // For example, a kids tablet moves to billing, and any other device moves to
            // createpin. The state's name is sent in the sync request.
            OnboardingState nextState = AccountMgr.INSTANCE.isKidsTablet()? OnboardingState.billing : OnboardingState.createpin;
            SyncRequest syncRequest = SyncHelper.prepareSyncRequest(mSessionManager, nextState.toString(), false, false, false);

            try {
                // The names are read at this point, so the sync sends whatever the fields hold
                // when the country details reply arrives.
                String firstName = mFirstName.getText().toString().trim();
                String lastName = mLastName.getText().toString().trim();

                syncRequest.setFirstName(firstName);
                syncRequest.setLastName(lastName);
            } catch (Exception e){}

            mSycHelper.sync(syncRequest);
        } else {
            showLoading(false);
            enableNextButton(true);
            ErrorDialog.show(getActivity(), countryDetails.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncResponse syncResponse){
        // Failure re-enables the button for another try. The loading overlay is hidden below for
        // both outcomes.
        if(!syncResponse.isSuccess()) {
            enableNextButton(true);
            ErrorDialog.show(getActivity(), syncResponse.getError());
        } else {
            // The app-level sign-in runs before the host gets its result code.
            SKApplication.getInstance().onAppSignIn(false);
            // RESULT_CREATE_ACCOUNT_SUCCESS is the result code handed to the host; it is skipped
            // when no host callback was set.
            if (mActivityCallback!=null) mActivityCallback.setActivityResult(NirvanaActivity.RESULT_CREATE_ACCOUNT_SUCCESS);
        }
        showLoading(false);
    }

    /**
     * Edits to any of the five fields rerun validatePassword. The name and email fields are
     * included because enableNextButton() reads their current values.
     */
    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED,
            value = {R.id.password, R.id.confirm_password, R.id.email, R.id.first_name, R.id.last_name})
    protected void onTextChanged(){
        validatePassword();
    }

    private void validatePassword() {
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPassword.getText().toString().trim();
        setPasswordImage(password);
        setConfirmPasswordImage(password, confirmPassword);
    }

    private void setPasswordImage(String password) {
        mPasswordImage.setVisibility(Utils.isValidPassword(password) ? View.VISIBLE : View.INVISIBLE);
    }

    private void setConfirmPasswordImage(String password, String confirmPassword) {
        // Example with password "abc123": an empty confirmation hides both marks and disables the
        // button. "abc12" shows the error mark and message and disables it. "abc123" shows the
        // approved mark and hands the decision to enableNextButton().
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPasswordImage.setVisibility(View.INVISIBLE);
            mConfirmPasswordError.setVisibility(View.INVISIBLE);
            enableNextButton(false);
        } else if (!password.equals(confirmPassword)){
            mConfirmPasswordImage.setImageResource(R.drawable.error);
            mConfirmPasswordImage.setVisibility(View.VISIBLE);
            mConfirmPasswordError.setVisibility(View.VISIBLE);
            enableNextButton(false);
        } else {
            mConfirmPasswordImage.setImageResource(R.drawable.approved);
            mConfirmPasswordImage.setVisibility(View.VISIBLE);
            mConfirmPasswordError.setVisibility(View.INVISIBLE);
            enableNextButton();
        }
    }

    private void enableNextButton() {
        // The password match is checked by the caller, which calls this only when both entries are
        // equal. This checks the remaining conditions: both names are non-blank, the email and
        // password are valid, and the terms box is checked.
        mNextButton.setEnabled(!TextUtils.isEmpty(mFirstName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mLastName.getText().toString().trim()) &&
                Utils.isValidEmail(mEmailId.getText().toString().trim()) &&
                Utils.isValidPassword(mPassword.getText().toString().trim()) &&
                mCheckBox.isChecked());
    }

    protected void displayErrorMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    private void logCreateAccountShownEvent(){
        // The property is built as JSON, whose put method declares JSONException, hence the try.
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "sign up");
            AnalyticsManager.INSTANCE.logEvent("create account screen displayed", jsonObject);
        } catch (JSONException e){

        }
    }

    /**
     * On success, the account properties are added before the event is logged, so the event
     * carries them. On failure, only the outcome and the error are recorded.
     */
    private void logAccountCreatedEvent(RegisterUser registerUser){
        try{
            JSONObject jsonObject = new JSONObject();
            if(registerUser.isSuccess()) {
                // The same id is stored both as a super property attached to later events and as a
                // people property of the user profile.
                String samsungId = AnalyticsUtils.getSamsungId(mSessionManager);
                JSONObject superPropertiesJson = new JSONObject();
                superPropertiesJson.put("samsung id", samsungId);
                superPropertiesJson.put("logged in", AnalyticsUtils.isLoggedIn(mSessionManager));
                AnalyticsManager.INSTANCE.addSuperProperties(superPropertiesJson);

                JSONObject peoplePropertiesJson = new JSONObject();
                peoplePropertiesJson.put("$email", mSessionManager.getEmailId());
                peoplePropertiesJson.put("samsung id", samsungId);
                peoplePropertiesJson.put("sign up date", AnalyticsUtils.getTodaysDate());
                AnalyticsManager.INSTANCE.addPeopleProperties(peoplePropertiesJson);

                // The email comes from the session, not from the form field.
                jsonObject.put("email", mSessionManager.getEmailId());
                jsonObject.put("sign up successful", true);
                jsonObject.put("failure reason", "no error");
            } else {
                jsonObject.put("sign up successful", false);
                jsonObject.put("failure reason", registerUser.getError());
            }
            AnalyticsManager.INSTANCE.logEvent("account created", jsonObject);
        } catch (JSONException e){

        }
    }
}
