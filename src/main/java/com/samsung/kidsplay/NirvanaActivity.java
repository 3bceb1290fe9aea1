/*
 * Startup activity that routes the user either to LandingPageActivity or through onboarding
 * fragments. A user who is signed in and has finished onboarding goes straight to the landing
 * page, and the activity finishes. Otherwise it asks LegacySignInHelper for legacy sign-in data,
 * and the LegacyInfoEvent answer either adopts that account and starts a sync, or falls through to
 * onboarding. A finished sync in onOnStartSyncUpdate and each fragment result in setActivityResult
 * re-run checkForOnBoardingState, which reads AccountMgr flags to pick the next screen. The
 * onboarding screen needs a trial message, taken from TrialMsgUtils or, when that is empty,
 * fetched by TrialMsgAPI and delivered to onMessageEvent.
 */
package com.samsung.kidsplay;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.LegacyInfoEvent;
import com.samsung.kidsplay.account.LegacySignInHelper;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.appupdate.AppUpdateChecker;
import com.samsung.kidsplay.busevents.OnStartSyncEvent;
import com.samsung.kidsplay.dialog.CancelCreateAccountDialog;
import com.samsung.kidsplay.dialog.GenericDialog2;
import com.samsung.kidsplay.dialog.PriceConfirmPopup;
import com.samsung.kidsplay.fragments.CouponValidityPopUp;
import com.samsung.kidsplay.managers.BillboardManager;
import com.samsung.kidsplay.onboarding.AddChildFragment;
import com.samsung.kidsplay.onboarding.ChildListFragment;
import com.samsung.kidsplay.onboarding.CreateAccountFragment;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.onboarding.OnBoardCreatePin;
import com.samsung.kidsplay.onboarding.OnboardingFragment;
import com.samsung.kidsplay.onboarding.PaymentWallFragment1;
import com.samsung.kidsplay.onboarding.SignInFragment;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.SKConstants;
import com.samsung.kidsplay.utils.TrialMsgUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.TrialMsgAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NirvanaActivity extends SyncBaseActivity implements FragmentCallback {
  public static final String TAG = "SKIDS" + NirvanaActivity.class.getSimpleName();

  /**
   * Result codes that onboarding fragments pass to setActivityResult; RESULT_FAILED matches no
   * case there, so it changes nothing.
   */
  public static final int RESULT_FAILED = -1;
  public static final int RESULT_SIGN_IN_SUCCESS = 0;
  public static final int RESULT_RESET_PASSWORD_SUCCESS = 1;
  public static final int RESULT_COUPON_VALIDATE_SUCCESS = 2;
  public static final int RESULT_SHOW_PRICE_CONFIRM_POPUP = 3;
  public static final int RESULT_CREATE_ACCOUNT_SUCCESS = 4;
  public static final int RESULT_CREATE_PIN_SUCCESS = 5;
  public static final int RESULT_CREATE_CHILD_SUCCESS = 6;
  public static final int RESULT_PAYMENT_WALL_SUCCESS = 7;
  /**
   * Created in onStart only while signed out and dropped in onStop, so each new start runs a fresh
   * update check.
   */
  private AppUpdateChecker mAppUpdateChecker;

  protected ContentLoadingProgressBar mLoadingView;
  protected RelativeLayout mLoadingParent;

  @Override
  protected int getLayoutId() {
    return R.layout.nirvana_activity;
  }

  /**
   * Left empty, so calls from fragments change no title.
   */
  @Override
  public void setToolbarTitle(int resId) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLoadingView = findViewById(R.id.loading);
    mLoadingParent = findViewById(R.id.loadingParent);

    Ln.i(TAG + " onCreate");
    // The spinner stays hidden until a branch below decides loading is needed.
    showLoading(false);

    Ln.i(TAG + " device model = " + DeviceUtils.getDeviceModel());

    mLoadingView.getIndeterminateDrawable().setColorFilter(
        ContextCompat.getColor(this, R.color.color_b3b4b4), PorterDuff.Mode.SRC_IN);

    BillboardManager.INSTANCE.fetchBillboards(false);

    // The legacy lookup answers later through onLegacyInfoRetrieved, so the spinner stays up until
    // then.
    if (!mSessionManager.isSignedIn()) {
      Ln.i(TAG + " Not signed in. So, calling getLegacyInfo");
      showLoading(true);
      LegacySignInHelper.INSTANCE.getLegacyInfo();
    } else {
      Ln.i(TAG + " signed in. So, calling proceed");
      proceed();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLegacyInfoRetrieved(LegacyInfoEvent event) {
    Ln.v(TAG + " onLegacyInfoRetrieved " + event);
    // If the app went to the background while waiting, the flow stops here with the spinner
    // hidden.
    if (isAppInBackground()) {
      showLoading(false);
      Ln.w(TAG + " onLegacyInfoRetrieved app is in the background. So, not proceeding further");
      return;
    }

    if (event.wasLegacySignedIn()) {
      Ln.i("onLegacyInfoRetrieved using legacy sign-in info...");

      // The stored legacy data is deleted first; the event still carries the email, user id and
      // account type copied into the session below.
      LegacySignInHelper.INSTANCE.deleteAllLegacyInfo();

      mSessionManager.setEmailId(event.user.getEmail_id());
      mSessionManager.setUserId(event.user.getUser_id());
      // The legacy account type is mapped by match10Dot3AccountType before it is stored and used
      // for the analytics account source.
      int accountType = SKConstants.match10Dot3AccountType(event.accountType);
      mSessionManager.setAccountType(accountType);
      AnalyticsUtils.AddSuperPropertyAccountSource(AnalyticsUtils.getAccountSource(accountType));
      mSessionManager.setSignedIn(true);
      showLoading(true);

      Ln.i(TAG + " getOnStartSyncUpdate");
      // The sync answer arrives in onOnStartSyncUpdate, which then picks the onboarding screen.
      getOnStartSyncUpdate(false);

    } else {
      showLoading(false);
      proceed();
    }
  }

  private void proceed() {
    Ln.i(TAG + " proceed ");

    // A signed-in user with onboarding done goes straight to the landing page; otherwise a sync
    // runs first. A signed-out user goes straight to the state check, which leads to the trial
    // message and onboarding screen.
    if (mSessionManager.isSignedIn()) {
      findViewById(R.id.loading).setVisibility(View.VISIBLE);
      showLoading(true);

      if (AccountMgr.INSTANCE.isOnBoardingComplete()) {
        displayLandingPage();
      } else {
        showLoading(true);
        Ln.i(TAG + " getOnStartSyncUpdate");
        getOnStartSyncUpdate(false);
      }
    } else {
      checkForOnBoardingState();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    boolean isSignedIn = mSessionManager.isSignedIn();
    Ln.i(TAG + " onStart " + isSignedIn);

    // The update check runs only before sign-in.
    if (!isSignedIn) {
      if (mAppUpdateChecker == null) {
        mAppUpdateChecker = new AppUpdateChecker(this);
      }
      mAppUpdateChecker.checkForUpdate();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    Ln.i(TAG + " onStop ");
    // The checker is cleaned and dropped so the next onStart builds a new one.
    if (mAppUpdateChecker != null) {
      mAppUpdateChecker.clean();
    }
    mAppUpdateChecker = null;
  }

  @Override
  protected void onOnStartSyncUpdate(OnStartSyncEvent onStartSyncEvent) {
    showLoading(false);
    Ln.i(TAG + " onOnStartSyncUpdate. So, checkForOnBoardingState");
    checkForOnBoardingState();
  }

  /**
   * The order of checks decides the screen. On a kids tablet the payment screen comes first, and a
   * card on file skips it to the landing page. On other devices PIN creation comes first, then the
   * child list; a pending payment there leads to the landing page, so this method opens the
   * payment wall only on kids tablets. For example, a phone needing both a PIN and payment gets
   * the PIN fragment first.
   */
  private void checkForOnBoardingState() {
    if (!mSessionManager.isSignedIn()) {
      Ln.i(TAG + " checkForOnBoardingState OnboardingFragment");
      getTrialPeriod();
    } else if(AccountMgr.INSTANCE.isKidsTablet())   {
      if (AccountMgr.INSTANCE.shouldDisplayPaymentScreen()) {
        if(AccountMgr.INSTANCE.hasCreditCardOnFile()) {
          displayLandingPage();
        } else {
          displayPaymentWallFragment();
        }
      } else if (AccountMgr.INSTANCE.shouldDisplayCreatePINDialog()) {
        displayCreatePINFragment();
      } else if(AccountMgr.INSTANCE.shouldDisplayCreateChildScreen())   {
        displayAddChildFragment();
      } else if (AccountMgr.INSTANCE.isOnBoardingComplete()) {
        displayLandingPage();
      } else {
        Ln.e(TAG + " checkForOnBoardingState (Kids tablet) never should come here");
        getTrialPeriod();
      }
    } else if (AccountMgr.INSTANCE.shouldDisplayCreatePINDialog()) {
      displayCreatePINFragment();
    } else if(AccountMgr.INSTANCE.shouldDisplayCreateChildScreen())   {
      displayAddChildFragment();
    } else if (AccountMgr.INSTANCE.shouldDisplayPaymentScreen() || AccountMgr.INSTANCE.isOnBoardingComplete()) {
      displayLandingPage();
    } else {
      Ln.e(TAG + " checkForOnBoardingState never should come here");
      // We should never reach here
      getTrialPeriod();
    }
  }

  @Override
  public void showLoading(boolean show) {
    // The loading parent is clickable only while the spinner shows.
    mLoadingParent.setClickable(show);
    mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onBackPressed() {
    // Back depends on the fragment in frag_container. Create account and sign-in return to the
    // onboarding screen, PIN and child list ask whether to cancel account creation, and an
    // add-child screen with no kids shows the profile dialog instead of leaving.
    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frag_container);
    if (currentFragment instanceof CreateAccountFragment || currentFragment instanceof SignInFragment) {
      getTrialPeriod();
    } else if (currentFragment instanceof OnBoardCreatePin || currentFragment instanceof ChildListFragment) {
      CancelCreateAccountDialog.show(this);
    } else if (currentFragment instanceof AddChildFragment) {
      AddChildFragment addChildFragment = (AddChildFragment) currentFragment;
      if (addChildFragment.isKidsListEmpty()) {
        showProfileDialog();
      } else {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  private void showProfileDialog() {
    boolean tablet = DisplayHelper.isTablet();
    GenericDialog2.Builder builder = new GenericDialog2.Builder()
        .setTitle(getString(R.string.profile_popup_title), tablet ? R.dimen.dp_48 : R.dimen.dp_44)
        .setMessage(getString(R.string.profile_popup_message), tablet ? R.dimen.dp_24 : R.dimen.dp_26)
        .setIcon(R.drawable.profile)
        .setOkButton(getString(R.string.next), R.drawable.next_button_selector);
    GenericDialog2 genericDialog = new GenericDialog2(builder);
    FragmentManager fm = getSupportFragmentManager();
    String tag = "profile_popup";
    Fragment fragment = fm.findFragmentByTag(tag);
    // The tag lookup keeps repeated back presses from stacking a second profile dialog.
    if (fragment == null) {
      genericDialog.show(fm, tag);
    }
  }

  @Override
  public void setActivityResult(int resultCode) {
    Ln.i(TAG + " setActivityResult = " + resultCode);
    // Results that arrive after the activity is destroyed are dropped.
    if (Utils.isDestroyed(this)) {
      return;
    }

    switch (resultCode) {
      case RESULT_SIGN_IN_SUCCESS:
        SKApplication.getInstance().onAppSignIn(true);
        checkForOnBoardingState();
        break;

      case RESULT_RESET_PASSWORD_SUCCESS: {
        // Calls the superclass back handling once per back stack entry, skipping this class's
        // override; with 2 entries it pops twice and returns to the root fragment.
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentCount > 0) {
          for (int i = 0; i < fragmentCount; i ++) {
            super.onBackPressed();
          }
        }
      }
        break;

      case RESULT_COUPON_VALIDATE_SUCCESS:
        CouponValidityPopUp.CouponAppliedSuccessPopUp(getSupportFragmentManager());
        break;

      case RESULT_SHOW_PRICE_CONFIRM_POPUP:
        PriceConfirmPopup.show(this, null);
        break;

      case RESULT_CREATE_ACCOUNT_SUCCESS:
      case RESULT_CREATE_PIN_SUCCESS:
      case RESULT_CREATE_CHILD_SUCCESS:
      case RESULT_PAYMENT_WALL_SUCCESS:
        // Except after child creation, the finished fragment is popped synchronously before the
        // next screen is chosen.
        if(resultCode != RESULT_CREATE_CHILD_SUCCESS) {
          getSupportFragmentManager().popBackStackImmediate();
        }
        checkForOnBoardingState();
        break;
    }
  }

  private void displayPaymentWallFragment() {
    Ln.e(TAG + " checkForOnBoardingState (Kids tablet) PaymentWallFragment");
    PaymentWallFragment1 paymentWallFragment = PaymentWallFragment1.createInstance();
    FragmentUtils.openFragment(this, paymentWallFragment, false, false, true);
  }

  private void displayCreatePINFragment() {
    Ln.i(TAG + " checkForOnBoardingState (Kids tablet) OnBoardCreatePin");
    OnBoardCreatePin onCreatePinFragment = OnBoardCreatePin.createInstance();
    FragmentUtils.openFragment(this, onCreatePinFragment, false, false, true);
  }

  private void displayAddChildFragment() {
    Ln.i(TAG + " checkForOnBoardingState (Kids tablet) ChildListFragment");
    ChildListFragment childListFragment = ChildListFragment.getInstance();
    FragmentUtils.openFragment(this, childListFragment, false, false, true);
  }

  /**
   * finish runs in both branches, so in the background the activity ends without opening the
   * landing page.
   */
  private void displayLandingPage() {
    if (!isAppInBackground()) {
      Ln.i("displayLandingPage");
      startActivity(new Intent(this, LandingPageActivity.class));
    } else {
      Ln.w("WE ARE IN BACKGROUND - NOT SHOWING LANDING PAGE");
    }
    doFinish();
  }

  public void doFinish() {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCancelAccountCreation(CancelCreateAccountDialog.CancelAccountCreationEvent e) {
    Ln.d("onCancelAccountCreation");
    // Cancelling signs out, removes the PIN fragment by its tag and shows the onboarding screen
    // again.
    AccountMgr.INSTANCE.signOut();
    FragmentUtils.removeFragment(this, OnBoardCreatePin.class.getSimpleName());
    getTrialPeriod();
  }

  private void getTrialPeriod() {
    // A stale cached message is cleared first; an empty message triggers a fetch answered in
    // onMessageEvent, and otherwise the onboarding screen opens at once.
    TrialMsgUtils.clearOldTrialMsgIfRequired(mSessionManager);
    String message = TrialMsgUtils.getTrialMsg();
    if (TextUtils.isEmpty(message)) {
      showLoading(true);
      TrialMsgAPI trialMsgAPI = new TrialMsgAPI();
      trialMsgAPI.getTrialInfo();
    } else {
      openOnboardingFragment(message);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(TrialMsgResponse trialMsgResponse) {
    showLoading(false);

    String message;
    // On success the message is read again from TrialMsgUtils; on failure R.string.trial_period is
    // used, so the onboarding screen opens either way.
    if (trialMsgResponse.isSuccess()) {
      message = TrialMsgUtils.getTrialMsg();

    } else {
      message = getString(R.string.trial_period);
    }

    Ln.i(TAG + " new trial message = " + message);
    openOnboardingFragment(message);
  }

  private void openOnboardingFragment(String message) {
    OnboardingFragment onboardingFragment = OnboardingFragment.getInstance();
    Bundle bundle = new Bundle();
    // The onboarding fragment reads the message from the "trial_period" argument.
    bundle.putString("trial_period",message);
    onboardingFragment.setArguments(bundle);
    FragmentUtils.openFragment(this, onboardingFragment, false, false, false);
  }
}
