/*
 * Shows the current subscription's status, plan price, masked card and any promo code, and drives
 * cancel, reactivate and coupon flows. showPaymentDetails renders everything from the cached
 * AccountMgr subscription info and runs once when the view is created and again after each
 * successful sync. Each user action fires an asynchronous API call, and its result comes back as
 * an event bus event handled on the main thread. A successful subscription update posts a sync,
 * and onSyncResponse re-renders and then reacts to mUserAction. Coupon entry goes from the
 * CouponAPI to the Coupon event, then through CouponApplied and SubmitPaymentAPI to
 * PaymentResponse, sharing mCouponCode, mIsCouponValid and mIsPlanMonthly across those handlers.
 */
package com.samsung.kidsplay.settings;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.CouponDetails;
import com.samsung.kidsplay.account.SubInfo;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.dialog.CancelSubscriptionDialog;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.CouponApplied;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.pojo.PriceConfirmApplied;
import com.samsung.kidsplay.rest.response.Coupon;
import com.samsung.kidsplay.rest.response.PaymentResponse;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.sync.PlanNext;
import com.samsung.kidsplay.rest.response.sync.SubscriptionInfo;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.rest.response.sync.TerritoryPlans;
import com.samsung.kidsplay.utils.CouponType;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.CouponAPI;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageSubscriptionFragment extends BaseFragment {

    private static String TAG = ManageSubscriptionFragment.class.getSimpleName();
    /**
     * Mask placed before the last four card digits, giving for example "**** **** **** 4242".
     */
    private static final String CARD_INITIALS = "**** **** **** ";
    /**
     * ButterKnife fills these view fields, and showPaymentDetails and setTextViews write to them,
     * so they must be bound before either runs.
     */
    @BindView(R.id.statusText)
    protected TextView mStatus;
    @BindView(R.id.subscription_type)
    protected TextView mSubscriptionType;
    @BindView(R.id.subscriptionDetail)
    protected TextView mSubscriptionDetail;
    /**
     * Its text also serves as state: onCancelOrReSubscribeClick compares it to the localized
     * cancel string to choose between cancelling and reactivating.
     */
    @BindView(R.id.reactivate_or_cancel_sub_option)
    protected TextView mCancelOrReactiveTextView;
    @BindView(R.id.reactivate_or_cancel_sub_option_parent)
    protected RelativeLayout mCancelOrReactiveContainer;
    @BindView(R.id.paymentText)
    protected TextView mPayment;
    @BindView(R.id.changePlan)
    protected View mChangePlanContainer;
    @BindView(R.id.changePayment)
    protected View mChangePaymentContainer;
    @BindView(R.id.planTypeWithPrice)
    TextView mPlanTypeWithPrice;
    @BindView(R.id.card_info)
    protected TextView mCardInfo;
    @BindView(R.id.changePlanText)
    protected TextView mChangePlan;
    @BindView(R.id.payment_detail_promocode_apply)
    protected TextView mPromocodeApply;
    @BindView(R.id.changeSubscriptionText)
    protected TextView mUpdatePaymentInformation;
    @BindView(R.id.payment_detail_promocode_message)
    protected TextView mPromocodeMessage;
    @BindView(R.id.payment_detail_promocode)
    protected EditText mPromoCode;
    @BindView(R.id.payment_detail_promocode_image)
    protected ImageView mPromocodeImage;
    @BindView(R.id.promo_label)
    protected TextView mPromoLabel;
    @BindView(R.id.rlPaymentDetailsPromocode)
    protected RelativeLayout mCouponApplyContainer;
    @BindView(R.id.promo_name)
    protected TextView mPromoName;
    @BindView((R.id.promo_code_container))
    protected RelativeLayout mPromoCodeContainer;
    @BindView(R.id.promo_text)
    protected TextView mPromoText;
    @BindView(R.id.next_payment_detail)
    protected TextView mNextPaymentDetail;
    @BindView(R.id.payment_bottom_view)
    protected View mPaymentBottomView;

    /**
     * Set true only by a VALID result in the Coupon handler and reset by clearCouponCode; it
     * decides whether reactivation sends mCouponCode and which promo click handler clears the
     * field.
     */
    boolean mIsCouponValid = false;
    /**
     * Raw promo field text captured in applyCoupon and reused by the later payment and update
     * calls; null after clearCouponCode.
     */
    private String mCouponCode;
    /**
     * True when the validated coupon's duration is "repeating"; passed to SubmitPaymentAPI and
     * maps to "monthly" or "annual" in the PriceConfirmApplied handler.
     */
    private boolean mIsPlanMonthly;
    /**
     * Last action the user started, set before its request goes out, so updateRequiredViews can
     * pick the follow-up once the sync returns; null until any action starts.
     */
    private USER_ACTION_STATES mUserAction = null;
    /**
     * Plan status label for analytics, set per subscription state in showPaymentDetails and read
     * by logSubscriptionCancelEvent.
     */
    private String mMixPanelState;
    /**
     * Localized plan type label from showPaymentDetails, sent with the cancellation analytics
     * event.
     */
    private String mMixPanelPlan;

    public static ManageSubscriptionFragment getInstance() {
        return new ManageSubscriptionFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPaymentDetails();
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Returns true; the @Subscribe handlers below only receive events while the fragment is
        // registered on the event bus.
        return true;
    }

    /**
     * Builds every displayed value into locals first, chooses labels and container visibility by
     * subscription state, and only then writes to the views, so a state that skips a label leaves
     * that view blank.
     */
    private void showPaymentDetails() {
        SubInfo subInfo = AccountMgr.INSTANCE.getSubInfo();
        boolean isFreeTrial = AccountMgr.INSTANCE.isInFreeTrial();
        // Gives a tag such as "en-US", which getLocaleFromString parses back; with no country the
        // tag is "en-", which splits to just "en" and falls back to US.
        String localeStr = getDeviceLanguage() + "-" + getDeviceCountry();
        String nextPayDate = PaymentUtil.getLocaleDateString(subInfo.getSubscription().getNext_payment_date(), localeStr);
        String freeTrialEndDate = "";
        String subType;
        String costScheduled = "";
        String message;
        String statusText;
        String nextPaymentFormat;
        String nextPaymentLabel = "";
        String trialDetailText = "";
        String subscriptionCardStatus = "";
        boolean showCancelSubscription = false;

        // The trial end date is formatted only during a free trial; otherwise it stays empty and
        // no trial text is built from it.
        if (isFreeTrial) {
            freeTrialEndDate = PaymentUtil.getLocaleDateString(subInfo.getSubscription().getTrial_end(), localeStr);
        }

        String planId = subInfo.getSubscription().getPlan_id();
        boolean showPromoContainer = true;

        double planPrice;
        // Falls back to USD when the current plan is not found in the list
        String planCurrency = "usd";

        // Territory plans take priority; the plan list inside the subscription info is used only
        // when none exist for the session territory.
        TerritoryPlans plans = AccountMgr.INSTANCE.getCountryPlansUsingCountryCode(mSessionManager.getTerritory());
        List<PlanNext> planNextList;

        if (plans != null) {
            planNextList = plans.getPlans();
        } else {
            planNextList = subInfo.getPlans();
        }

        // "none" and "monthly" map to their own labels, and any other plan id is shown with the
        // yearly label.
        if (planId.equals("none")) {
            subType = getLocalizedString(R.string.no_plan);
        } else if (planId.equals("monthly")) {
            subType = getLocalizedString(R.string.monthly_text);
        } else {
            subType = getLocalizedString(R.string.yearly_text);
        }
        mMixPanelPlan = subType;
        // Plan amounts are in minor units, so 999 becomes 9.99 and shows as " - $9.99" for usd in
        // en-US. The first matching id wins; with no match costScheduled stays empty and
        // planCurrency stays "usd" for the amounts below.
        for (PlanNext plan : planNextList) {
            if (plan.getId().equals(planId)) {
                planCurrency = plan.getCurrency();
                planPrice = plan.getAmount();
                planPrice = (0.01) * planPrice;
                costScheduled = " - " + getLocaleCurrencyString(planPrice, localeStr, planCurrency);
                break;
            }
        }
        // The card counts as expired by comparing its expiry month and year against the server
        // time, not the device clock.
        boolean isCardExpired = AccountMgr.INSTANCE.isCardExpired(subInfo.getSubscription().getExp_month(), subInfo.getSubscription().getExp_year(), subInfo.getSubscription().getServer_time());
        // Without last four digits the no-card text is shown; with them the masked number appears,
        // wrapped in the expired format when the card has lapsed.
        String subscriptionCardDetails = getLocalizedString(R.string.no_credit_info);
        if (!TextUtils.isEmpty(subInfo.getSubscription().getLast4())) {
            subscriptionCardDetails = CARD_INITIALS + subInfo.getSubscription().getLast4();
            if (isCardExpired) {
                subscriptionCardDetails = String.format(getLocalizedString(R.string.credit_card_expired_format), subscriptionCardDetails);
            }
        }
        AccountMgr.SUBSCRIPTION_STATE subscriptionState = AccountMgr.INSTANCE.getSubscriptionState();
        String promoName = "";
        String cancelOrReactivateText = "";
        boolean isCreditCardOnFile = AccountMgr.INSTANCE.hasCreditCardOnFile();

        Ln.i(TAG + " showPaymentDetails SUBSCRIPTION_STATE = " + subscriptionState);

        // Each case sets the status title, the warning message, the next-payment line, the cancel
        // or reactivate link and whether change plan and change payment are shown.
        switch (subscriptionState) {
            // Promo subscription: the coupon id becomes the promo name, the promo entry box is
            // hidden, and cancel plus change plan appear only when a card is on file.
            case STATE_ACTIVE_WITH_PROMO:
                statusText = (isFreeTrial) ? getLocalizedString(R.string.free_trial_text_for_payment) : getLocalizedString(R.string.subscribed);
                message = "";
                trialDetailText = (isFreeTrial) ? String.format(getLocalizedString(R.string.trial_expires_on), freeTrialEndDate) : "";
                // The next payment amount is also in minor units and uses the currency of the
                // matched plan.
                double price = (0.01) * subInfo.getSubscription().getNext_payment_amount();
                nextPaymentFormat = getLocalizedString(R.string.next_payment_of);
                nextPaymentLabel = String.format(nextPaymentFormat, getLocaleCurrencyString(price, localeStr, planCurrency), nextPayDate);
                Coupon couponData = subInfo.getSubscription().getCoupon();
                if (couponData != null) {
                    promoName = couponData.getId();
                }
                mMixPanelState = "promo code";
                if (couponData != null) {
                    if (isCreditCardOnFile) {
                        cancelOrReactivateText = getLocalizedString(R.string.cancel_subscription_with_underline);
                        showCancelSubscription = true;
                    }
                }
                showPromoContainer = false;
                mChangePlanContainer.setVisibility(isCreditCardOnFile ? View.VISIBLE : View.GONE);
                mChangePaymentContainer.setVisibility(View.VISIBLE);
                break;
            // Card-paid subscription: the cancel link and both change options are always shown.
            case STATE_ACTIVE_WITH_CARD:
                statusText = (isFreeTrial) ? getLocalizedString(R.string.free_trial_text_for_payment) : getLocalizedString(R.string.subscribed);
                message = "";
                trialDetailText = (isFreeTrial) ? String.format(getLocalizedString(R.string.trial_expires_on), freeTrialEndDate) : "";
                double costValue = (0.01) * subInfo.getSubscription().getNext_payment_amount();
                nextPaymentFormat = getLocalizedString(R.string.next_payment_of);
                nextPaymentLabel = String.format(nextPaymentFormat, getLocaleCurrencyString(costValue, localeStr, planCurrency), nextPayDate);
                cancelOrReactivateText = getLocalizedString(R.string.cancel_subscription_with_underline);
                mMixPanelState = "subscribed";
                showCancelSubscription = true;
                mChangePlanContainer.setVisibility(View.VISIBLE);
                mChangePaymentContainer.setVisibility(View.VISIBLE);
                break;
            // Cancelled but still running: the next payment date doubles as the end date, and
            // reactivation is offered only with a card on file.
            case STATE_CANCELED_NOT_EXPIRED:
                message = String.format(getLocalizedString(R.string.subscription_will_end_on), nextPayDate);
                statusText = getLocalizedString(R.string.subscription_cancelled);
                nextPaymentLabel = getLocalizedString(R.string.no_payment_scheduled);
                if (isCreditCardOnFile) {
                    cancelOrReactivateText = getLocalizedString(R.string.reactivate_subscription_with_underline);
                    showCancelSubscription = true;
                }
                mMixPanelState = "cancelled";
                mChangePlanContainer.setVisibility(View.GONE);
                mChangePaymentContainer.setVisibility(View.GONE);
                break;
            // Expired after cancellation: no next-payment line is built, so that view is cleared.
            case STATE_CANCELED_EXPIRED:
                message = String.format(getLocalizedString(R.string.tap_subscribe_to_resubscribe), getLocalizedString(R.string.samsung_kids));
                statusText = getLocalizedString(R.string.subscription_expired);
                if (isCreditCardOnFile) {
                    cancelOrReactivateText = getLocalizedString(R.string.reactivate_subscription_with_underline);
                    showCancelSubscription = true;
                }
                mMixPanelState = "cancelled";
                mChangePlanContainer.setVisibility(View.GONE);
                mChangePaymentContainer.setVisibility(View.GONE);
                break;

            // Failed charge: the warning is the localized prefix followed by the amount and the
            // card's last four digits.
            case STATE_CARD_FAILED_CHARGE:
                message = getLocalizedString(R.string.unable_to_process_payment_of);
                statusText = getLocalizedString(R.string.not_subscribed);
                double costRegCard = (0.01) * subInfo.getSubscription().getNext_payment_amount();
                String nextPayAmt = getLocaleCurrencyString(costRegCard, localeStr, planCurrency);
                message += nextPayAmt + " with card ending in " + subInfo.getSubscription().getLast4();
                mMixPanelState = "failed";
                mChangePlanContainer.setVisibility(View.GONE);
                mChangePaymentContainer.setVisibility(View.VISIBLE);
                break;

            // Expired card: both the warning text and mMixPanelState depend on whether the
            // subscription is still active.
            case STATE_EXPIRED_CARD:
                message = (subInfo.getSubscription().getIsActive()) ? getLocalizedString(R.string.please_update_credit_card) : getLocalizedString(R.string.update_credit_card_resume_service);
                statusText = getLocalizedString(R.string.subscribed);
                double cost = (0.01) * subInfo.getSubscription().getNext_payment_amount();
                nextPaymentFormat = getLocalizedString(R.string.next_payment_of);
                nextPaymentLabel = String.format(nextPaymentFormat, getLocaleCurrencyString(cost, localeStr, planCurrency), nextPayDate);
                mMixPanelState = (subInfo.getSubscription().getIsActive()) ? "subscribed" : "expired";
                mChangePlanContainer.setVisibility(View.GONE);
                mChangePaymentContainer.setVisibility(View.VISIBLE);
                break;

            // Other states blank the texts and hide the link through showCancelSubscription, but
            // they leave the change-plan and change-payment visibility as it was and do not touch
            // mMixPanelState.
            default:
                message = "";
                statusText = "";
                cancelOrReactivateText = "";
                promoName = "";
        }

        // Used only in the debug log below; the view gets its own formatted copy.
        String subTypewithPrice = subType + costScheduled;
        subscriptionCardStatus = "Card Details -----------------------> " + subscriptionCardDetails;
        Log.d(TAG, "Message is -------------------------------> "
                + message + "\nTitle is ---------------------------> "
                + statusText + "\ntrialDetailText is -----------------> "
                + trialDetailText + "\nnextPaymentLabel is ----------------> "
                + nextPaymentLabel + "\nsubscriptionLabel is ---------------> \n"
                + subTypewithPrice + "\n" + subscriptionCardStatus);

        mSubscriptionType.setText(statusText);
        updateStatusSubText(message, trialDetailText, cancelOrReactivateText, promoName, showCancelSubscription);
        mCardInfo.setText(subscriptionCardDetails);
        mNextPaymentDetail.setText(nextPaymentLabel);
        // Because costScheduled starts with " - ", "%s %s" yields for example "Monthly  - $9.99",
        // or "Monthly " when no plan matched.
        mPlanTypeWithPrice.setText(String.format("%s %s", subType, costScheduled));

        // showPromoContainer is false only in the promo state, and this class never makes the
        // coupon entry box visible again.
        if (!showPromoContainer) {
            mCouponApplyContainer.setVisibility(View.GONE);
        }

        // A promo name exists only in the promo state with a coupon attached; the bottom view is
        // shown with it only on tablets.
        if (!promoName.isEmpty()) {
            mPromoCodeContainer.setVisibility(View.VISIBLE);
            boolean isTablet = DisplayHelper.isTablet();
            mPaymentBottomView.setVisibility(isTablet ? View.VISIBLE : View.GONE);
            mPromoName.setText(promoName);
        } else {
            mPromoCodeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The message takes priority over the trial detail; a message shows in red as a warning, and
     * the trial detail or an empty line shows in grey.
     */
    private void updateStatusSubText(String message, String trialDetailText, String cancelOrReactivateText, String promoName, boolean showCancelSubscription) {

        mSubscriptionDetail.setText(!TextUtils.isEmpty(message) ? message : trialDetailText);
        mSubscriptionDetail.setTextColor(
                TextUtils.isEmpty(message) ?
                        ContextCompat.getColor(getActivity(), R.color.color_9e9e9e) :
                        ContextCompat.getColor(getActivity(), R.color.color_f41e06));

        mCancelOrReactiveContainer.setVisibility(showCancelSubscription ? View.VISIBLE : View.GONE);
        mCancelOrReactiveTextView.setText(cancelOrReactivateText);
        // The underline flag is ORed into the existing paint flags so the others are kept.
        mCancelOrReactiveTextView.setPaintFlags(mCancelOrReactiveTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Splits a tag such as "fr-CA" into Locale("fr", "CA"); a tag with no country part, such as
     * "en", becomes Locale("en", "US").
     */
    private Locale getLocaleFromString(String localeStr) {
        Log.i(TAG, "getLocaleFromString is  : " + localeStr);
        String[] parts = localeStr.split("-");
        String country = "US";
        if (parts.length > 1) {
            country = parts[1];
        }
        return new Locale(parts[0], country);
    }

    /**
     * Treats the literal strings "null" and "undefined" as missing, the same as a real null.
     */
    private boolean isNullOrUndefined(String str) {
        return (str == null || str.equals("null") || str.equals("undefined")) ? true : false;
    }

    /**
     * Formats in the device locale's style but with the plan's currency, e.g. 9.99 with "en-US"
     * and "eur" gives "€9.99". A missing currency keeps the locale default, and an unknown code
     * makes Currency.getInstance throw IllegalArgumentException.
     */
    public String getLocaleCurrencyString(double value, String deviceLocale, String currencyType) {
        Log.i(TAG, "getLocaleCurrencyString is  : " + deviceLocale);
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(getLocaleFromString(deviceLocale));
        if (!isNullOrUndefined(currencyType))
            numberFormat.setCurrency(Currency.getInstance(currencyType.toUpperCase()));
        return numberFormat.format(value);
    }

    private String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {
        mActivityCallbackListener.showLoading(false);
        if (response.isSuccess()) {
            updateRequiredViews(response);
        } else {
            logFailureEvent(response.getError());
            displayMessage(response.getError());
        }
    }

    /**
     * Re-renders from the refreshed data first, then overrides the link text, because
     * onCancelOrReSubscribeClick reads that text to decide the next action.
     */
    private void updateRequiredViews(SyncResponse response) {
        showPaymentDetails();
        switch (mUserAction) {
            case CANCEL_SUBSCRIPTION:
                displayMessage(getLocalizedString(R.string.subscription_cancel_success));
                mCancelOrReactiveTextView.setText(getLocalizedString(R.string.reactivate_subscription_with_underline));
                // response.isSuccess() is always true here, since this method is reached only on
                // success.
                logSubscriptionCancelEvent(response.isSuccess());
                break;
            case REACTIVATE_SUBSCRIPTION:
                displayMessage(getLocalizedString(R.string.reactivate_sub_success));
                mCancelOrReactiveTextView.setText(getLocalizedString(R.string.cancel_subscription_with_underline));
                break;
            case COUPON_APPLIED:
                clearCouponCode();
                break;
            default:
                break;
        }
    }

    /**
     * On success it records today's date and mMixPanelState as user properties and as a super
     * property; the cancellation event with the plan type is logged either way.
     */
    private void logSubscriptionCancelEvent(boolean isSuccess) {
        try {
            if (isSuccess) {
                String date = AnalyticsUtils.getTodaysDate();
                Ln.d(TAG + " date : " + date);
                JSONObject userProperties = new JSONObject();
                userProperties.put("cancellation date", date);
                userProperties.put("plan status", mMixPanelState);
                AnalyticsManager.INSTANCE.addPeopleProperties(userProperties);
                AnalyticsManager.INSTANCE.addSuperProperty("plan status", mMixPanelState);
            }
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("plan type", mMixPanelPlan);
            AnalyticsManager.INSTANCE.logEvent("subscription cancelled", eventProperties);
        } catch (JSONException e) {
            Ln.e(TAG + " Exception " + e.getMessage());
        }
    }

    @Override
    protected void setTextViews() {
        mStatus.setText(getLocalizedString(R.string.status_text));
        mPayment.setText(getLocalizedString(R.string.payment_text));
        mChangePlan.setText(getLocalizedString(R.string.change_plan));
        mUpdatePaymentInformation.setText(getLocalizedString(R.string.change_payment));
        mPromocodeApply.setText(getLocalizedString(R.string.apply));
        mPromocodeMessage.setText(getLocalizedString(R.string.coupon_remove_code));
        mPromoText.setText(getLocalizedString(DisplayHelper.isTablet() ? R.string.promo_gift_code : R.string.promo_gift_code_with_next_line));
        TextSpanUtils.setUnderlineSpan(mCancelOrReactiveTextView);
        mPromoLabel.setText(getLocalizedString(R.string.subscription_will_resume_after_code_expires));
    }

    /**
     * Without a network it shows an error screen; otherwise it only opens the confirmation dialog,
     * and the request itself is sent from onCancelRequest.
     */
    private void cancelSubscription() {
        if (!Utils.isNetworkAvailable(getActivity()))
            IntentUtils.launchError(new ErrorItem(getLocalizedString(R.string.network_error), false));
        else {
            CancelSubscriptionDialog.show(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelRequest(CancelSubscriptionDialog.CancelSubscriptionEvent event) {
        Ln.d("onCancelRequest");
        mUserAction = USER_ACTION_STATES.CANCEL_SUBSCRIPTION;
        mActivityCallbackListener.showLoading(true);
        new SubscriptionUpdateAPI().update(null, "cancel", false, mSessionManager.getTerritory());
    }

    @OnClick(R.id.reactivate_or_cancel_sub_option)
    public void onCancelOrReSubscribeClick() {
        String userAction = mCancelOrReactiveTextView.getText().toString();
        if (userAction.equals(getLocalizedString(R.string.cancel_subscription_with_underline))) {
            cancelSubscription();
        } else {
            mUserAction = USER_ACTION_STATES.REACTIVATE_SUBSCRIPTION;
            mActivityCallbackListener.showLoading(true);
            SubscriptionInfo info = AccountMgr.INSTANCE.getSubInfo().getSubscription();
            if (info != null) {
                new SubscriptionUpdateAPI().update(mIsCouponValid ? mCouponCode : null, info.getPlan_id(), false, mSessionManager.getTerritory());
            }
        }
    }

    @OnClick(R.id.payment_detail_promocode_message)
    public void onPromoCodeMesageClick() {
        if (mIsCouponValid)
            clearCouponCode();
    }

    @OnClick(R.id.payment_detail_promocode_image)
    public void onPromoCodeImageClick() {
        if (!mIsCouponValid)
            clearCouponCode();
    }

    @OnClick(R.id.changePlan)
    protected void onPlanChangeClick() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            displayMessage(R.string.connection_unavailable);
            return;
        }
        FragmentUtils.openFragment(getActivity(), ChangePlanFragment.getInstance(), false, true, true);
    }

    @OnClick(R.id.changePayment)
    protected void onPaymentDetailClicked() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            displayMessage(R.string.connection_unavailable);
            return;
        }
        FragmentUtils.openFragment(getActivity(), ChangePaymentDetailFragment1.getInstance(), false, true, true);
    }

    @OnClick(R.id.payment_detail_promocode_apply)
    public void onPromoCodeApply () {
        applyCoupon();
    }

    /**
     * An empty field shows a validation message. Otherwise it hides the apply button and message
     * and sends the code, and the result comes back as a Coupon event.
     */
    private void applyCoupon() {
        mCouponCode = mPromoCode.getText().toString();
        if (TextUtils.isEmpty(mCouponCode)) {
            displayMessage(R.string.coupon_code_validation);
        } else {
            mActivityCallbackListener.showLoading(true);
            mPromocodeApply.setVisibility(View.GONE);
            mPromocodeMessage.setVisibility(View.GONE);
            new CouponAPI().apply(mCouponCode, mSessionManager.getTerritory());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull CouponApplied event) {
        mActivityCallbackListener.showLoading(false);
        if (event.ismSuccess()) {
            String last4Digit = AccountMgr.INSTANCE.getSubInfo().getSubscription().getLast4();
            if (!TextUtils.isEmpty(last4Digit)) {
                mActivityCallbackListener.showLoading(true);
                new SubmitPaymentAPI().submit(mIsPlanMonthly, Utils.getCoupon(mCouponCode));
            } else {
                mActivityCallbackListener.showLoading(false);
                displayMessage(String.format(getLocalizedString(R.string.credit_card_update_details_format),
                        getLocalizedString(R.string.update_credit_card_details),
                        getLocalizedString(R.string.update_credit_card_subtext)));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull PriceConfirmApplied event) {
        if (event.ismSuccess()) {
            new SubscriptionUpdateAPI().update(mCouponCode,
                    mIsPlanMonthly ? "monthly" : "annual", false, mSessionManager.getTerritory());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentResponse event) {
        if (event.isSuccess()) {
            if (event.getMessage() != null)
                SharedPreferenceHelper.INSTANCE.putString(
                        "pricePopUpMessage",
                        event.getMessage());

            mActivityCallbackListener.setActivityResult(3);
        } else {
            mActivityCallbackListener.showLoading(false);
            Ln.e("Plan update failed.");
            logFailureEvent(event.getMessage());
            ErrorDialog.show(getActivity(), event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionUpdateResponse event) {
        if (event.isSuccess()) {
            postSyncRequest(null);
        } else {
            logFailureEvent(event.getMessage());
            mActivityCallbackListener.showLoading(false);
            ErrorDialog.show(getActivity(), event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Coupon coupon) {
        mActivityCallbackListener.showLoading(false);
        switch (AccountMgr.INSTANCE.isValidCoupon(coupon)) {

            case VALID:
                mIsCouponValid = true;
                mUserAction = USER_ACTION_STATES.COUPON_APPLIED;
                updatePromoCodeView(mIsCouponValid, getLocalizedString(R.string.coupon_remove_code));
                break;
            case INVALID:
                updatePromoCodeView(mIsCouponValid, getLocalizedString(R.string.coupon_invalid_code));
                break;
            case ALREADY_REDEEMED:
                updatePromoCodeView(mIsCouponValid, getLocalizedString(R.string.code_already_redeemed));
                break;
            default:
                Ln.w("Unknown state of coupon validation");
                break;
        }

        // The checks below run only while a coupon is marked valid.
        if (mIsCouponValid) {
            // A "repeating" coupon counts as monthly and is refused for a subscription whose plan
            // id is "annual".
            mIsPlanMonthly = coupon.getDuration().equals(CouponType.repeating.toString());
            String planId = AccountMgr.INSTANCE.getSubInfo().getSubscription().getPlan_id();

            if (mIsPlanMonthly && planId.equals("annual")) {
                displayMessage(R.string.cannot_apply_coupon);
                return;
            }

            // A "once" coupon targets the annual plan and any other targets monthly. A match with
            // the current plan id gives the apply message; otherwise an "annual" subscription gets
            // the switch-to-monthly text and any other plan gets the switch-to-yearly text.
            String planType = coupon.getDuration().equals(CouponType.once.toString())
                    ? "annual" : "monthly";
            String message;

            if (planType.equals(planId)) {
                message = String.format(getLocalizedString(R.string.apply_to_account),
                        mSessionManager.getEmailId());
            } else if (planId.equals("annual")) {
                message = String.format(getLocalizedString(R.string.change_plan_to_monthly),
                        mSessionManager.getEmailId());
            } else {
                message = String.format(getLocalizedString(R.string.change_plan_to_yearly),
                        mSessionManager.getEmailId());
            }

            // Collects the coupon's metadata description, the typed code, the chosen message and
            // both discounts, stores them under "couponData", and hands off with result code 2.
            CouponDetails details = new CouponDetails();
            details.setCouponValue((String) ((Map) coupon.getMetadata()).get("description"));
            details.setCouponCode(mPromoCode.getText().toString());
            details.setCouponAppliedInfo(message);
            details.setPercentOff(coupon.getPercent_off());
            details.setAmountOff(coupon.getAmount_off());

            SharedPreferenceHelper.INSTANCE.secureSet("couponData", details);
            mActivityCallbackListener.setActivityResult(2);
        }
    }

    /**
     * Returns the promo entry to its initial look, with the apply button shown, the icon and
     * message hidden and the field empty, and drops the code and its valid flag.
     */
    private void clearCouponCode() {
        mCouponCode = null;
        mIsCouponValid = false;
        mPromocodeApply.setVisibility(View.VISIBLE);
        mPromocodeImage.setVisibility(View.INVISIBLE);
        mPromocodeMessage.setText("");
        mPromocodeMessage.setVisibility(View.INVISIBLE);
        mPromoCode.setText("");
    }

    /**
     * Shows the approved icon with green text when success is true, and the error icon with red
     * text otherwise.
     */
    public void updatePromoCodeView(boolean success, String msg) {
        mPromocodeImage.setVisibility(View.VISIBLE);
        mPromocodeImage.setImageResource(success ? R.drawable.approved : R.drawable.error);
        mPromocodeMessage.setVisibility(View.VISIBLE);
        mPromocodeMessage.setText(msg);
        mPromocodeMessage.setTextColor(success ? Color.GREEN : Color.RED);
    }
    /**
     * Every failure, from sync, payment or update, is logged as a "promo code added" event marked
     * unsuccessful, with the reason attached; JSON errors are ignored.
     */
    private void logFailureEvent(String message) {
        try {
            JSONObject logEventObject = new JSONObject();
            logEventObject.put("payment successful", false);
            logEventObject.put("failure reason", message);
            AnalyticsManager.INSTANCE.logEvent("promo code added", logEventObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Actions whose completion updateRequiredViews reacts to after a sync.
     */
    private enum USER_ACTION_STATES {CANCEL_SUBSCRIPTION, REACTIVATE_SUBSCRIPTION, COUPON_APPLIED}

    @Override
    protected int getLayoutId() {
        return R.layout.manage_subscription;
    }
    @Override
    public int getTitleId() {
        return R.string.manage_subscription;
    }
}
