/*
 * Lets a user set a new password using a secret code passed in when the fragment is made, and
 * reports the outcome through the activity callback. Typing in either field re-runs a shared
 * check, and Next is enabled only when both flags hold. Next shows a loader and sends the email,
 * the code and the trimmed new password to the change-password call. The OnPasswordChange event
 * logs analytics, hides the loader and then either finishes with the success result or shows the
 * error. An IdentifyDeviceResponse event leads to a sync request, and its response ends the flow
 * in the same way.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.OnPasswordChange;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.response.IdentifyDeviceResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ChangePasswordAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends BaseFragment {
    public static final String KEY_FIRST_PASSWORD_RESET_TIME = "first_pwd_reset_time";

    @BindView(R.id.new_password)
    protected EditText mNewPasswordText;

    @BindView(R.id.confirm_password)
    protected EditText mConfirmPasswordText;

    @BindView(R.id.next_button)
    protected Button mNextButton;

    private String mSecretCode;

    private boolean newPassValid;
    private boolean confirmPassValid;


    /**
     * Stores the code under "secret" in the arguments, so it survives fragment re-creation;
     * onViewCreated reads it back from the same key.
     */
    public static ResetPasswordFragment getInstance(String secretCode) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle b = new Bundle();
        b.putString("secret", secretCode);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        // Relies on getInstance having set the arguments; the code read here is sent unchanged
        // with the new password.
        mSecretCode = data.getString("secret");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reset_password;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Returning true asks the base class for event-bus registration, which the @Subscribe
        // handlers below depend on to receive responses.
        return true;
    }

    @OnClick(R.id.next_button)
    public void onNextButton() {
        // The loader stays up until one of the response handlers, or onDestroyView, hides it.
        mActivityCallbackListener.showLoading(true);
        String emailId = mSessionManager.getEmailId();
        ChangePasswordAPI api = new ChangePasswordAPI();
        // The password is trimmed, matching the trimmed values that the text-change checks
        // validated.
        api.update(emailId, mSecretCode, mNewPasswordText.getText().toString().trim(), null);
    }

    @Override
    protected void setTextViews() {

    }

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        // Cancel ends the screen with result code 1 and sends no request.
        mActivityCallbackListener.setActivityResult(1);
    }

    @OnTextChanged(R.id.new_password)
    protected void newPassEntered(CharSequence c) {
        // Both fields are checked together on every change in either one. A pass sets both flags.
        // A fail clears only this field's flag, and that alone keeps Next disabled, because
        // showButton needs both flags.
        newPassValid = Utils.validatePasswords(c.toString().trim(), mConfirmPasswordText.getText().toString().trim());

        if (newPassValid) {
            confirmPassValid = true;
        }
        showButton();
    }

    @OnTextChanged(R.id.confirm_password)
    protected void confirmPassEntered(CharSequence c) {
        // Mirrors newPassEntered: if the check later fails in the other field, that field's flag
        // goes false and Next disables again, even though this flag stays true.
        confirmPassValid = Utils.validatePasswords(c.toString().trim(), mNewPasswordText.getText().toString().trim());
        if(confirmPassValid) {
            newPassValid = true;
        }
        showButton();
    }

    public void onDestroyView() {
        super.onDestroyView();

        // Hides the loader in case the view goes away while a request is still pending.
        mActivityCallbackListener.showLoading(false);
    }

    private void showButton() {
        mNextButton.setEnabled(newPassValid && confirmPassValid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final IdentifyDeviceResponse response) {
        // On success a sync is requested with the stored onboarding state, and onSyncResponse then
        // closes the flow; on failure the loader is hidden and the error is shown.
        if(response.isSuccess()) {
            postSyncRequest(mSessionManager.getOnboardingState());
        } else {
            mActivityCallbackListener.showLoading(false);
            ErrorDialog.show(getActivity(), response.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OnPasswordChange data) {
        // Analytics are logged first, for both outcomes, before the loader is hidden and the
        // result is set.
        logPasswordResetEvent(data.isSuccess(), data.getError());
        mActivityCallbackListener.showLoading(false);
        if(data.isSuccess()) {
            mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_RESET_PASSWORD_SUCCESS);
        } else {
            displayMessage(data.getError());
        }
    }

    @Override
    protected void onSyncResponse(final SyncResponse response) {
        mActivityCallbackListener.showLoading(false);
        if(response.isSuccess()) {
            mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_RESET_PASSWORD_SUCCESS);
        } else {
            displayMessage(response.getError());
            // Unlike the password-change path, a failed sync also ends the screen with
            // RESULT_FAILED after showing the message.
            mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_FAILED);
        }
    }

    private void logPasswordResetEvent(boolean success, String message) {
        try {
            if(success) {
                // Success updates people properties with the first and latest reset dates, bumps
                // the "total password resets" counter, and logs the event with "no error" as the
                // reason; failure logs only the event, with the error message.
                long firstTime = AnalyticsUtils.getFirstResetPasswordTime();
                long lastTime = System.currentTimeMillis();
                JSONObject first = new JSONObject();
                first.put("first password reset", AnalyticsUtils.getDateInMMDDYY(firstTime));
                first.put("last password reset", AnalyticsUtils.getDateInMMDDYY(lastTime));
                AnalyticsManager.INSTANCE.incrementByOne("total password resets");
                AnalyticsManager.INSTANCE.addPeopleProperties(first);

                JSONObject event = new JSONObject();
                event.put("password reset successful", true);
                event.put("failure reason", "no error");
                AnalyticsManager.INSTANCE.logEvent("password reset", event);


            } else {
                JSONObject event = new JSONObject();
                event.put("password reset successful", false);
                event.put("failure reason", message);
                AnalyticsManager.INSTANCE.logEvent("password reset", event);
            }
        } catch (JSONException e) {

        }
    }
}
