/*
 * Lets the user change the account email. Three fields (current password, new email and its
 * confirmation) are checked on every text change, and the save button is enabled only when all
 * three validity flags are true. Saving and the forgot-password link each start an API call and
 * show a loading indicator, and the results arrive as event-bus messages handled on the main
 * thread. On success the new email is written to the session, EmailChangedEvent is posted, the
 * fields are cleared and the screen closes.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EmailChangedEvent;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.rest.response.sync.ChangeEmailResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ChangeEmailAPI;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmailFragment extends BaseFragment {

    /**
     * Passwords must be longer than this, so 6 characters is the shortest accepted and 5 is
     * rejected.
     */
    private static final int MIN_LENGTH = 5;

    /**
     * Each flag is written by its own text watcher. When that watcher's check passes, it also sets
     * the other two flags to true. showButton needs all three.
     */
    private boolean currPassValid, newEmailValid, confirmEmailValid;

    @BindView(R.id.current_password) protected EditText mCurrentPassword ;
    @BindView(R.id.new_email) protected AppCompatEditText mNewEmail ;
    @BindView(R.id.confirm_email) protected AppCompatEditText mConfirmEmail ;
    @BindView(R.id.forgot_password) protected TextView mForgotPassword ;
    @BindView(R.id.change_email_button) protected Button mChangeEmailButton ;

    public static ChangeEmailFragment getInstance() {
        return new ChangeEmailFragment() ;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_email;
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts disabled because no field has been checked yet.
        mChangeEmailButton.setEnabled(false);
    }

    @Override
    protected void setTextViews() {
        mCurrentPassword.setHint(getLocalizedString(R.string.password));
        mNewEmail.setHint(getLocalizedString(R.string.new_email));
        mConfirmEmail.setHint(getLocalizedString(R.string.confirm_email));
        mForgotPassword.setText(getLocalizedString(R.string.forgot_password_underline));
        mChangeEmailButton.setText(getLocalizedString(R.string.save_upper));

        TextSpanUtils.setUnderlineSpan(mForgotPassword);
    }

    @OnTextChanged(value = R.id.current_password,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void currentPassEntered(Editable editable) {
        currPassValid = isCurrentPassValid(editable.toString().trim());

        if (currPassValid) {
            confirmEmailValid = true;
            newEmailValid = true;
        }
        showButton();
    }

    @OnTextChanged(value = R.id.new_email,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void newEmailEntered(Editable editable) {
        // The check compares against the confirm field's current text, so its result depends on
        // both email fields.
        newEmailValid = isEnteredNewEmailValid(editable.toString().trim());
        if (newEmailValid) {
            confirmEmailValid = true;
            currPassValid = true;
        }
        showButton();
    }

    @OnTextChanged(value = R.id.confirm_email,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void confirmEmailEntered(Editable editable) {
        // This is the one check that covers all three fields together.
        confirmEmailValid = isEnteredConfirmEmailValid(editable.toString().trim());
        if (confirmEmailValid) {
            newEmailValid = true;
            currPassValid = true;
        }
        showButton();
    }

    private boolean isEnteredNewEmailValid(String newEmail) {
        if (!validateEmailId(newEmail)) {
            return false;
        }
        String confirmEmail = mConfirmEmail.getText().toString().trim();
        if (!validateEmailId(confirmEmail)) {
            return false;
        }
        return newEmail.equals(confirmEmail);
    }

    private boolean isEnteredConfirmEmailValid(String confirmEmail) {
        if (!validateEmailId(confirmEmail)) {
            return false;
        }

        String newEmail = mNewEmail.getText().toString().trim();
        if (!validateEmailId(newEmail)) {
            return false;
        }
        if (!newEmail.equals(confirmEmail)) {
            return false;
        }
        String password = mCurrentPassword.getText().toString().trim();
        return (validatePassword(password));
    }

    private boolean validatePassword(String currPass) {
        // Empty text fails at once; otherwise the trimmed length must exceed MIN_LENGTH.
        if (TextUtils.isEmpty(currPass)) {
            return false;
        }
        return (currPass.length() > MIN_LENGTH);
    }

    private void showButton() {
        mChangeEmailButton.setEnabled((newEmailValid && currPassValid && confirmEmailValid));
    }

    private boolean isCurrentPassValid(String currPass) {
        if (!validatePassword(currPass)) {
            return false;
        }
        String newEmail = mNewEmail.getText().toString().trim();
        if (!validateEmailId(newEmail)) {
            return false;
        }
        String confirmEmail = mConfirmEmail.getText().toString().trim();
        if (!validateEmailId(confirmEmail)) {
            return false;
        }
        return newEmail.equals(confirmEmail);
    }

    private boolean validateEmailId(String email) {
        // TextUtils.isEmpty covers both null and empty text before the platform email pattern is
        // applied.
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Requests a reset for the email stored in the session, not for anything typed on this screen.
     * The result arrives as a ForgotPasswordResponse.
     */
    @OnClick(R.id.forgot_password) public void onForgotPasswordClick() {
        mActivityCallbackListener.showLoading(true);
        ForgotPasswordAPI api = new ForgotPasswordAPI();
        api.getNewPassword(mSessionManager.getEmailId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ForgotPasswordResponse response) {
        // The loading indicator is cleared before the outcome is reported, so it is hidden on both
        // success and failure.
        mActivityCallbackListener.showLoading(false);
        if(response.isSuccess()) {
            displayMessage(R.string.password_sent) ;
        } else {
            ErrorDialog.show(getActivity(),response.getError());
        }
    }

    @OnClick(R.id.change_email_button)
    public void changeEmail() {
        mActivityCallbackListener.showLoading(true);
        ChangeEmailAPI api = new ChangeEmailAPI();
        api.update(mCurrentPassword.getText().toString().trim(), mSessionManager.getEmailId(), mConfirmEmail.getText().toString());
        mChangeEmailButton.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeEmailResponse response) {
        mChangeEmailButton.setEnabled(true);
        mActivityCallbackListener.showLoading(false);
        // The new email is read back from the confirm field, trimmed, when the response arrives,
        // and the outcome is logged before acting on it.
        String newEmail = mConfirmEmail.getText().toString().trim();
        logChangeEmailEvent(response.isSuccess(), response.getError(), newEmail);
        if(response.isSuccess()) {
            // The session is updated before EmailChangedEvent is posted, because
            // AccountInfoFragment reads the email from the session when that event arrives.
            mSessionManager.setEmailId(newEmail);
            mActivityCallbackListener.showLoading(false);
            displayMessage(R.string.update_success);
            resetFields();
            EventBus.getDefault().post(new EmailChangedEvent());
            getActivity().onBackPressed();
        } else {
            ErrorDialog.show(getActivity(),response.getError());
        }
    }

    /**
     * Clearing the fields also fires the three text watchers. Each sees empty text and sets its
     * flag to false, so the button ends up disabled.
     */
    private void resetFields() {
        mNewEmail.setText("");
        mConfirmEmail.setText("");
        mCurrentPassword.setText("");
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard and clears any loading indicator still shown by a request that has
        // not answered.
        Utils.hideKeyboard(getActivity());
        super.onDestroyView();
        mActivityCallbackListener.showLoading(false);
    }

    /**
     * On failure the error text becomes the failure reason. The email is attached, and set as the
     * user's $email property, only on success. A JSONException drops the event without logging.
     */
    private void logChangeEmailEvent(boolean isSuccess, String error, String newEmail) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("email change successful", isSuccess);
            String failureReason = isSuccess ? "no error" : error;
            eventProperties.put("failure reason", failureReason);
            if(isSuccess) {
                eventProperties.put("email", newEmail);
                AnalyticsManager.INSTANCE.addPeopleProperty("$email", newEmail);
            }
            AnalyticsManager.INSTANCE.logEvent("email changed", eventProperties);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean canHandleOnBackPress()
    {
        return false;
    }

    @Override
    public int getTitleId() {
        return R.string.change_email ;
    }
}
