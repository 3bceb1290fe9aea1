/*
 * Hosts the settings screens in one fragment container, starting with SettingsFragment, and acts
 * as their FragmentCallback for the loading indicator, toolbar title and result popups. Back
 * presses go to the shown BaseFragment first; otherwise the back stack pops and the title follows
 * the fragment now on top. While it exists, the activity listens on the event bus and finishes on
 * a KHAppResumedEvent when KHManager reports KH mode.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.PriceConfirmPopup;
import com.samsung.kidsplay.fragments.CouponValidityPopUp;
import com.samsung.kidsplay.kidshome.KHAppResumedEvent;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity implements FragmentCallback {
  private static final String TAG = SettingsActivity.class.getSimpleName();

  @BindView(R.id.toolbar_back) protected ImageView mBack;
  @BindView(R.id.toolbar_title) protected TextView mTitle;
  @BindView(R.id.loading) protected ProgressBar mLoadingView;
    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;

  private Unbinder mUnbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUnbinder = ButterKnife.bind(this);
    // EventBus throws when an already registered subscriber registers again, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    showLoading(false);
    FragmentUtils.openFragmentIfNotExist(this, SettingsFragment.getInstance(null), false, false, false);
    mBack.setOnClickListener(v -> onBackPressed());
    registerLockScreenReceiver();
  }

  /**
   * While the spinner shows, its parent is made clickable so it takes the touches instead of the
   * views below it.
   */
  @Override public void showLoading(boolean visible) {
    if(mLoadingView != null) {
        mLoadingParent.setClickable(visible);
      mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void setActivityResult(int resultCode) {
      // Code 2 shows the coupon-applied popup and code 3 the price confirmation popup; any other
      // code does nothing.
      if (resultCode == 2) {
          CouponValidityPopUp.CouponAppliedSuccessPopUp(getSupportFragmentManager());
      } else if (resultCode == 3) {
          PriceConfirmPopup.show(this, mLoadingView);
      }
  }

  @Override public void setToolbarTitle(int titleId) {
    // An id of 0 keeps the current title, since 0 is never a valid resource id.
    if(titleId != 0) mTitle.setText(getLocalizedString(titleId));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.settings;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    unregisterLockScreenReceiver();
    if(mUnbinder != null) mUnbinder.unbind();
  }

  @Override
  public void onBackPressed() {
    // If the shown BaseFragment consumes the press, nothing else happens: no pop and no title
    // change.
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.frag_container);
    if(f instanceof BaseFragment) {
      if(((BaseFragment) f).canHandleOnBackPress()) return;
    }
    super.onBackPressed();
    // Looked up again after the pop so the title comes from the fragment now on top; a title id of
    // 0 keeps the old title.
    f = getSupportFragmentManager().findFragmentById(R.id.frag_container);
    if(f instanceof BaseFragment) {
      int resId = ((BaseFragment) f).getTitleId();
      if(resId != 0) mTitle.setText(getLocalizedString(resId));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onKHHomeBtnPressed(KHAppResumedEvent event) {
    if(KHManager.INSTANCE.isKHMode()) finish();
  }

}
