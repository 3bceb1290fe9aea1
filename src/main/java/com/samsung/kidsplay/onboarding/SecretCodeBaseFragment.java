/*
 * Base for screens that check a secret code for an email address and then open the password-reset
 * screen. Next reads the code from the hidden pin field. Unless that code is empty or five
 * failures have been counted, it shows a loader and sends the code, with the subclass's
 * getEmailId(), for verification. The VerifySecretCode event hides the loader and either opens
 * ResetPasswordFragment with the checked code, or counts a failure and shows the error. A
 * ForgotPasswordResponse event reports a resent code by toast or error dialog. Each outcome is
 * logged to analytics.
 */
package com.samsung.kidsplay.onboarding;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.models.VerifySecretCode;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.VerifySecretCodeAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecretCodeBaseFragment extends BaseFragment implements PinEditor.PinEditorListener {
    /**
     * Six visible pin boxes; the code actually sent is read from hiddenPin, not from this list.
     */
    @BindViews({R.id.pin_0, R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4, R.id.pin_5})
    List<EditText> pin;

    @BindView(R.id.hidden_pin)
    EditText hiddenPin;

    @BindView(R.id.tv_hint)
    TextView hint;

    @BindView(R.id.next_button)
    protected Button mNextButton;

    String mEmailId;
    String mSecretCode;
    PinEditor pinEditor;

    /**
     * Counts failed verifications for this instance only; nothing here resets it.
     */
    private int mErrorCount;

    @OnClick(R.id.next_button)
    public void onNextButton() {
        mSecretCode = hiddenPin.getText().toString().trim();

        // The empty check runs before the limit check, so an empty entry still gets the prompt
        // even after too many tries.
        if (TextUtils.isEmpty(mSecretCode)) {
            displayMessage(R.string.enter_secret_code);
        } else {
            Utils.hideKeyboard(getActivity());
            // Example: after five failed responses mErrorCount is 5, so the next tap shows the
            // too-many-tries dialog and sends no request.
            if(mErrorCount >= 5) {
                ErrorDialog.show(getActivity(), getString(R.string.too_many_tries));
                return;
            }
            mActivityCallbackListener.showLoading(true);

            VerifySecretCodeAPI api = new VerifySecretCodeAPI();
            // getEmailId() is used here rather than mEmailId, so the subclass decides which
            // address is verified.
            api.verify(getEmailId(), mSecretCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final VerifySecretCode data) {
        mActivityCallbackListener.showLoading(false);
        if(data.isSuccess()) {
            Utils.hideKeyboard(getActivity());
            logValidateSecreteCodeEvent(true, null);
            // mSecretCode still holds the value read when Next was tapped, and it becomes the code
            // that the reset screen submits.
            FragmentUtils.openFragment(getActivity(), ResetPasswordFragment.getInstance(mSecretCode), false, true, true);
        } else {
            // Only failures reported by the server raise the count; empty entries and blocked taps
            // do not.
            mErrorCount++;
            ErrorDialog.show(getActivity(), data.getError());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ForgotPasswordResponse data) {
        mActivityCallbackListener.showLoading(false);
        // A resend counts as successful when the response carries a non-empty secret. Its error
        // text is still passed to the logger, which records "no error" for success.
        if(!TextUtils.isEmpty(data.getSecret())) {
            logResentSecretCodeEvent(true, data.getError());
            // mEmailId fills the description's format string.
            String message = String.format(getLocalizedString(R.string.enter_secret_code_description), mEmailId);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            logResentSecretCodeEvent(false, data.getError());
            ErrorDialog.show(getActivity(), data.getError());
        }
    }

    /**
     * Supplies the address sent with the code to the verification call.
     */
    abstract String getEmailId();

    @Override
    protected void onSyncResponse(SyncResponse response) {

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

    private void logValidateSecreteCodeEvent(boolean success, String message) {
        try {
            JSONObject event = new JSONObject();
            event.put("secret code validated", success);
            // The message is recorded only on failure; success always logs "no error".
            event.put("failure reason", success? "no error":message);
            AnalyticsManager.INSTANCE.logEvent("secret code entered", event);
        } catch (JSONException e) {
        }
    }

    private void logResentSecretCodeEvent(boolean success, String message) {
        try {
            JSONObject event = new JSONObject();
            event.put("password reset successful", success);
            event.put("failure reason", success? "no error":message);
            // A JSONException stops only this log call, not the resend handling.
            AnalyticsManager.INSTANCE.logEvent("secret code resent", event);
        } catch (JSONException e) {
        }
    }

}
