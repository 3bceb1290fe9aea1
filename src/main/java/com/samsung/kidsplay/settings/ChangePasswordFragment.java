/*
 * Password-change screen with a forgot-password shortcut. Three bound text fields update validity
 * flags through their text-change handlers, and showButton enables the save button only while all
 * three flags are true. Save and forgot password each show loading and start an API call. The
 * results come back as OnPasswordChange and ForgotPasswordResponse events delivered on the main
 * thread, which is why event-bus registration is switched on. A successful change clears the
 * fields, posts a sync request and leaves the screen.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.OnPasswordChange;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ChangePasswordAPI;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.current_password)
    protected AppCompatEditText mCurrentPassword;

    @BindView(R.id.new_password)
    protected AppCompatEditText mNewPassword;

    @BindView(R.id.confirm_password)
    protected AppCompatEditText mConfirmPassword;

    @BindView(R.id.change_password_button)
    protected Button mNextButton;

    @BindView(R.id.forgot_password)
    protected TextView mForgotPassword;

    /**
     * Set by the three text handlers; all start false, which matches the button being disabled in
     * onViewCreated.
     */
    private boolean newPassValid, currPassValid, confirmPassValid;

    public static ChangePasswordFragment getInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password;
    }

    @Override
    public int getTitleId() {
        return R.string.change_password;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Stays off until showButton finds all three flags true.
        mNextButton.setEnabled(false);
    }

    @OnClick(R.id.forgot_password)
    protected void onForgotPasswordClick() {
        mActivityCallbackListener.showLoading(true);
        ForgotPasswordAPI forgotPasswordAPI = new ForgotPasswordAPI();
        // The reset is requested for the session's email, not for anything typed on this screen.
        forgotPasswordAPI.getNewPassword(mSessionManager.getEmailId());
    }

    /**
     * Ends the loading started by onForgotPasswordClick, then shows either a confirmation message
     * or an error dialog with the response's error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ForgotPasswordResponse response) {
        mActivityCallbackListener.showLoading(false);
        if(response.isSuccess()) {
            displayMessage(R.string.password_sent);
        }
        else
            ErrorDialog.show(getActivity(), response.getError());
    }

    @OnClick(R.id.change_password_button)
    protected void onNext() {
        ChangePasswordAPI changePassword = new ChangePasswordAPI();

        if(mActivityCallbackListener != null){
            mActivityCallbackListener.showLoading(true);
        }

        // The confirm field supplies the new password; all values are trimmed, and null is passed
        // as the second argument.
        changePassword.update(mSessionManager.getEmailId(), null,
                mConfirmPassword.getText().toString().trim(), mCurrentPassword.getText().toString().trim());
    }

    @OnTextChanged(R.id.current_password)
    protected void currentPassEntered(CharSequence paswd) {
        // The current password is checked on its own, after trimming.
        currPassValid = Utils.isValidPassword(paswd.toString().trim());
        showButton();
    }

    @OnTextChanged(R.id.new_password)
    protected void newPassEntered(CharSequence paswd) {
        // The new password is checked together with the confirm field's current text. If the pair
        // passes, confirmPassValid is set as well, because the confirm handler last ran against
        // older new-password text. A failing pair clears only this flag, and since this flag is
        // then false, the button stays off.
        newPassValid = Utils.validatePasswords(paswd.toString().trim(), mConfirmPassword.getText().toString().trim());
        if(newPassValid) confirmPassValid = true;
        showButton();
    }

    @OnTextChanged(R.id.confirm_password)
    protected void confirmPassEntered(CharSequence paswd) {
        // Mirror of newPassEntered: the pair is checked from the confirm side, and a pass also
        // sets newPassValid.
        confirmPassValid = Utils.validatePasswords(paswd.toString().trim(), mNewPassword.getText().toString().trim());
        if(confirmPassValid) newPassValid = true;
        showButton();
    }

    private void showButton() {
        mNextButton.setEnabled(newPassValid && currPassValid && confirmPassValid);
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPasswordChange event) {
        mActivityCallbackListener.showLoading(false);
        // The outcome is logged before the branch, so both success and failure are recorded.
        logPasswordChangeEvent(event.isSuccess(), event.getError());
        if(event.isSuccess()) {
            displayMessage(R.string.update_success);
            // Setting empty text runs the three text handlers again, which recompute the flags
            // before the screen closes.
            resetFields();
            postSyncRequest("");
            // Leaves this screen through the activity's back handling once the update has
            // succeeded.
            getActivity().onBackPressed();
        }
        else {
            mActivityCallbackListener.showLoading(false);
            ErrorDialog.show(getActivity(), event.getError());
        }
    }

    @Override
    protected void setTextViews() {
        mCurrentPassword.setHint(getLocalizedString(R.string.current_password));
        mNewPassword.setHint(getLocalizedString(R.string.new_password));
        mConfirmPassword.setHint(getLocalizedString(R.string.confirm_new_password));
        mForgotPassword.setText(getLocalizedString(R.string.forgot_password_underline));
        mNextButton.setText(getLocalizedString(R.string.save_upper));

        // Runs after the link text is set, so the underline applies to the localized string that
        // is now shown.
        TextSpanUtils.setUnderlineSpan(mForgotPassword);
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {
        // NA
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    private void resetFields() {
        mCurrentPassword.setText("");
        mNewPassword.setText("");
        mConfirmPassword.setText("");
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the activity and this view still exist, before super tears
        // the view down.
        Utils.hideKeyboard(getActivity());
        super.onDestroyView();
        mActivityCallbackListener.showLoading(false);
    }

    /**
     * Logs whether the change worked; on success the reason is the fixed text no error. If
     * building the JSON fails, the exception is dropped and no event is sent.
     */
    private void logPasswordChangeEvent(boolean isSuccess, String errorMessage) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("password change successful", isSuccess);
            obj.put("failure reason",
                isSuccess ? "no error" : errorMessage);
            AnalyticsManager.INSTANCE.logEvent("password changed", obj);
        } catch (JSONException e) {
        }
    }
}
