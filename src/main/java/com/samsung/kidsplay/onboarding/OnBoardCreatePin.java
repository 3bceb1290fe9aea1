/*
 * Drives a four-digit PIN keypad that works in two modes, chosen by the fragment arguments.
 * Without a purpose it creates a parent PIN: the first full entry is held in savedPin, and a
 * matching second entry stores the PIN locally and starts a sync. The SyncResponse for that sync
 * arrives over EventBus and is reported to the hosting activity. With a purpose it checks the
 * entry against the server PIN and, on a match, acts for that purpose. Keypad presses feed
 * mStrPinCode through setPinCode, which updates the four dots and submits on the fourth digit.
 */
package com.samsung.kidsplay.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.busevents.EventSwitchChildProfilePINSuccess;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.rest.response.ForgotPinResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.CustomDialogManager;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.ForgotPinAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This page is used to create a PIN.
 * This can be visible in Onboarding flow or from Parental controls
 */
public class OnBoardCreatePin extends Fragment{
    private static final String TAG = OnBoardCreatePin.class.getSimpleName();

    /**
     * When present, its int value becomes mPinPopPurpose through
     * ShowEnterParentPinPopupEvent.getPurpose, and a non-null purpose switches the keypad from
     * creating a PIN to checking one.
     */
    public static final String KEY_PIN_TYPE = "pin_type";


    @Inject
    protected SKSessionManager mSessionManager;

    @BindView(R.id.create_pin_title)
    protected TextView mCreatePinTitle;

    @BindView(R.id.create_pin_description)
    protected TextView mCreatePinDescription;

    @BindView(R.id.create_pin_match_error)
    protected TextView mCreatePinMatchError;

    /**
     * The four dots; setPinDisplay lights dot n when the buffer holds n digits.
     */
    @BindView(R.id.create_pin_position_1)
    protected ImageView mPinPosition1;

    @BindView(R.id.create_pin_position_2)
    protected ImageView mPinPosition2;

    @BindView(R.id.create_pin_position_3)
    protected ImageView mPinPosition3;

    @BindView(R.id.create_pin_position_4)
    protected ImageView mPinPosition4;

    @BindView(R.id.textForgetPin)
    protected TextView textForgetPin;

    @BindView(R.id.next_button)
    protected Button mNextButton;

    @BindView(R.id.loading)
    ContentLoadingProgressBar mLoading;

    @BindView(R.id.emergency_dialer)
    ImageView mEmergencyDialer;

    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;

    @BindView(R.id.rlSetParentPin)
    RelativeLayout mPinStandAlon3Layout;

    @BindView(R.id.dialer_parent_layout)
    FrameLayout mDialerParentLayout;

    @BindView(R.id.dialer_container)
    RelativeLayout mDialerContainer;

    @BindView(R.id.onboard_current_step_layout)
    LinearLayout mCurrentStepLayout;

    /**
     * Set only when the host is a NirvanaActivity, so every call that reports the create result is
     * null-guarded.
     */
    private FragmentCallback mActivityCallback;

    /**
     * Number of PIN digits. isPinTooShort and setNextButton also use it.
     */
    private static final int PINCODE_LENGTH = 4;

    /**
     * Holds the digits typed so far, never more than PINCODE_LENGTH. It is created in
     * onViewCreated, so keypad handling relies on the view already existing.
     */
    private StringBuilder mStrPinCode;


    private Unbinder mUnBinder;

    /**
     * Runs the delayed UI steps: 500 ms error displays and the 2000 ms switch to confirmation. Its
     * pending callbacks are dropped in onDestroyView.
     */
    private Handler mLoadingHandler;

    /**
     * In create mode it holds the first entry while confirmation is awaited, and null means the
     * first entry is still expected. In check mode it simply receives each submitted entry.
     */
    private String savedPin = null;

    private SyncHelper mSycHelper = new SyncHelper();
    /**
     * Null means create mode (see isSettingsMode); otherwise it records why the PIN is being asked
     * for.
     */
    private ShowEnterParentPinPopupEvent.PinPopupPurpose mPinPopPurpose = null;

    /**
     * This state is used to show the correct text for setting the
     * PIN and confirming it
     */
    public enum PINSTATE {
        SET_PIN,
        CONFIRM_PIN
    }

    public static OnBoardCreatePin createInstance() {
        return new OnBoardCreatePin();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof NirvanaActivity) {
            mActivityCallback = (FragmentCallback) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallback = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mSessionManager from the app component before the arguments or any view are used.
        SKApplication.getInstance().getAppComponent().inject(this);

        if(getArguments() != null && getArguments().containsKey(KEY_PIN_TYPE))
            mPinPopPurpose = ShowEnterParentPinPopupEvent.getPurpose(getArguments().getInt(KEY_PIN_TYPE));
    }

    @OnClick(R.id.emergency_dialer)
    public void onEmergencyDialerClick() {
        Ln.v(TAG + " onEmergencyDialerClick");
        IntentUtils.launchEmergencyDialer(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        final View kidView = inflater.inflate(R.layout.onboard_create_pin,
                container, false);
        mUnBinder = ButterKnife.bind(this, kidView);
        return kidView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and clearing the handler together stop a delayed runnable from running against
        // views that are no longer bound.
        mUnBinder.unbind();
        if(mLoadingHandler != null) mLoadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh, empty buffer is made each time the view is created, so a recreated view starts
        // with no digits.
        mNextButton.setEnabled(false);
        mStrPinCode = new StringBuilder();

        // Check mode adds the forgot-PIN link and restyles the screen before the handler exists;
        // the restyling does not use the handler.
        if(isSettingsMode()) {
            textForgetPin.setVisibility(View.VISIBLE);
            onSettingsOrExitClick();
        }
        mLoadingHandler = new Handler();

        // The emergency dialer is offered only when exiting the app on a non-tablet.
        mEmergencyDialer.setVisibility(isAppExitRequest() && !DisplayHelper.isTablet() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice. Together with the unregister in
        // onPause, this means sync and forgot-PIN responses reach this fragment only while it is
        // resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Restyles the screen for PIN checking: it sets a purpose-specific description, hides the step
     * indicator, zeroes three sets of margins, adds top padding and a background colour, and
     * relabels the button. The layout-param casts require those parents to be a RelativeLayout and
     * FrameLayouts.
     */
    private void onSettingsOrExitClick() {
        mCreatePinTitle.setText(getString(R.string.enter_parent_pin));
        mCreatePinDescription.setText(getDescForPINDialog());
        mCurrentStepLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPinStandAlon3Layout.getLayoutParams();
        params.setMargins(0,0,0,0);
        mPinStandAlon3Layout.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mDialerParentLayout.getLayoutParams();
        params2.setMargins(0,0,0,0);
        mDialerParentLayout.setLayoutParams(params2);
        mDialerParentLayout.setPadding(0,(int)getResources().getDimension(R.dimen.dp_20),0,0);
        mDialerParentLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) mDialerContainer.getLayoutParams();
        params3.setMargins(0,0,0,0);
        mDialerContainer.setLayoutParams(params3);
        mDialerContainer.setBackgroundColor(Color.parseColor("#f1f1f1"));
        mNextButton.setText(getString(R.string.enter));

    }

    /**
     * Chooses the description by purpose in this order: exit, then settings, then parental control
     * or profile switch, which share a generic text. Any other purpose gets the default enter-PIN
     * text.
     */
    private String getDescForPINDialog() {
        if(isAppExitRequest()) return getString(R.string.pin_description_when_exit_app);
        else if(isAppSettingsRequest()) return getString(R.string.pin_description_when_settings);
        else if(isParentalControlRequest() || isSwitchChildProfileRequest())
            return getString(R.string.pin_description_generic);
        return getString(R.string.enter_parent_pin_desc);
    }

    private boolean isAppExitRequest() {
        return (mPinPopPurpose != null && mPinPopPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP);
    }

    private boolean isAppSettingsRequest() {
        return (mPinPopPurpose != null && mPinPopPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS);
    }

    private boolean isSwitchChildProfileRequest() {
        return (mPinPopPurpose != null && mPinPopPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SWITCH_CHILD_PROFILE);
    }

    private boolean isParentalControlRequest() {
        return (mPinPopPurpose != null && mPinPopPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL);
    }

    /**
     * Bound to both the close control and the next button, and also called by setPinCode once four
     * digits are in, so it can run with a short or a full buffer.
     */
    @OnClick({R.id.parents_guide_close, R.id.next_button})
    public void clickNext() {
        if(isSettingsMode()) {
            // In check mode the entry must equal the server PIN exactly; a null server PIN never
            // matches.
            savedPin = mStrPinCode.toString();
            String savedServerPin = mSessionManager.getServerPin();
            if(savedServerPin != null && savedServerPin.equals(savedPin)) {
                if(isAppSettingsRequest()) {
                    IntentUtils.launchSettings(getActivity());
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                } else if(isAppExitRequest()) {
                    ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true, ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP);
                    EventBus.getDefault().post(event);
                } else if(isSwitchChildProfileRequest()) {
                    EventBus.getDefault().post(new EventSwitchChildProfilePINSuccess());
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                } else if(isParentalControlRequest()) {
                    ParentPinEntryResultEvent event = new ParentPinEntryResultEvent(true, ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL);
                    EventBus.getDefault().post(event);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                }
            } else {
                // The wrong-PIN text appears and the dots clear 500 ms later.
                mLoadingHandler.postDelayed(() -> {
                    showWrongPinMessage();
                }, 500);

            }
        } else {
            // Example: typing 1 2 3 4 sets savedPin to "1234", and the confirm text appears after
            // 2 s. Typing 1 2 3 4 again then starts the sync, while 1 2 3 5 shows the mismatch
            // error after 500 ms and restarts from the first entry.
            if(savedPin == null) {
                setPINUiText(PINSTATE.SET_PIN);
                // isPinTooShort returns true when fewer than 4 digits were entered, so this exits
                // on an incomplete PIN.
                if(isPinTooShort()) return;
                savedPin = mStrPinCode.toString();
                mCreatePinMatchError.setVisibility(View.INVISIBLE);
                setPINUiText(PINSTATE.CONFIRM_PIN);
            } else {
                if(isPinTooShort()) return;
                String strConfirmPinCode = mStrPinCode.toString();
                // On a match the PIN is stored locally first, then the sync starts with the
                // createchild onboarding state. The outcome arrives later in
                // onMessageEvent(SyncResponse).
                if(strConfirmPinCode.equals(savedPin)) {
                    showLoading(true);
                    Ln.i(TAG + " creating PIN (calling sync)");
                    mSessionManager.setLocalPin(mStrPinCode.toString());
                    mSycHelper.sync(OnboardingState.createchild.toString(), false, true);
                } else {
                    mLoadingHandler.postDelayed(() -> {
                        showPinError();

                    }, 500);
                }
            }
        }
    }

    /**
     * Clearing savedPin and emptying the buffer sends the next full entry back through the
     * first-entry branch of clickNext.
     */
    private void showPinError() {
        mCreatePinMatchError.setVisibility(View.VISIBLE);
        setPINUiText(PINSTATE.SET_PIN);
        savedPin = null;
        resetPassCode();
    }

    /**
     * Returns true and shows a toast when fewer than PINCODE_LENGTH digits are held; a null buffer
     * counts as long enough.
     */
    private boolean isPinTooShort() {
        if(mStrPinCode != null && mStrPinCode.length() < PINCODE_LENGTH) {
            Toast.makeText(getActivity(), getResources().getString(R.string.enter_proper_pin), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Digits are cleared before the warning appears. savedPin stays as it is, because check mode
     * overwrites it on every submit.
     */
    private void showWrongPinMessage() {
        resetPassCode();
        mCreatePinMatchError.setText(getResources().getString(R.string.warn_correct_pin));
        mCreatePinMatchError.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.textForgetPin)
    public void clickForgotPIN() {
        // Stays disabled until a ForgotPinResponse arrives and re-enables it, so repeated taps in
        // the meantime send no further requests.
        textForgetPin.setEnabled(false);
        final ForgotPinAPI api = new ForgotPinAPI();
        api.get();
    }

    public void showLoading(final boolean show) {
        mLoadingParent.setClickable(show);
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The last step of the 2000 ms CONFIRM_PIN delay: it empties the buffer and dots, hides the
     * spinner and asks for the same PIN again.
     */
    private void showConfirmPin() {
        resetPassCode();
        showLoading(false);
        mCreatePinDescription.setText(getResources().getString(R.string.enter_same_pin_again));
    }

    /**
     * Always sets the create title. SET_PIN picks a one-line description on tablets. CONFIRM_PIN
     * shows the spinner and hands over to showConfirmPin after 2000 ms, and until then the buffer
     * still holds all four digits.
     */
    private void setPINUiText(final OnBoardCreatePin.PINSTATE state) {
        mCreatePinTitle.setText(getResources().getString(R.string.set_parent_pin));
        switch (state) {
            case SET_PIN:
                mCreatePinDescription.setText(getResources().getBoolean(R.bool.isTablet) ?
                        getResources().getString(R.string.set_parent_pin_description_in_one_line) :
                        getResources().getString(R.string.set_parent_pin_description));
                break;

            case CONFIRM_PIN:
                showLoading(true);
                mLoadingHandler.postDelayed(() -> {
                    showConfirmPin();
                }, 2000);
                break;
            default:
                break;

        }
    }
    private void resetForConfirmPin() {
        for (int i = 0; i < PINCODE_LENGTH ; i++) {
            setPinCode(-1);
        }
    }

    private boolean isSettingsMode() {
        return (mPinPopPurpose != null);
    }

    @OnClick({R.id.create_pin_num_0, R.id.create_pin_num_1,
            R.id.create_pin_num_2, R.id.create_pin_num_3,
            R.id.create_pin_num_4, R.id.create_pin_num_5,
            R.id.create_pin_num_6, R.id.create_pin_num_7,
            R.id.create_pin_num_8, R.id.create_pin_num_9,
            R.id.create_pin_num_x})
    public void onClick(View view) {
        // Integer.MAX_VALUE marks an id not handled below, so such a click does nothing; -1 from
        // the x key means delete.
        int nNumber = Integer.MAX_VALUE;
        switch (view.getId()) {
            case R.id.create_pin_num_0:
                nNumber = 0;
                break;
            case R.id.create_pin_num_1:
                nNumber = 1;
                break;
            case R.id.create_pin_num_2:
                nNumber = 2;
                break;
            case R.id.create_pin_num_3:
                nNumber = 3;
                break;
            case R.id.create_pin_num_4:
                nNumber = 4;
                break;
            case R.id.create_pin_num_5:
                nNumber = 5;
                break;
            case R.id.create_pin_num_6:
                nNumber = 6;
                break;
            case R.id.create_pin_num_7:
                nNumber = 7;
                break;
            case R.id.create_pin_num_8:
                nNumber = 8;
                break;
            case R.id.create_pin_num_9:
                nNumber = 9;
                break;
            case R.id.create_pin_num_x:
                nNumber = -1;
                break;
        }

        if(nNumber != Integer.MAX_VALUE) {
            setPinCode(nNumber);
        }
    }

    /**
     * Issues four deletes, enough to empty a full buffer and hide every dot; on a shorter buffer
     * the extra deletes do nothing.
     */
    private void resetPassCode() {
        for (int i = 0; i < PINCODE_LENGTH ; i++) {
            setPinCode(-1);
        }
    }

    private void setPinCode(int nNumber) {
        // A delete hides the dot for the current length before removing the last digit, because
        // setPinDisplay picks the dot from the buffer length. For example, with three digits it
        // hides dot 3 and leaves two. On an empty buffer a delete does nothing.
        if(nNumber == -1) {
            if(mStrPinCode.length() > 0) {
                setPinDisplay(false);
                mStrPinCode.deleteCharAt(mStrPinCode.length() - 1);
            }
        } else {
            // A fifth digit is refused with a toast. Appending before setPinDisplay lights the dot
            // for the new length, and reaching exactly four digits submits at once.
            if(mStrPinCode.length() >= PINCODE_LENGTH) {
                Toast.makeText(getActivity(), getResources().getString(R.string.enter_proper_pin),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mStrPinCode.append(nNumber);
            setPinDisplay(true);
            if(mStrPinCode.length() == PINCODE_LENGTH) {
                clickNext();
            }
        }
    }

    private void setNextButton() {
        if(mStrPinCode.length() >= PINCODE_LENGTH) mNextButton.setEnabled(true);
        else mNextButton.setEnabled(false);

    }

    /**
     * Buffer lengths 1 to 4 map to their dots; length 0 selects none, so nothing changes.
     */
    private void setPinDisplay(boolean isAccessMode) {
        ImageView view = null;
        switch (mStrPinCode.length()) {
            case 1: view = mPinPosition1; break;
            case 2: view = mPinPosition2; break;
            case 3: view = mPinPosition3; break;
            case PINCODE_LENGTH: view = mPinPosition4; break;
        }

        if(view != null)
            view.setVisibility(isAccessMode ? View.VISIBLE : View.INVISIBLE);

    }

    protected void displayErrorMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    private void logPINCreatedEvent() {
        AnalyticsManager.INSTANCE.logEvent("create pin");
    }

    /**
     * The spinner is hidden in both modes, but only create mode acts on the result. Success logs
     * the analytics event, clears the back stack and reports RESULT_CREATE_PIN_SUCCESS. Failure
     * toasts the error and reports RESULT_FAILED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final SyncResponse event) {
        showLoading(false);

        if(isSettingsMode()) return;
        /*Child profile creation is done post pin creation*/
        if (event.isSuccess()) {
            Ln.i(TAG + " creating PIN (sync success)");
            logPINCreatedEvent();
            FragmentUtils.clearBackStack(getActivity());
            if (mActivityCallback != null)
                mActivityCallback.setActivityResult(NirvanaActivity.RESULT_CREATE_PIN_SUCCESS);
        } else {
            Ln.i(TAG + " creating PIN (sync fail) = " + event.getError());
            displayErrorMsg(event.getError());
            if (mActivityCallback != null)
                mActivityCallback.setActivityResult(NirvanaActivity.RESULT_FAILED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ForgotPinResponse forgotPinResponse) {
        // On success it opens the forgot-PIN dialog and fills in the account email through the
        // forgot_pin_content format string; otherwise an error dialog is shown. In both cases the
        // link is then re-enabled.
        if (!forgotPinResponse.isError()) {

            CustomDialogManager customDialogManager = new CustomDialogManager(getActivity());
            customDialogManager.openForgotPinDialog();

            TextView textViewEmailSent = customDialogManager.getDialog().findViewById(R.id.textViewEmailSent);
            textViewEmailSent.setText(String.format(
                    getActivity().getResources().getString(R.string.forgot_pin_content),
                    mSessionManager.getEmailId()));

        } else {
            ErrorDialog.show(getActivity(), getResources().getString(R.string.error_email_send));
        }
        textForgetPin.setEnabled(true);
    }

}
