/*
 * Asks for an email address, sends it to ForgotPasswordAPI, and handles the reply delivered on the
 * main thread through the event bus. A reply with a secret opens SecretCodeFragment with the email
 * and that secret, and any other reply shows an ErrorDialog. The next button is enabled only while
 * the field holds text, and an IME next action on the field clicks it. A second link opens
 * AlreadySecretCodeAvailableFragment. mIsNextClicked decides whether leaving the view logs an exit
 * analytics event.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.ForgotPasswordAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends BaseFragment {

  @BindView(R.id.next_button)
  protected Button mNextButton;

  @BindView(R.id.email)
  protected EditText mEmailIdText;

  /**
   * Set once a request is sent. onDestroyView then skips the exit event.
   */
  private boolean mIsNextClicked = false;
  /**
   * The trimmed address sent to the API. It is kept so the response handler can pass it on to
   * SecretCodeFragment.
   */
  private String mEmailId;

  public static ForgotPasswordFragment getInstance() {
    return new ForgotPasswordFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // logEvent records nothing while the field is empty, so this event is logged only if the field
    // already holds text.
    logEvent("forgot password clicked");

    mEmailIdText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables on any non-zero length. For example, deleting the last character disables the
        // button, while a single space enables it.
        mNextButton.setEnabled(s.length() != 0);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }


  @Override
  protected boolean isEventBusRegistrationRequired() {
    return true;
  }

  @Override
  public void onDestroyView() {
    // Leaving without a request is logged as an exit. After a request, the flag suppresses this
    // even if the reply was an error.
    if (!mIsNextClicked) {
      logEvent("forgot password exited");
    }
    super.onDestroyView();
  }

  @Override
  public void onStop() {
    super.onStop();
    Utils.hideKeyboard(getActivity());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.forgot_password;
  }

  @Override
  protected void setTextViews() {

  }

  @Override
  protected void onSyncResponse(SyncResponse syncResponse) {

  }

  @Override
  public boolean canHandleOnBackPress() {
    return false;
  }

  @Override
  public int getTitleId() {
    return 0;
  }

  @OnClick({R.id.already_secret_code, R.id.next_button})
  public void clickNext(View destroyView) {
    // The parameter is the clicked view. Both bound views call this method, and the id picks the
    // branch.
    switch (destroyView.getId()) {
      case R.id.already_secret_code:
        FragmentUtils.openFragment(getActivity(), AlreadySecretCodeAvailableFragment.getInstance(), false, true, true);
        break;
      case R.id.next_button:
        // performClick from onEditorAction runs the listener even while the button is disabled, so
        // emptiness is checked again here.
        if (TextUtils.isEmpty(mEmailIdText.getText().toString())) {
          return;
        }

        Utils.hideKeyboard(getActivity());

        // Set before the request, so exit logging is skipped whatever the reply turns out to be.
        mIsNextClicked = true;
        mEmailId = mEmailIdText.getText().toString().trim();
        new ForgotPasswordAPI().getNewPassword(mEmailId);
        break;
    }
  }

  @OnEditorAction(R.id.email)
  protected boolean onEditorAction(final TextView v, final int actionId) {
    if (EditorInfo.IME_ACTION_NEXT == actionId) {
      // Routes the keyboard's next action through the same click path as a tap on the button.
      mNextButton.performClick();
      return true;
    }

    return false;
  }

  /**
   * Response of Forgot Password Network API
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ForgotPasswordResponse forgotPasswordResponse) {
    // A non-empty secret counts as success. An empty or null secret falls through to the error
    // dialog with getError.
    if (!TextUtils.isEmpty(forgotPasswordResponse.getSecret())) {
      FragmentUtils.openFragment(getActivity(), SecretCodeFragment.getInstance(mEmailId, forgotPasswordResponse.getSecret()), false, true, true);
    } else {
      ErrorDialog.show(getActivity(), forgotPasswordResponse.getError());
    }
  }

  private void logEvent(String eventName) {
    // Logging is skipped for an empty field. A JSONException is swallowed, so analytics failures
    // never interrupt the screen.
    if (!TextUtils.isEmpty(mEmailIdText.getText())) {
      try {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", mEmailIdText.getText());
        AnalyticsManager.INSTANCE.logEvent(eventName, jsonObject);
      } catch (JSONException e) {
        // Ignore
      }
    }
  }
}
