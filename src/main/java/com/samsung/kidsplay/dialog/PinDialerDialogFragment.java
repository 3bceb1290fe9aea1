/*
 * Shows a four-digit PIN keypad dialog. It checks the entered digits against the PIN held by the
 * session manager. On a match it posts an EventBus event chosen by the purpose read from the
 * arguments, then dismisses. Digit taps go through onClick into setPin, which reveals masked dots;
 * the fourth digit shows the spinner and queues a message on MyHandler that runs validatePin half
 * a second later, and a wrong PIN shows the mismatch text and clears all digits. The forgot and
 * resend links start a ForgotPinAPI request whose ForgotPinResponse arrives through EventBus while
 * the fragment is resumed.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.busevents.EventSwitchChildProfilePINSuccess;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.response.ForgotPinResponse;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ForgotPinAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinDialerDialogFragment extends BaseDialogFragment {

    public static final String TAG = PinDialerDialogFragment.class.getSimpleName();
    /**
     * Argument key for an int that ShowEnterParentPinPopupEvent.getPurpose turns into
     * mPinDialogPurpose; if the key is absent the purpose stays null, and a correct PIN then posts
     * nothing and only dismisses.
     */
    public static final String KEY_PIN_TYPE = "pin_type";
    /**
     * Digit count at which further taps are ignored and validation is scheduled; it matches the
     * four dot views pin0 to pin3.
     */
    private static final int PIN_CODE_LENGTH = 4;
    /**
     * Protected so subclasses can branch on it; set once in onViewCreated and compared by identity
     * in the is...Request helpers below.
     */
    protected ShowEnterParentPinPopupEvent.PinPopupPurpose mPinDialogPurpose = null;

    @Inject
    protected SKSessionManager mSessionManager;

    /**
     * Main-thread handler created in onViewCreated; the delayed message keeps the fourth dot and
     * the spinner on screen for 500 ms before the result is shown.
     */
    private Handler mHandler;
    private static final int MSG_DELAYED_VALIDATE = 1;
    /**
     * Digits entered so far, stored as characters; its length is the index of the next dot to fill
     * and never exceeds PIN_CODE_LENGTH.
     */
    private StringBuilder mPinCode;

    /**
     * Kept so close() can cancel an outstanding forgot-PIN request; null until a forgot or resend
     * link is tapped.
     */
    private ForgotPinAPI mForgotPinAPI;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.loading)
    protected ProgressBar mLoadingView;

    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;

    @BindView(R.id.pin_0)
    ImageView pin0;

    @BindView(R.id.pin_1)
    ImageView pin1;

    @BindView(R.id.pin_2)
    ImageView pin2;

    @BindView(R.id.pin_3)
    ImageView pin3;

    @BindView(R.id.pin_mismatch_error)
    TextView pinMismatchError;

    @BindView(R.id.rl_dialer)
    RelativeLayout dialerLayout;

    @BindView(R.id.rl_message)
    RelativeLayout messageLayout;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.forgot_pin)
    TextView mForgotPin;

    @BindView(R.id.resend_pin)
    TextView mResendPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills mSessionManager before any view callback reads it.
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pin_dialer_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_PIN_TYPE)) {
            mPinDialogPurpose = ShowEnterParentPinPopupEvent.getPurpose(args.getInt(KEY_PIN_TYPE));
        }
        // The buffer and handler are created with each new view, so a recreated view starts with
        // no digits entered.
        mPinCode = new StringBuilder();
        mHandler = new MyHandler();
    }

    @Override
    protected void setTextViews() {
        mTitle.setText(getLocalizedString(R.string.enter_pin));
        mForgotPin.setText(getLocalizedString(R.string.forgot_pin_underline));
        mResendPin.setText(getLocalizedString(R.string.resend_pin));
        pinMismatchError.setText(getLocalizedString(R.string.pin_mismatch_error));
        // This plain text is replaced by a version formatted with the session email once a
        // forgot-PIN request succeeds.
        mMessage.setText(getLocalizedString(R.string.forgot_pin_content));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so a ForgotPinResponse posted while paused
        // is not delivered to this dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending validation so handleMessage does not run against views that are being
        // released.
        mHandler.removeMessages(MSG_DELAYED_VALIDATE);
    }

    @OnClick({R.id.forgot_pin, R.id.resend_pin})
    public void forgotPin() {
        // Needs a live activity and a network connection; otherwise the error screen is launched
        // and this dialog closes instead.
        if (!Utils.isDestroyed(getActivity()) && Utils.isNetworkAvailable(getActivity())) {
            // The spinner stays on until onMessageEvent receives the response.
            showLoading(true);
            // Each tap creates a fresh request and replaces the reference that close() will
            // cancel.
            mForgotPinAPI = new ForgotPinAPI();
            mForgotPinAPI.get();
        } else {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
            dismiss();
        }
    }

    @OnClick(R.id.btn_close)
    public void close() {
        if (mForgotPinAPI != null) {
            mForgotPinAPI.cancel();
        }
        dismiss();
    }

    @OnClick(R.id.delete)
    public void delete() {
        if (mPinCode.length() == 0) {
            return;
        }
        // Removes the newest digit and hides its dot, so the dots and the buffer stay in step; for
        // example "123" becomes "12" and pin2 is hidden.
        clearPinAtPosition(mPinCode.length() - 1);
    }

    @OnClick({R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_0})
    public void onClick(View v) {
        // Maps each key's view id to its digit; for example num_7 gives 7, which setPin appends as
        // the character '7'.
        int num = -1;
        switch (v.getId()) {
            case R.id.num_1:
                num = 1;
                break;
            case R.id.num_2:
                num = 2;
                break;
            case R.id.num_3:
                num = 3;
                break;
            case R.id.num_4:
                num = 4;
                break;
            case R.id.num_5:
                num = 5;
                break;
            case R.id.num_6:
                num = 6;
                break;
            case R.id.num_7:
                num = 7;
                break;
            case R.id.num_8:
                num = 8;
                break;
            case R.id.num_9:
                num = 9;
                break;
            case R.id.num_0:
                num = 0;
                break;
        }
        setPin(num);
    }

    /**
     * Runs on the main thread because it changes views. A resend arrives while the message view is
     * already visible, so success then just closes the dialog. A first success swaps the keypad
     * for the message view, which names the session email. On error the dialog closes and an error
     * dialog reports that the email could not be sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ForgotPinResponse response) {
        showLoading(false);
        if (!response.isError()) {
            if (messageLayout.getVisibility() == View.VISIBLE) {
                dismiss();
            } else {
                final String forgotPinMessage = String.format(getLocalizedString(R.string.forgot_pin_content), mSessionManager.getEmailId());
                messageLayout.setVisibility(View.VISIBLE);
                dialerLayout.setVisibility(View.GONE);
                mTitle.setText(getLocalizedString(R.string.forgot_pin_title));
                mMessage.setText(forgotPinMessage);
            }
        } else {
            dismiss();
            ErrorDialog.show(getActivity(), getResources().getString(R.string.error_email_send));
        }
    }

    // Validates the entered PIN once the delayed message arrives
    private class MyHandler extends Handler {

        /**
         * Clears the spinner set by setPin before checking the PIN; any other message code falls
         * through to the default Handler behaviour.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAYED_VALIDATE:
                    showLoading(false);
                    validatePin();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Appends one digit and reveals its dot. A tap when four digits are already held is logged and
     * ignored. A visible mismatch error is hidden by the first digit of the next attempt. Reaching
     * four digits, for example taps 1, 2, 3, 4 giving "1234", shows the spinner and posts
     * MSG_DELAYED_VALIDATE after 500 ms.
     */
    private void setPin(int number) {
        if (mPinCode.length() >= PIN_CODE_LENGTH) {
            Ln.d(TAG + "pin length should be " + PIN_CODE_LENGTH);
            return;
        }
        mPinCode.append(number);
        displayPinAtPosition(mPinCode.length() - 1);
        if (pinMismatchError.getVisibility() == View.VISIBLE) {
            pinMismatchError.setVisibility(View.INVISIBLE);
        }
        if (mPinCode.length() == PIN_CODE_LENGTH) {
            showLoading(true);
            mHandler.sendEmptyMessageDelayed(MSG_DELAYED_VALIDATE, 500);
        }
    }


    /**
     * Positions 0 to 3 map to dots pin0 to pin3; any other position changes nothing.
     */
    private void displayPinAtPosition(int position) {
        switch (position) {
            case 0:
                pin0.setVisibility(View.VISIBLE);
                break;
            case 1:
                pin1.setVisibility(View.VISIBLE);
                break;
            case 2:
                pin2.setVisibility(View.VISIBLE);
                break;
            case 3:
                pin3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The caller passes the last index, so deleteCharAt removes the newest digit before the
     * matching dot is hidden.
     */
    private void clearPinAtPosition(int position) {
        mPinCode.deleteCharAt(position);
        switch (position) {
            case 0:
                pin0.setVisibility(View.INVISIBLE);
                break;
            case 1:
                pin1.setVisibility(View.INVISIBLE);
                break;
            case 2:
                pin2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                pin3.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Empties the buffer and hides every dot; the mismatch text is left as it is, so a failed
     * attempt stays visible.
     */
    private void clearPin() {
        mPinCode.delete(0, mPinCode.length());
        pin0.setVisibility(View.INVISIBLE);
        pin1.setVisibility(View.INVISIBLE);
        pin2.setVisibility(View.INVISIBLE);
        pin3.setVisibility(View.INVISIBLE);
    }

    /**
     * Protected so a subclass can replace the routing. Each listed purpose except switching child
     * profile posts a ParentPinEntryResultEvent with success true and that same purpose. Switching
     * child profile posts its own success event instead. A null or unlisted purpose posts nothing,
     * and the dialog is dismissed in every case.
     */
    protected void handleValidPinEntry() {
        if (isAppSettingsRequest()) {
            final ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                    ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS);
            EventBus.getDefault().post(event);
        } else if (isAppExitRequest()) {
            final ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                    ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP);
            EventBus.getDefault().post(event);
        } else if (isParentalControlRequest()) {
            final ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                    ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL);
            EventBus.getDefault().post(event);
        } else if (isSwitchChildProfileRequest()) {
            final EventSwitchChildProfilePINSuccess event = new EventSwitchChildProfilePINSuccess();
            EventBus.getDefault().post(event);
        } else if (isAppUpdateRequest()) {
            final ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                    ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE);
            EventBus.getDefault().post(event);
        } else if (isParentalControlResumeRequest()) {
            final ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true,
                    ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME);
            EventBus.getDefault().post(event);
        }
        dismiss();
    }

    /**
     * Compares the whole entered string with the PIN held by the session, and a null server PIN
     * never matches; for example "1234" against a stored "1243" shows the error and clears the
     * input.
     */
    private void validatePin() {
        final String enteredPin = mPinCode.toString();
        final String serverPin = mSessionManager.getServerPin();
        if (serverPin != null && serverPin.equals(enteredPin)) {
            handleValidPinEntry();
        } else {
            showWrongPinMessage();
        }
    }

    private void showWrongPinMessage() {
        pinMismatchError.setVisibility(View.VISIBLE);
        clearPin();
    }

    /**
     * Purposes are enum constants, so an identity comparison is exact.
     */
    private boolean isAppExitRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP;
    }

    private boolean isAppSettingsRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS;
    }

    private boolean isSwitchChildProfileRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SWITCH_CHILD_PROFILE;
    }

    private boolean isParentalControlRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL;
    }

    private boolean isAppUpdateRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE;
    }

    private boolean isParentalControlResumeRequest() {
        return mPinDialogPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME;
    }

    /**
     * Makes the overlay parent clickable only while loading, and shows the spinner then or removes
     * it from layout with GONE otherwise.
     */
    public void showLoading(boolean isLoading) {
        mLoadingParent.setClickable(isLoading);
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
