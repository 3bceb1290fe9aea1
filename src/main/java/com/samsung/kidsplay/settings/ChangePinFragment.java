/*
 * Lets the parent set a new PIN in two passes on a numeric keypad. Digits collect in mStrPinCode,
 * and four dot views mirror its length. Reaching four digits advances automatically through
 * clickNext. The first full entry is kept in savedPin, and the confirm prompt appears after a 2000
 * ms loading pause. A matching second entry is stored locally and synced, and onSyncResponse
 * reports the result; a mismatch restarts after 500 ms. mLoadingHandler carries these delayed
 * steps and is cleared in onDestroyView.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin;
import com.samsung.kidsplay.rest.pause_all.SetPauseStateResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/** Lets the parent change the PIN by entering the new PIN twice */
public class ChangePinFragment extends BaseFragment {

  /**
   * Number of digits in a PIN; it is also the number of dot views and the number of deletes
   * resetPin performs.
   */
  private static final int PINCODE_LENGTH = 4;

  @BindView(R.id.loading)
  ContentLoadingProgressBar mLoading;

  @BindView(R.id.loadingParent)
  RelativeLayout mLoadingParent;

  /** Digits entered so far */
  private StringBuilder mStrPinCode;

  @BindView(R.id.create_pin_title)
  protected TextView mCreatePinTitle;

  @BindView(R.id.create_pin_match_error)
  protected TextView mCreatePinMatchError;

  @BindView(R.id.create_pin_description)
  protected TextView mCreatePinDescription;

  @BindView(R.id.create_pin_position_1)
  protected ImageView mPinPosition1;

  @BindView(R.id.create_pin_position_2)
  protected ImageView mPinPosition2;

  @BindView(R.id.create_pin_position_3)
  protected ImageView mPinPosition3;

  @BindView(R.id.create_pin_position_4)
  protected ImageView mPinPosition4;

  @BindView(R.id.next_button)
  protected TextView mNextButton;

  /**
   * Posts the delayed confirm and mismatch steps; it is created in onViewCreated and cleared in
   * onDestroyView.
   */
  private Handler mLoadingHandler;

  /**
   * First entry of the new PIN. It is null while the first entry is being made and is set once
   * that entry is complete.
   */
  private String savedPin = null;

  /** Get the instance of the fragment */
  public static ChangePinFragment getInstance() {
    return new ChangePinFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mStrPinCode = new StringBuilder();
    mLoadingHandler = new Handler();

    // A view with id view is hidden only when this layout contains one; the null check covers
    // layouts without it.
    View view1 = view.findViewById(R.id.view);
    if (view1 != null){
      view1.setVisibility(View.GONE);
    }

    mCreatePinTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_696969));
    mCreatePinTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_24));
  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
    // removeCallbacksAndMessages(null) drops every pending post, so showConfirmPin or showPinError
    // cannot run after the views are gone.
    mActivityCallbackListener.showLoading(false);
    if (mLoadingHandler != null) {
      mLoadingHandler.removeCallbacksAndMessages(null);
    }
  }

  @OnClick({
    R.id.create_pin_num_0,
    R.id.create_pin_num_1,
    R.id.create_pin_num_2,
    R.id.create_pin_num_3,
    R.id.create_pin_num_4,
    R.id.create_pin_num_5,
    R.id.create_pin_num_6,
    R.id.create_pin_num_7,
    R.id.create_pin_num_8,
    R.id.create_pin_num_9,
    R.id.create_pin_num_del,
    R.id.create_pin_num_x
  })
  public void onClick(View view) {
    // Integer.MAX_VALUE marks "no key". It stays for create_pin_num_del and for unknown ids, so
    // those clicks change nothing. create_pin_num_x maps to -1, which setPinCode treats as a
    // delete.
    int tempCode = Integer.MAX_VALUE;
    switch (view.getId()) {
      case R.id.create_pin_num_0:
        tempCode = 0;
        break;
      case R.id.create_pin_num_1:
        tempCode = 1;
        break;
      case R.id.create_pin_num_2:
        tempCode = 2;
        break;
      case R.id.create_pin_num_3:
        tempCode = 3;
        break;
      case R.id.create_pin_num_4:
        tempCode = 4;
        break;
      case R.id.create_pin_num_5:
        tempCode = 5;
        break;
      case R.id.create_pin_num_6:
        tempCode = 6;
        break;
      case R.id.create_pin_num_7:
        tempCode = 7;
        break;
      case R.id.create_pin_num_8:
        tempCode = 8;
        break;
      case R.id.create_pin_num_9:
        tempCode = 9;
        break;
      case R.id.create_pin_num_del:
        // nothing to do
        break;
      case R.id.create_pin_num_x:
        tempCode = -1;
        break;
    }

    if (tempCode != Integer.MAX_VALUE) {
      setPinCode(tempCode);
    }
  }

  private void setNextButton() {
    // Enabled only when all four digits have been entered.
    mNextButton.setEnabled(mStrPinCode.length() >= PINCODE_LENGTH);
  }

  /**
   * Set the PinCode.
   *
   * @param pin : digit to append, or -1 to delete the last digit.
   */
  private void setPinCode(int pin) {
    // On delete, the dot is hidden before the digit is removed, because setPinDisplay picks the
    // dot from the current length. For example, at length 3 it hides mPinPosition3, and the length
    // then drops to 2. Deleting from an empty PIN does nothing.
    if (pin == -1 /* delete */) {
      if (mStrPinCode.length() > 0) {
        // Reduce number of pin entered
        setPinDisplay(false);
        mStrPinCode.deleteCharAt(mStrPinCode.length() - 1);
      }
    } else {
      // On append, the digit is added first, so setPinDisplay sees the new length and shows that
      // dot. Digits past four are ignored. Reaching four calls clickNext without any tap on the
      // next button.
      if (mStrPinCode.length() < PINCODE_LENGTH) {
        // Increase number of pin entered
        mStrPinCode.append(pin);
        setPinDisplay(true);
        if (mStrPinCode.length() == PINCODE_LENGTH) {
          clickNext();
        }
      }
    }
    setNextButton();
  }

  public void showLoading(boolean show) {

    // mLoadingParent is clickable only while loading is shown.
    mLoadingParent.setClickable(show);
    mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void setPINUiText(OnBoardCreatePin.PINSTATE state) {
    switch (state) {
      case SET_PIN:
        mCreatePinTitle.setText(getLocalizedString(R.string.set_parent_pin));
        mCreatePinDescription.setText(getLocalizedString(R.string.set_parent_pin_description));
        break;

      case CONFIRM_PIN:
        /* Show loading briefly, then the confirm pin title and description */

        showLoading(true);

        // The confirm prompt appears after 2000 ms. Until then the four entered digits stay in
        // place, and further digits are ignored because the PIN is full.
        mLoadingHandler.postDelayed(
            () -> {
              showConfirmPin();
            },
            2000);
        break;
    }
  }

  private void showConfirmPin() {
    // Clearing the digits here starts the confirm entry with all dots hidden and the next button
    // disabled.
    resetPin();

    // Stop loading and show after a while
    showLoading(false);

    mCreatePinTitle.setText(getLocalizedString(R.string.confirm_parent_pin));
    mCreatePinDescription.setText(getLocalizedString(R.string.enter_same_pin_again));
  }

  /**
   * Click on the next button which handles two states: entering and confirming the pin
   */
  @OnClick(R.id.next_button)
  public void clickNext() {
    // While savedPin is null this is the first entry, and a full PIN is stored before the confirm
    // step starts. Otherwise the entry is compared with savedPin.
    if (savedPin == null) {
      setPINUiText(OnBoardCreatePin.PINSTATE.SET_PIN);
      if (mStrPinCode != null && mStrPinCode.length() < PINCODE_LENGTH) {
        displayMessage(R.string.enter_proper_pin);
      } else {
        savedPin = mStrPinCode.toString();
        // Hides any earlier mismatch error once a new first entry is complete.
        mCreatePinMatchError.setVisibility(View.INVISIBLE);
        setPINUiText(OnBoardCreatePin.PINSTATE.CONFIRM_PIN);
      }
    } else {
      if (mStrPinCode != null && mStrPinCode.length() < PINCODE_LENGTH) {
        displayMessage(R.string.enter_proper_pin);
      } else if (mStrPinCode.toString().equals(savedPin)) {
        // On a match, the PIN is stored locally and a sync request is posted; onSyncResponse
        // reports the result and closes the screen.
        mActivityCallbackListener.showLoading(true);
        mSessionManager.setLocalPin(mStrPinCode.toString());
        postSyncRequest(null,true);
      } else {
        // On a mismatch, the error appears after 500 ms, so all four dots stay visible until then.
        mLoadingHandler.postDelayed(
            () -> {
              showPinError();
            },
            500);
      }
    }
  }

  private void showPinError() {
    // Starts over: the error is shown, the first-entry texts come back, and savedPin is cleared so
    // the next full entry is again treated as the first. All digits are then removed.
    mCreatePinMatchError.setVisibility(View.VISIBLE);
    setPINUiText(OnBoardCreatePin.PINSTATE.SET_PIN);
    savedPin = null;
    resetPin();
  }

  private void resetPin() {
    for (int i = 0; i < PINCODE_LENGTH; i++) {
      // Each call removes one digit, so four calls empty any PIN; calls made on an empty PIN do
      // nothing.
      setPinCode(-1);
    }
  }

  private void setPinDisplay(boolean show) {
    ImageView pinDot = null;
    // A length from 1 to 4 selects the matching dot. Any other length, such as 0, leaves pinDot
    // null, and nothing changes.
    switch (mStrPinCode.length()) {
      case 1:
        pinDot = mPinPosition1;
        break;
      case 2:
        pinDot = mPinPosition2;
        break;
      case 3:
        pinDot = mPinPosition3;
        break;
      case 4:
        pinDot = mPinPosition4;
        break;
    }

    if (pinDot != null) {
      pinDot.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  protected void onSyncResponse(SyncResponse msg) {

    mActivityCallbackListener.showLoading(false);

    // Logs the outcome with the server error as the failure reason; on success the reason becomes
    // "no error".
    logPINChangeEvent(msg.isSuccess(), msg.getError());
    if (msg.isSuccess()) {
      displayMessage(R.string.update_success);
      // onbackpress
      if (getActivity() != null) {
        // The activity is checked because the fragment may already be detached when the response
        // arrives.
        getActivity().onBackPressed();
      }
    } else {

      // Shows the server error when there is one, and otherwise the generic update failure text.
      displayMessage(
          TextUtils.isEmpty(msg.getError())
              ? getLocalizedString(R.string.update_failure)
              : msg.getError());
    }
  }

  @Override
  public boolean canHandleOnBackPress() {
    return false;
  }

  @Override
  public int getTitleId() {
    return R.string.change_pin;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.onboard_create_pin;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(List<SetPauseStateResponse> response) {

    // Any list of pause state responses, delivered on the main thread, only hides the activity
    // loader.
    mActivityCallbackListener.showLoading(false);
  }

  @Override
  protected boolean isEventBusRegistrationRequired() {
    // Returns true; the onMessageEvent subscriber receives events only while this fragment is
    // registered with EventBus.
    return true;
  }

  @Override
  protected void setTextViews() {
    mCreatePinTitle.setText(getLocalizedString(R.string.set_parent_pin));
    mCreatePinMatchError.setText(getLocalizedString(R.string.pin_do_not_match));
    mCreatePinDescription.setText(getLocalizedString(R.string.set_parent_pin_description));
  }

  /**
   * A JSONException while building the properties drops the event silently.
   */
  private void logPINChangeEvent(boolean isPINChanged, String failureReason) {
    try {
      JSONObject eventProperties = new JSONObject();
      eventProperties.put("pin change successful", isPINChanged);
      eventProperties.put("failure reason", isPINChanged ? "no error" : failureReason);
      AnalyticsManager.INSTANCE.logEvent("pin changed", eventProperties);
    } catch (JSONException ignore) {
    }
  }
}
