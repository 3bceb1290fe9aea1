/*
 * Runs the onboarding paywall, where the user picks a monthly or annual plan, sees prices for the
 * country chosen in the spinner, enters card details and subscribes, with or without a coupon. The
 * Next button goes through processPaymentRequest, which validates the card, writes the country
 * code into the session and hands off to callStripeTokenAPi. Later steps arrive as EventBus events
 * or base-class callbacks: PaymentResponse, then PriceConfirmApplied, then
 * onSubscriptionUpdateResponse, then the congrats popup or postSync, and finally onSyncResponse.
 * mIsPlanMonthly, mIsCardInfoRequired and the coupon fields are shared by all of these steps.
 */
package com.samsung.kidsplay.onboarding;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.busevents.CongratsPopupEvent;
import com.samsung.kidsplay.busevents.SwitchPlanPopUpEvent;
import com.samsung.kidsplay.dialog.CouponDialogFragment;
import com.samsung.kidsplay.dialog.SwitchPlanPopup;
import com.samsung.kidsplay.fragments.PaymentBaseFragment;
import com.samsung.kidsplay.fragments.SeeAllBenefitsPopUp;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.CountriesPojo;
import com.samsung.kidsplay.pojo.CouponApplied;
import com.samsung.kidsplay.pojo.PriceConfirmApplied;
import com.samsung.kidsplay.rest.response.PaymentResponse;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.sync.PlanNext;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.rest.response.sync.TerritoryPlans;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.CustomSpinner;
import com.samsung.kidsplay.webapis.SubmitPaymentAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWallFragment1 extends PaymentBaseFragment {

    private static final String TAG = PaymentWallFragment1.class.getSimpleName();
    /**
     * Monthly and yearly plan cards bound by Butter Knife; highLightText recolors the two groups
     * as mirror images, so only one plan looks selected.
     */
    @BindView(R.id.payment_detail_monthly_plan)
    protected ViewGroup mMonthlyPlan;
    @BindView(R.id.payment_detail_yearly_plan)
    protected ViewGroup mYearlyPlan;
    @BindView(R.id.tv_year_tag)
    protected TextView mYearlyTag;
    @BindView(R.id.tv_month_tag)
    protected TextView mMonthlyTag;

    @BindView(R.id.tvPaymentMonthlyPlan)
    protected TextView mMonthlyPlanText;
    @BindView(R.id.tvPaymentYearlyPlan)
    protected TextView mYearlyPlanText;

    @BindView(R.id.tvPaymentMonthlyPlanRate)
    protected TextView mMonthlyRateText;
    @BindView(R.id.tvPaymentYearlyPlanRate)
    protected TextView mYearlyRateText;

    @BindView(R.id.tvPaymentMonthlyPlanRatePay)
    protected TextView mMonthlyPlanInfo;
    @BindView(R.id.tvPaymentYearlyPlanRatePay)
    protected TextView mYearlyPlanInfo;

    /**
     * Passed to getPlansCountryNamesForLocale in getCountries and read by getCountryCode using the
     * spinner's display name; if no entry exists for that name, getCountryCode returns null.
     */
    private Map<String, String> countryMap = new HashMap<>();

    /**
     * Updated only by a successful coupon; a failed coupon leaves the previous value. While it is
     * true, onClick asks for confirmation before switching plans, and showCongratsPopUp shows no
     * discard message.
     */
    private boolean mIsCardInfoRequired;

    public static PaymentWallFragment1 createInstance() {
        return new PaymentWallFragment1();
    }

    @Override
    public int getPayWallLayout() {
        return R.layout.onboarding_payment_wall;
    }

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Kept true because the @Subscribe handlers below take plan-switch, price-confirm, payment
        // and congrats events.
        return true;
    }

    @Override
    protected void setTextViews() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.disablingAutoFill(getActivity());

        // Focus starts in the card number field, with the cursor placed after any text already in
        // it.
        etCardNumber.requestFocus();
        etCardNumber.setSelection(etCardNumber.getText().length());

        CustomSpinner countrySpinner = (CustomSpinner) view.findViewById(R.id.payment_detail_country);
        // The null check covers a layout without this spinner id; when the spinner exists, each
        // selection recomputes the displayed prices.
        if (countrySpinner != null) {
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    onCountrySpinnerSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        // Sizes are applied once the views are bound, and again in onConfigurationChanged.
        updatePlanInfoViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change, such as moving between the fold cover and main displays, can
        // change which branch of updatePlanInfoViews applies, so the rate sizes are reapplied.
        updatePlanInfoViews();
    }

    /**
     * Adjust text views for unique displays.
     */
    private void updatePlanInfoViews() {
        Resources resources = getResources();
        // Only the two rate texts are resized; on any other display their sizes are left as they
        // are.
        if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            // set the text size for the cover display
            mYearlyRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.dp_16));
            mMonthlyRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.dp_16));
        } else if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            // use larger text size for the main display
            mYearlyRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.dp_22));
            mMonthlyRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.dp_22));
        }
    }

    @OnEditorAction(R.id.payment_detail_cvc)
    @Override
    protected boolean onEditorAction(TextView v, int actionId) {
        // Base handling runs first. Only the CVC field's Next action is consumed here by returning
        // true; any other action returns false, so normal IME handling continues.
        super.onEditorAction(v, actionId);
        if (actionId == EditorInfo.IME_ACTION_NEXT && (v.getId() == R.id.payment_detail_cvc)) {
            Utils.hideKeyboard(getActivity());
            onPaymentDetailCvcActionNext();
            return true;
        }
        return false;
    }

    @OnClick(R.id.ll_all_benefits)
    public void onAllBenefitClicked() {
        SeeAllBenefitsPopUp.getInstance().show(getFragmentManager(), "videoTimeOutPopup");
    }

    private void processPaymentRequest() {
        // Both this path and processCouponWithCard end in processPaymentWithoutCoupon, so every
        // card payment goes through the same validation and country steps.
        processPaymentWithoutCoupon();
    }

    private void processPaymentWithoutCoupon() {
        // When validation fails, no country is written and no request is sent.
        if (!validateCardDetails()) {
            return;
        }
        String country = setCountryCode();

        // Null means the selected country name had no matching plan territory, so a server error
        // dialog is shown instead of calling the token API.
        if (country != null) {
            callStripeTokenAPi();
        } else {
            Ln.e(TAG + " processPaymentWithoutCoupon setCountryCode returned null");
            showErrorDialog(getString(R.string.server_error));
        }
    }

    /**
     * Sets the country code and territory for the currently selected country from the subscription
     * info in the session manager.
     * NOTE: the user must provide a valid country or else there may be issues setting the
     * country code (result will be null)
     *
     * @return country code currently used
     */
    private String setCountryCode() {
        // The territory is looked up by the spinner's display name in the device's default
        // language, so the same name must match the subscription info in that language. On a
        // match, the country code and territory are both set to the same value and recorded as an
        // analytics super property.
        String country = null;
        if (AccountMgr.INSTANCE.getSubInfo() != null) {
            String selectedCountry = mCountrySpinner.getSelectedItem().toString();
            String languageSetting = Locale.getDefault().getLanguage();
            country = AccountMgr.INSTANCE.getSubInfo().getPlanTerritoryForCountryName(selectedCountry,
                    languageSetting);
            if (country != null) {
                mSessionManager.setCountryCode(country);
                mSessionManager.setTerritory(country);
                AnalyticsManager.INSTANCE.addSuperProperty("Territory", country);
            }
        }
        return country;
    }

    @Override
    public int getUpdateButtonText() {

        // The checks run in priority order. A user who should see the payment screen and has no
        // valid subscription gets start_trial. A user not in a free trial with no valid
        // subscription gets subscribe if onboarding is complete, otherwise next. Everyone else,
        // including any user in a free trial who is not caught by the first check, gets update.
        if (AccountMgr.INSTANCE.shouldDisplayPaymentScreen() && !AccountMgr.INSTANCE.isSubscriptionValid()
        ) {
            return R.string.start_trial;
        }

        if (!AccountMgr.INSTANCE.isInFreeTrial()) {
            if (AccountMgr.INSTANCE.isOnBoardingComplete() &&
                    !AccountMgr.INSTANCE.isSubscriptionValid()) {
                return R.string.subscribe;
            }
            if (!AccountMgr.INSTANCE.isSubscriptionValid()) {
                return R.string.next;
            }
        }

        return R.string.update;
    }

    @Override
    public void highLightPlan(boolean isMonthly) {
        // Only recolors the cards; mIsPlanMonthly is not changed.
        highLightText(isMonthly);
    }

    @Override
    public String getCountry() {
        // Same lookup as setCountryCode, but nothing is written to the session or analytics.
        String country = null;
        if (AccountMgr.INSTANCE.getSubInfo() != null) {
            String selectedCountry = mCountrySpinner.getSelectedItem().toString();
            String languageSetting = Locale.getDefault().getLanguage();
            country = AccountMgr.INSTANCE.getSubInfo().getPlanTerritoryForCountryName(selectedCountry,
                    languageSetting);
        }
        return country;
    }

    @Override
    public void callSubscriptionApi() {
        // Sends the current plan choice and the coupon built from mCouponCode.
        new SubmitPaymentAPI().submit(mIsPlanMonthly, Utils.getCoupon(mCouponCode));
    }

    @Override
    public void onFailedStripeResponse(String mError) {
        // Stripe failures are only logged to analytics here.
        logFailureEvent(mError);
    }

    @Override
    public void onFailedStripePublishableKeyResponse(String mError) {
        logFailureEvent(mError);
    }

    @Override
    public void onCouponApplied(CouponApplied couponApplied) {
        // On success, a coupon that needs card details goes through the full card path. Otherwise
        // the subscription update is sent at once with "monthly" or "annual" and the country code
        // that setCountryCode just stored. On failure, the coupon is cleared and the current plan
        // is highlighted again.
        if (couponApplied.ismSuccess()) {
            mIsCardInfoRequired = couponApplied.ismRequireCardDetails();
            if (couponApplied.ismRequireCardDetails()) {
                processCouponWithCard();
            } else {
                showLoading(true);
                String country = setCountryCode();
                if (country != null) {
                    sendSubscriptionUpdateApi(mIsPlanMonthly ? "monthly" : "annual",
                            true, mSessionManager.getCountryCode());
                } else {
                    Ln.e(TAG + " processPaymentWithCoupon setCountryCode returned null");
                    showErrorDialog(getString(R.string.server_error));
                }
            }
        } else {
            clearCouponCode();
            highLightText(mIsPlanMonthly);
        }
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {
        // The response can arrive after the activity is gone, and the view updates below would
        // then act on a dead screen.
        if (Utils.isDestroyed(getActivity())) {
            return;
        }

        showLoading(false);
        // Loading is hidden and the button enabled before checking the result, so the user can
        // retry after a failure.
        mUpdateButton.setEnabled(true);

        // a valid coupon already set the country name for the session
        if (!mIsCouponValid) {
            // Without a valid coupon, the session's country name is taken from the spinner at this
            // point.
            mSessionManager.setCountryName((String) mCountrySpinner.getSelectedItem());
        }
        if (syncResponse.isSuccess()) {
            logSuccessEvent();
            // A kids tablet reports RESULT_PAYMENT_WALL_SUCCESS to the host. Otherwise the result
            // is 0, and the activity is finished only when the callback is a PaywallActivity.
            if (AccountMgr.INSTANCE.isKidsTablet()) {
                mActivityCallback.setActivityResult(NirvanaActivity.RESULT_PAYMENT_WALL_SUCCESS);
            } else {
                Ln.i("PaymentWall - onboarding complete");
                mActivityCallback.setActivityResult(0);
                if (mActivityCallback instanceof PaywallActivity) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        } else {
            // Failure is logged to analytics and shown as a long toast.
            logFailureEvent(syncResponse.getError());
            displayMsg(syncResponse.getError());
        }
    }

    @Override
    protected void onSubscriptionUpdateResponse(SubscriptionUpdateResponse updateResponse) {
        if (updateResponse.isSuccess()) {
            // With a valid coupon, the sync waits for the congrats popup and is sent from the
            // CongratsPopupEvent handler unless that event sets mIgnoreSync; without a coupon it
            // is sent now.
            if (mIsCouponValid) {
                showCongratsPopUp();
            } else {
                postSync();
            }
        } else {
            logFailureEvent(updateResponse.getMessage());
            showLoading(false);
            Ln.d("error while getting SubscriptionUpdateResponse");
            showErrorDialog(updateResponse.getMessage());
        }
    }

    private void postSync() {
        // on a kids tablet, onboarding continues with creating the pin
        OnboardingState state = AccountMgr.INSTANCE.isKidsTablet()
                ? OnboardingState.createpin : OnboardingState.complete;
        // The enum's toString value is the state string sent with the sync request.
        postSyncRequest(state.toString(), true);
    }

    @Override
    protected void onNextButtonClick() {
        processPaymentRequest();
    }

    @Override
    protected String getCountryCode() {
        // Looks the code up in countryMap by the spinner's display name, unlike setCountryCode,
        // which resolves through the subscription info.
        String countryName = mCountrySpinner.getSelectedItem().toString();
        return countryMap.get(countryName);
    }

    @Override
    protected CountriesPojo getCountries() {

        CountriesPojo countriesPojo = new CountriesPojo();
        String[] countries = null;
        String[] countriesEn = null;

        List<String> countryList = null;
        // Without subscription info, countryList stays null and the single-entry fallback below is
        // used.
        if (AccountMgr.INSTANCE.isSubscriptionInfoSet()) {
            String languageSetting = Locale.getDefault().getLanguage();
            countryList = AccountMgr.INSTANCE.getSubInfo().getPlansCountryNamesForLocale(
                    languageSetting, countryMap);
        } else {
            Ln.w("getCountries subscription info is not available");
        }

        if (countryList != null) {
            // Expects an even-length list of localized and English name pairs; the arrays hold one
            // entry per pair.
            countries = new String[countryList.size() / 2];
            countriesEn = new String[countryList.size() / 2];

            // the list alternates localized and English country names
            for (int i = 0; i < countryList.size(); ++i) {
                // i >> 1 turns a list index into a pair index. For [Deutschland, Germany,
                // Frankreich, France], i 0 and 2 fill countries with {Deutschland, Frankreich},
                // and i 1 and 3 fill countriesEn with {Germany, France}.
                if ((i & 1) == 0) {
                    countries[i >> 1] = countryList.get(i);
                } else {
                    countriesEn[i >> 1] = countryList.get(i);
                }
            }
        } else {
            // Create country list with only the
            // current territory if no country names are available.
            countries = new String[1];
            // The territory is preferred over the country code. In this branch countriesEn stays
            // null.
            countries[0] = (mSessionManager.getTerritory() != null)
                    ? mSessionManager.getTerritory() : mSessionManager.getCountryCode();
            Ln.w("PaymentWallFragment no country names in plans info - using " + countries[0]);
        }

        countriesPojo.setCountries(countries);
        countriesPojo.setCountiresEn(countriesEn);

        return countriesPojo;
    }

    @OnClick({R.id.payment_detail_monthly_plan, R.id.payment_detail_yearly_plan})
    public void onClick(View v) {
        // Clicking the plan already selected just highlights it again. When a card-requiring
        // coupon is active and the other plan is clicked, a confirmation popup opens instead, and
        // the switch happens later through SwitchPlanPopUpEvent and doAction.
        switch (v.getId()) {
            case R.id.payment_detail_monthly_plan:
                if (mIsCardInfoRequired && !mIsPlanMonthly) {
                    showSwitchPlanPopUp(true);
                    return;
                }
                mIsPlanMonthly = true;
                highLightText(mIsPlanMonthly);
                break;
            case R.id.payment_detail_yearly_plan:
                if (mIsCardInfoRequired && mIsPlanMonthly) {
                    showSwitchPlanPopUp(false);
                    return;
                }
                mIsPlanMonthly = false;
                highLightText(mIsPlanMonthly);
                break;
        }
    }

    private void showSwitchPlanPopUp(boolean isMonthly) {
        SwitchPlanPopup.show(getActivity(), isMonthly);
    }

    private void doAction(boolean isMonPlan) {
        // A plan switch confirmed through the popup also clears the coupon code.
        mIsPlanMonthly = isMonPlan;
        highLightText(mIsPlanMonthly);
        clearCouponCode();
    }

    private void highLightText(boolean check) {
        FragmentActivity activity = getActivity();
        // check true means monthly is selected: its card is blue with white text. The yearly card
        // is grey with text in color_696969, and the colors swap when check is false.
        mMonthlyPlan.setBackground(check ? getResources().getDrawable(R.color.colorBlue) : getResources().getDrawable(R.color.color_dedede));
        mYearlyPlan.setBackground(check ? getResources().getDrawable(R.color.color_dedede) : getResources().getDrawable(R.color.colorBlue));

        mMonthlyPlanText.setTextColor(check ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
        mMonthlyPlanInfo.setTextColor(check ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
        mMonthlyRateText.setTextColor(check ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));
        mMonthlyTag.setTextColor(check ? Color.WHITE : ContextCompat.getColor(activity, R.color.color_696969));

        mYearlyPlanText.setTextColor(check ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
        mYearlyPlanInfo.setTextColor(check ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
        mYearlyRateText.setTextColor(check ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
        mYearlyTag.setTextColor(check ? ContextCompat.getColor(activity, R.color.color_696969) : Color.WHITE);
    }

    /**
     * position is not used; prices come from the spinner's current selection. If no plans exist
     * for that country, the texts and the state spinner are left unchanged.
     */
    public void onCountrySpinnerSelected(int position) {

        double yearCost = 0.0;
        double monthlyCost = 0.0;
        String currencyType = "usd";
        TerritoryPlans countryPlans =
                AccountMgr.INSTANCE.getCountryPlans(mCountrySpinner.getSelectedItem().toString());
        if (countryPlans != null) {
            // plan amounts are in cents
            for (PlanNext plan : countryPlans.getPlans()) {
                // A plan with id "annual" sets the yearly cost, and every other id is treated as
                // monthly. The currency ends up as that of the last plan in the list, and "usd" is
                // kept only when the list is empty.
                if (plan.getId().equals("annual")) {
                    yearCost = plan.getAmount() * 0.01;
                    currencyType = plan.getCurrency();
                } else {
                    monthlyCost = plan.getAmount() * 0.01;
                    currencyType = plan.getCurrency();
                }
            }

            currencyType = currencyType.toUpperCase();
            Ln.i(TAG + " onCountrySpinnerSelected currency = " + currencyType);
            // The yearly card shows the annual price per month, rounded down to the cent. For an
            // annual amount of 4999, yearCost is about 49.99; dividing by 12 gives 4.1658, times
            // 100 floored is 416, so 4.16 is shown.
            double monthlyPrice = Math.floor((yearCost / 12.0) * 100.0) / 100.0;
            String monthlyCostStr = PaymentUtil.getLocaleCurrencyString(
                    monthlyPrice, PaymentUtil.getDeviceLocale(), currencyType);
            String yearlyCostStr = PaymentUtil.getLocaleCurrencyString(
                    yearCost, PaymentUtil.getDeviceLocale(), currencyType);
            String planCostStr = PaymentUtil.getLocaleCurrencyString(
                    monthlyCost, PaymentUtil.getDeviceLocale(), currencyType);
            // planCostStr is the monthly plan price. monthlyCostStr is the per-month share of the
            // annual plan and goes to the yearly rate text, while the yearly info line shows the
            // full annual price.
            mMonthlyRateText.setText(planCostStr);
            mMonthlyPlanInfo.setText(String.format(getString(R.string.pay_after_trial_ends_monthly), planCostStr));
            mYearlyRateText.setText(monthlyCostStr);
            mYearlyPlanInfo.setText(String.format(getString(R.string.pay_after_trial_ends_yearly), yearlyCostStr));
            setStateSpinner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPlanPopUpEvent event) {
        // Runs after the user confirms a switch in SwitchPlanPopup.
        doAction(event.isMonthlyPlan());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PriceConfirmApplied priceApplied) {
        // Only a successful confirmation sends the subscription update; an unsuccessful one does
        // nothing here.
        if (priceApplied.ismSuccess()) {
            showLoading(true);
            sendSubscriptionUpdateApi(mIsPlanMonthly ? "monthly" : "annual",
                    true, mSessionManager.getCountryCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentResponse paymentResponse) {
        showLoading(false);
        // On success, the server message is saved under "pricePopUpMessage" and the host is given
        // RESULT_SHOW_PRICE_CONFIRM_POPUP. On failure, it is logged and shown in an error dialog.
        if (paymentResponse.isSuccess()) {
            SharedPreferenceHelper.INSTANCE.putString("pricePopUpMessage",
                    paymentResponse.getMessage());
            mActivityCallback.setActivityResult(NirvanaActivity.RESULT_SHOW_PRICE_CONFIRM_POPUP);
        } else {
            logFailureEvent(paymentResponse.getMessage());
            Ln.e("Payment details are not correct");
            showErrorDialog(paymentResponse.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CongratsPopupEvent congratsPopupEvent) {
        // When mIgnoreSync is set, closing the congrats popup sends no sync.
        if (!congratsPopupEvent.mIgnoreSync) {
            postSync();
        }
    }

    private void processCouponWithCard() {
        processPaymentWithoutCoupon();
    }

    private void showCongratsPopUp() {
        String message;
        // The discard note is shown only when the coupon needed no card but a card number was
        // typed anyway. The promo code is shown uppercased in the title.
        if (mIsCardInfoRequired || TextUtils.isEmpty(etCardNumber.getText().toString().trim())) {
            message = "";
        } else {
            message = getString(R.string.credit_info_discarded);
        }
        CouponDialogFragment
                .getInstance(String.format(getString(R.string.you_have_successfully_redeemed_promo_code),
                                mPromocode.getText().toString().toUpperCase()),
                        message, "", -1, false)
                .show(getActivity().getSupportFragmentManager(), CouponDialogFragment.TAG);
    }

    protected void displayMsg(String message) {
        // Uses a long toast; onSyncResponse sends sync errors here.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void logSuccessEvent() {
        try {
            JSONObject props = new JSONObject();
            String planStatus = AnalyticsUtils.getPlanStatus();
            // The billing state typed by the user is saved in the session and added to both super
            // and people properties.
            String billingState = mState.getText().toString();
            String countryName = mSessionManager.getCountryName();
            mSessionManager.setBillingState(billingState);

            JSONObject superProps = new JSONObject();
            superProps.put("plan status", planStatus);
            superProps.put("billing state", billingState);
            superProps.put("billing country", countryName);
            AnalyticsManager.INSTANCE.addSuperProperties(superProps);

            JSONObject peopleProps = new JSONObject();
            peopleProps.put("plan status", planStatus);
            if (!TextUtils.isEmpty(mCouponCode)) {
                peopleProps.put("last promo code", mCouponCode);
            }
            // Subscription dates are multiplied by 1000, turning seconds into milliseconds before
            // they are formatted.
            peopleProps.put("renewal date",
                    AnalyticsUtils.getDateInMMDDYY(
                            AccountMgr.INSTANCE.getSubInfo().getSubscription().getNext_payment_date()
                                    * 1000L));
            peopleProps.put("billing state", billingState);
            peopleProps.put("billing country", countryName);
            peopleProps.put("first payment date",
                    AnalyticsUtils.getDateInMMDDYY(
                            AccountMgr.INSTANCE.getSubInfo().getSubscription().getLast_payment_date()
                                    * 1000L));
            AnalyticsManager.INSTANCE.addPeopleProperties(peopleProps);

            props.put("plan type", AnalyticsUtils.getPlanType());
            if (!TextUtils.isEmpty(mCouponCode)) {
                props.put("promo code", mCouponCode);
                // A positive amount off is logged as "amount off value"; otherwise the percent off
                // is logged as "promo code value".
                if (mAmountOff > 0) {
                    props.put("amount off value", mAmountOff);
                } else {
                    props.put("promo code value",
                            mCouponPercentOff);
                }
            }
            props.put("total cost",
                    AccountMgr.INSTANCE.getSubInfo().getSubscription().getNext_payment_amount());
            props.put("card type", mCreditCardType);
            props.put("payment successful", true);
            AnalyticsManager.INSTANCE.logEvent("Paywall", props);
        } catch (JSONException e) {
        }
    }

    private void logFailureEvent(String reason) {
        try {
            JSONObject props = new JSONObject();
            // Uses the same "Paywall" event as logSuccessEvent, marked unsuccessful and carrying
            // the reason.
            props.put("payment successful", false);
            props.put("failure reason", reason);
            AnalyticsManager.INSTANCE.logEvent("Paywall", props);
        } catch (JSONException e) {
        }
    }
}
