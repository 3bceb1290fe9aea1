/*
 * Shows the secret-code screen for a user who already has a code, with an email field and the PIN
 * input supplied by SecretCodeBaseFragment. The next button starts disabled and is enabled only
 * while the email field holds text; PIN changes are ignored. Tapping resend validates the email,
 * shows loading, hides the keyboard and asks ForgotPasswordAPI for a new code.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;

/**
 * Fragment for a user who already has a secret code.
 */

public class AlreadySecretCodeAvailableFragment extends SecretCodeBaseFragment implements TextWatcher {

    @BindView(R.id.email)
    protected EditText mEmailText;

    public static AlreadySecretCodeAvailableFragment getInstance() {
        return new AlreadySecretCodeAvailableFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.already_secret_code_available_fragment;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts disabled because the email field is empty on creation; onTextChanged re-enables
        // it.
        mNextButton.setEnabled(false);
        // hiddenPin, pin and hint come from the base fragment's bindings, so this must run after
        // super.onViewCreated.
        pinEditor = new PinEditor(getActivity(), hiddenPin, pin, hint);
        pinEditor.setmListener(this);
        mEmailText.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so the editor does not outlive the layout it was built on.
        pinEditor = null;
    }

    @Override
    String getEmailId() {
        // Trims the text and caches the result in mEmailId, so each call refreshes that field.
        mEmailId = mEmailText.getText().toString().trim();
        return mEmailId;
    }

    @OnClick(R.id.secret_code_resend)
    public void resendSecretCode() {
        // The emptiness check uses the raw text; trimming happens only after it passes.
        if(!TextUtils.isEmpty(mEmailText.getText().toString())){
            mActivityCallbackListener.showLoading(true);
            Utils.hideKeyboard(getActivity());
            mEmailId = mEmailText.getText().toString().trim();
            new ForgotPasswordAPI().getNewPassword(mEmailId);
        } else{
            displayMessage(R.string.email_validation);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Enabled for any non-empty email text, e.g. length 1 enables and deleting back to 0
        // disables.
        mNextButton.setEnabled(charSequence.length() != 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Left empty so PIN edits never change the next button's state.
     */
    @Override
    public void onPinChanged(int i) {
    }
}
