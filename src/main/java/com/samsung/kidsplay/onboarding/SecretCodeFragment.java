/*
 * One-time-code screen that takes the user's email and the secret from its arguments and shows the
 * email in the description text. In onViewCreated, a PinEditor is built over the hidden input, the
 * six digit boxes and the hint, and this fragment is registered as its listener. onPinChanged then
 * turns the Next button on or off. The resend link asks ForgotPasswordAPI for a new code for the
 * same email.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;

/**
 * Description: User OTP Screen
 *
 */
public class SecretCodeFragment extends SecretCodeBaseFragment {
    @BindView(R.id.secret_code_title_description)
    protected TextView mDescription;

    /**
     * The email and secret travel in the arguments bundle under "email" and "secret", the same
     * keys onViewCreated reads back.
     */
    public static SecretCodeFragment getInstance(String emailId, String secretCode) {
        SecretCodeFragment fragment = new SecretCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", emailId);
        bundle.putString("secret", secretCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.secret_code;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Next starts disabled until onPinChanged reports at least one digit.
        mNextButton.setEnabled(false);
        // setmListener needs pinEditor to exist first, so these two lines must stay in this order.
        pinEditor = new PinEditor(getActivity(), hiddenPin, pin, hint);
        pinEditor.setmListener(this);
        Bundle bundle = getArguments();
        mEmailId = bundle.getString("email");
        mSecretCode = bundle.getString("secret");

        // The email is the only format argument, so the description text shows the address passed
        // to getInstance.
        String desc = String.format(getResources().getString(R.string.enter_secret_code_description), mEmailId);
        if (DisplayHelper.isTablet()) {
            mDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        mDescription.setText(desc);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // nullify the pinEditor on destroying the view
        pinEditor = null;
    }

    // overriding the base class
    @Override
    String getEmailId() {
        return mEmailId;
    }

    @OnClick(R.id.secret_code_resend)
    public void onResendSecreteCode() {
        // Resend reuses the email taken from the arguments.
        new ForgotPasswordAPI().getNewPassword(mEmailId);
    }

    @Override
    public void onPinChanged(int digits) {
        // Any positive count enables Next, so one digit out of six is enough, while zero disables
        // it again.
        if (digits > 0) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }
}
