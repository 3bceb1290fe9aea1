/*
 * Hosts the payment wall screen. onCreate injects dependencies, binds the views and opens
 * PaymentWallFragment1, unless the account says the payment screen is not due and the subscription
 * is valid; in that case it only logs. As FragmentCallback, it lets the hosted fragment show or
 * hide a loading overlay and report result codes. It turns those codes into a coupon success
 * popup, an onboarding-complete event on EventBus or a price confirmation popup. A lock-screen
 * receiver is registered in onCreate and unregistered in onDestroy, where the view binding is also
 * released.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.dialog.PriceConfirmPopup;
import com.samsung.kidsplay.fragments.CouponValidityPopUp;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

public class PaywallActivity extends BaseActivity implements FragmentCallback {
    //-------------------------------------------------------------
    // Members
    //-------------------------------------------------------------

    private Unbinder mUnbinder;

    //-------------------------------------------------------------
    // View
    //-------------------------------------------------------------

    @BindView(R.id.loading)
    protected ProgressBar mLoadingView;

    /**
     * showLoading makes this layout clickable while loading, so it consumes touches that reach it.
     */
    @BindView(R.id.loadingParent)
    RelativeLayout mLoadingParent;


    //-------------------------------------------------------------
    // BaseActivity override
    //-------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.paywall_activity;
    }

    /**
     * Left empty, so title requests from fragments have no effect on this screen.
     */
    @Override
    public void setToolbarTitle(int title) {
    }





    //-------------------------------------------------------------
    // Base Framework
    //-------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before mSessionManager is read below.
        SKApplication.getInstance().getAppComponent().inject(this);
        // Binding has to finish before any fragment calls showLoading, which uses the bound views.
        mUnbinder = ButterKnife.bind(this);

        String onboardingState = mSessionManager.getOnboardingState();

        // The paywall is skipped only when both conditions hold; every other combination opens the
        // payment fragment.
        if (!AccountMgr.INSTANCE.shouldDisplayPaymentScreen() && AccountMgr.INSTANCE.isSubscriptionValid()) {
            Ln.e("onCreate wrong onboarding state " + onboardingState);
        } else {
            Fragment paymentFragment = PaymentWallFragment1.createInstance();
            FragmentUtils.openFragmentIfNotExist(this, paymentFragment, false, false, false);
        }

        registerLockScreenReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLockScreenReceiver();
        // mUnbinder is set in onCreate, so this assumes onCreate ran to the binding step.
        mUnbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //-------------------------------------------------------------
    //  FragmentCallback override
    //-------------------------------------------------------------
    @Override
    public void showLoading(boolean shouldShow) {
        mLoadingParent.setClickable(shouldShow);
        mLoadingView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivityResult(int resultCode) {
        // Only these three codes are handled. For example, 0 posts the onboarding-complete event,
        // and any other value not listed is ignored.
        if (resultCode == NirvanaActivity.RESULT_COUPON_VALIDATE_SUCCESS) {
            CouponValidityPopUp.CouponAppliedSuccessPopUp(getSupportFragmentManager());
        } else if (resultCode == 0) {
            Ln.i("GetStarted - Posting onboarding complete...");
            EventBus.getDefault().post(new OnboardingEvent(OnboardingState.complete));
        } else if (resultCode == NirvanaActivity.RESULT_SHOW_PRICE_CONFIRM_POPUP) {
            PriceConfirmPopup.show(this, null);
        }
    }


}
