/*
 * Shows the monthly and annual prices for the user's territory, highlights the user's current
 * plan, and lets the user switch to the other plan. A tap on a plan panel changes only the
 * highlight and whether the update button is enabled; the update button sends a plan-change
 * request, but only when a card is on file. The results come back as EventBus events handled on
 * the main thread: a PaymentResponse stores the total and a message and passes result code 3 to
 * the activity, a successful PriceConfirmApplied starts a subscription update to the other plan,
 * and a successful update posts a sync whose response refreshes mSubInfo and logs analytics.
 * mSubInfo decides which plan counts as current, and mTotal carries the payment total from the
 * PaymentResponse handler to the analytics logged after the sync.
 */
package com.samsung.kidsplay.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.SubInfo;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.PriceConfirmApplied;
import com.samsung.kidsplay.rest.response.PaymentResponse;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.sync.PlanNext;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.rest.response.sync.TerritoryPlans;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replace/update the current subscription plan
 */
public class ChangePlanFragment extends BaseFragment {

  /**
   * Used as a prefix in the log message written when analytics JSON cannot be built.
   */
  private static final String TAG = ChangePlanFragment.class.getSimpleName();
  /**
   * Snapshot of the subscription, read in onViewCreated and refreshed after a successful sync; its
   * isMonthlyPlan flag decides which plan counts as current in every handler.
   */
  private SubInfo mSubInfo;
  /**
   * Set from a successful PaymentResponse, logged as "total cost" after a successful sync, and
   * reset to 0 after every sync response.
   */
  private int mTotal;
  @BindView(R.id.tvPaymentYearlyPlan) protected TextView mYearlyPlanText;
  @BindView(R.id.tvPaymentMonthlyPlan) protected TextView mMonthlyPlanText;
  @BindView(R.id.payment_detail_monthly_plan) protected ConstraintLayout mMonthlyPlan;
  @BindView(R.id.payment_detail_yearly_plan) protected ConstraintLayout mYearlyPlan;
  @BindView(R.id.update_subscription_btn) AppCompatButton mUpdateButton;
  @BindView(R.id.tvPaymentYearlyPlanRate) TextView mYearlyPrice;
  @BindView(R.id.tvPaymentMonthlyPlanRate) TextView mMonthlyPrice;
  @BindView(R.id.tvPaymentMonthlyPlanRatePay) protected TextView mMonthlyPlanInfo;
  @BindView(R.id.tvPaymentYearlyPlanRatePay) protected TextView mYearlyPlanInfo;
  @BindView(R.id.updatePlanText) protected TextView mUpdatePlanHeaderText;
  @BindView(R.id.tv_year_tag) protected TextView mYearlyTag;
  @BindView(R.id.tv_month_tag) protected TextView mMonthlyTag;
  @BindView(R.id.txt_taxes) protected TextView mTaxes;


  public static ChangePlanFragment getInstance() {
    return new ChangePlanFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mSubInfo = AccountMgr.INSTANCE.getSubInfo();
    // Plans for the session's territory are used when they exist; otherwise the fragment falls
    // back to the plans in the user's subscription.
    TerritoryPlans countryPlans = AccountMgr.INSTANCE.getCountryPlansUsingCountryCode(mSessionManager.getTerritory());
    List<PlanNext> appliedPlans = countryPlans != null ? countryPlans.getPlans() : mSubInfo.getPlans();
    String locale = PaymentUtil.getDeviceLocale();
    double yearPriceDivByTwelve = 0;
    double amount;
    String monthlyPlanRate = "";
    String yearlyPlanRate = "";
    String currencyCode = "usd";
    // Only the ids "monthly" and "annual" are used. If one of them is missing, its rate stays an
    // empty string and the per-month yearly price stays 0. currencyCode ends as the currency of
    // the last matching plan, or "usd" if neither plan matches.
    for (PlanNext plan : appliedPlans) {
      if (plan.getId().equals("monthly")) {
        currencyCode = plan.getCurrency().toUpperCase();
        amount = plan.getAmount();
        // The amount is treated as hundredths of the currency unit, so for example 499 becomes
        // 4.99.
        double monthPrice = amount * 0.01;
        monthlyPlanRate = PaymentUtil.getLocaleCurrencyString(monthPrice, locale, currencyCode);
      } else if (plan.getId().equals("annual")) {
        currencyCode = plan.getCurrency().toUpperCase();
        amount = plan.getAmount();
        amount *= 0.01;
        // This rounds down to whole cents and never rounds up. For example, 5999 becomes 59.99,
        // divided by 12 gives 4.99916, times 100 gives 499.916, the floor is 499, and the result
        // is 4.99.
        yearPriceDivByTwelve = Math.floor(amount / 12 * 100) / 100;
        yearlyPlanRate = PaymentUtil.getLocaleCurrencyString(amount, locale, currencyCode);
      }
    }
    // The main yearly price label shows the per-month equivalent, while the full annual amount
    // appears only in the pay-after-trial text below.
    String yearlyPricePerMonth = PaymentUtil.getLocaleCurrencyString(yearPriceDivByTwelve, PaymentUtil.getDeviceLocale()
        , currencyCode);
    mYearlyPrice.setText(yearlyPricePerMonth);
    String pay_after_trial = getLocalizedString(R.string.pay_after_trial_ends_yearly);
    String pay_after_trial_text = String.format(pay_after_trial, yearlyPlanRate);
    mYearlyPlanInfo.setText(pay_after_trial_text);
    // The yearly tag reuses monthly_tag because mYearlyPrice shows a per-month figure.
    mYearlyTag.setText(getLocalizedString(R.string.monthly_tag));
    mMonthlyPrice.setText(monthlyPlanRate);
    mMonthlyTag.setText(getLocalizedString(R.string.monthly_tag));
    String month_pay_after_trial_text = String.format(getLocalizedString(R.string.pay_after_trial_ends_monthly), monthlyPlanRate);
    mMonthlyPlanInfo.setText(month_pay_after_trial_text);
    // The highlight starts on the current plan, and the update button state is left unchanged
    // until the user taps a plan.
    boolean isMonthlySelected = mSubInfo.getSubscription().isMonthlyPlan();
    highlightActivePlan(isMonthlySelected);
  }

  /**
   * Returns the integer value of the layout to be set as content
   */
  @Override
  protected int getLayoutId() {
    return R.layout.change_plan;
  }

  /**
   * Returns the resource ID of the title used when fragment opens.
   */
  @Override
  public int getTitleId() {
    return R.string.change_plan;
  }

  /**
   * Processes the sync response
   */
  @Override
  protected void onSyncResponse(SyncResponse syncResponse) {
    // On success the button is disabled and mSubInfo is refreshed before logPlanChangeEvent, so
    // the logged status and plan id come from the updated subscription.
    mActivityCallbackListener.showLoading(false);
    if (syncResponse.isSuccess()) {
      displayMessage(R.string.subscription_update_success);
      mSubInfo = AccountMgr.INSTANCE.getSubInfo();
      mUpdateButton.setEnabled(false);
      logPlanChangeEvent();
    } else {
      logFailureEvent(syncResponse.getError());
      mActivityCallbackListener.showLoading(false);
      displayMessage(syncResponse.getError());
    }
    // The total is cleared on both paths, so a later change does not report a stale cost.
    mTotal = 0;
  }

  @Override
  protected void setTextViews() {
    // Only the fixed labels are set here; the price texts are filled in onViewCreated from the
    // plan data.
    mUpdatePlanHeaderText.setText(getLocalizedString(R.string.update_payment_plan));
    mYearlyPlanText.setText(getLocalizedString(R.string.yearly_plan));
    mMonthlyPlanText.setText(getLocalizedString(R.string.monthly_plan));
    mUpdateButton.setText(getLocalizedString(R.string.update));
    mTaxes.setText(getLocalizedString(R.string.taxes_apply));
  }

  /**
   * True if the handling is required; otherwise, false
   */
  @Override
  protected boolean isEventBusRegistrationRequired() {
    // The @Subscribe handlers below depend on this fragment being registered with the event bus.
    return true;
  }

  /**
   * Used to set the background of the selected plan type.
   *
   * @param isMonthly
   */
  private void highlightActivePlan(boolean isMonthly) {
    // Visual only: the selected panel gets the colorBlue background with white text, and the other
    // gets color_dedede with color_696969 text. It does not change mSubInfo or the button.
    FragmentActivity activity = getActivity();
    mMonthlyPlan.setBackground(isMonthly ? getResources().getDrawable(R.color.colorBlue) : getResources().getDrawable(R.color.color_dedede));
    mYearlyPlan.setBackground(isMonthly ? getResources().getDrawable(R.color.color_dedede) : getResources().getDrawable(R.color.colorBlue));
    mMonthlyPlanText.setTextColor(isMonthly ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
    mMonthlyPlanInfo.setTextColor(isMonthly ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
    mMonthlyPrice.setTextColor(isMonthly ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
    mMonthlyTag.setTextColor(isMonthly ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
    mYearlyPlanText.setTextColor(isMonthly ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
    mYearlyPlanInfo.setTextColor(isMonthly ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
    mYearlyPrice.setTextColor(isMonthly ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
    mYearlyTag.setTextColor(isMonthly ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
  }

  @OnClick(R.id.payment_detail_monthly_plan)
  protected void onMonthlyPlanSelected() {
    // Highlight as selected
    highlightActivePlan(true);
    // The button is enabled only when the highlighted plan differs from the current one, so
    // picking the current plan again cannot send a request.
    if (mSubInfo.getSubscription().isMonthlyPlan()) {
      mUpdateButton.setEnabled(false);
    } else {
      mUpdateButton.setEnabled(true);
    }
  }

  @OnClick(R.id.payment_detail_yearly_plan)
  protected void onYearlyPlanSelected() {
    // Highlight as selected
    highlightActivePlan(false);
    // This mirrors onMonthlyPlanSelected: choosing yearly is an actual change only when the
    // current plan is monthly.
    if (mSubInfo.getSubscription().isMonthlyPlan()) {
      mUpdateButton.setEnabled(true);
    } else {
      mUpdateButton.setEnabled(false);
    }
  }

  /**
   * Changes from monthly to yearly subscription and vice versa
   */
  @OnClick(R.id.update_subscription_btn)
  public void clickNext() {
    // The card check reads a fresh SubInfo from AccountMgr, but the plan flag sent below comes
    // from the mSubInfo field.
    SubInfo subInfo = AccountMgr.INSTANCE.getSubInfo();
    String last4 = subInfo.getSubscription().getLast4();
    // Only change the plan when a card is on file.
    if (!TextUtils.isEmpty(last4)) {
      mActivityCallbackListener.showLoading(true);
      SubmitPaymentAPI submitPaymentAPI = new SubmitPaymentAPI();
      // The loading indicator turned on above stays visible until one of the response handlers
      // hides it.
      submitPaymentAPI.changePlan(!mSubInfo.getSubscription().isMonthlyPlan(), "");
    } else {
      // Disable button & let user enter CC info.
      mUpdateButton.setEnabled(false);
      String creditCardDetails = getLocalizedString(R.string.credit_card_update_details_format);
      String message = String.format(creditCardDetails, getLocalizedString(R.string.update_credit_card_details), getLocalizedString(R.string.update_credit_card_subtext));
      displayMessage(message);
    }
  }

  /**
   * Processes the response from the subscription change API call and returns
   * the result to the activity.
   *
   * @param response
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PaymentResponse response) {
    mActivityCallbackListener.showLoading(false);
    if (response.isSuccess()) {
      // The total is kept for logPlanChangeEvent, and the server message is saved under
      // "pricePopUpMessage" for whatever reads that preference later.
      mTotal = response.getTotal();
      SharedPreferenceHelper.INSTANCE.putString("pricePopUpMessage", response.getMessage());
      mActivityCallbackListener.setActivityResult(3);
    } else {
      // On failure the analytics event is logged first and then the message is shown in an error
      // dialog.
      logFailureEvent(response.getMessage());
      Ln.e("Plan update failed.");
      ErrorDialog.show(getActivity(), response.getMessage());
    }
  }

  /**
   * Handles the price confirmation.
   *
   * @param priceConfirmApplied
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PriceConfirmApplied priceConfirmApplied) {
    // Nothing happens unless the confirmation succeeded. The requested plan is always the other
    // one: "annual" when the current plan is monthly, otherwise "monthly".
    if (priceConfirmApplied.ismSuccess()) {
      mActivityCallbackListener.showLoading(true);
      new SubscriptionUpdateAPI().update(null, mSubInfo.getSubscription().isMonthlyPlan() ?
          "annual" : "monthly", false, mSessionManager.getTerritory());
    }
  }

  /**
   * Handles the subscription update response.
   *
   * @param subscriptionUpdateResponse
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(SubscriptionUpdateResponse subscriptionUpdateResponse) {
    if (subscriptionUpdateResponse.isSuccess()) {
      // Loading stays visible on success; onSyncResponse hides it once the sync triggered here
      // completes.
      postSyncRequest(null);
    } else {
      logFailureEvent(subscriptionUpdateResponse.getMessage());
      mActivityCallbackListener.showLoading(false);
      ErrorDialog.show(getActivity(), subscriptionUpdateResponse.getMessage());
    }
  }

  /**
   * Logs an event with plan details to analytics.
   */
  private void logPlanChangeEvent() {
    // The plan status goes both to a super property and to a people property, and the event
    // records mTotal and the plan id. A JSON error is only logged, so the success path continues.
    try {
      AnalyticsManager.INSTANCE.addSuperProperty("plan status", mSubInfo.getSubscription().getStatus());
      JSONObject peopleProperties = new JSONObject();
      peopleProperties.put("plan status", mSubInfo.getSubscription().getStatus());
      AnalyticsManager.INSTANCE.addPeopleProperties(peopleProperties);
      JSONObject eventProperties = new JSONObject();
      eventProperties.put("total cost", mTotal);
      eventProperties.put("plan type", mSubInfo.getSubscription().getPlan_id());
      AnalyticsManager.INSTANCE.logEvent("Change plan", eventProperties);
    } catch (JSONException e) {
      Ln.e(TAG + " Exception " + e.getMessage());
    }
  }

  /**
   * Failures use the same "Change plan" event name, with "payment successful" set to false and the
   * reason attached. JSON errors are swallowed so analytics cannot interrupt the error handling.
   */
  private void logFailureEvent(String fReason) {
    try {
      JSONObject props = new JSONObject();
      props.put("payment successful", false);
      props.put("failure reason", fReason);
      AnalyticsManager.INSTANCE.logEvent("Change plan", props);
    } catch (JSONException e) {
      // ignored
    }
  }

  @Override
  public boolean canHandleOnBackPress() {
    return false;
  }
}
