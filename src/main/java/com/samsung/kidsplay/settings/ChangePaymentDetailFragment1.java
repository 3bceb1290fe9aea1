/*
 * Lets the parent replace the card on an existing subscription, with the country fixed to the
 * session territory and the plan taken from the current subscription. onViewCreated reads the
 * subscription and hides the views this screen does not use. The next button, or a successful
 * coupon, then either calls callStripeTokenAPi or sends sendSubscriptionUpdateApi directly. A
 * successful update response posts a sync request, and onSyncResponse ends the flow: it hides the
 * loaders, logs analytics and goes back on success. mSubInfo and the inherited mIsPlanMonthly are
 * the state these steps share.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnEditorAction;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.fragments.PaymentBaseFragment;
import com.samsung.kidsplay.pojo.CountriesPojo;
import com.samsung.kidsplay.pojo.CouponApplied;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.sync.SubscriptionInfo;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment details screen used to update the card of an existing subscription.
 */
public class ChangePaymentDetailFragment1 extends PaymentBaseFragment {
    /**
     * Prefix for the log line written when building the analytics JSON fails.
     */
    private static final String TAG = ChangePaymentDetailFragment1.class.getSimpleName();

    /** View below the promo code field, hidden together with it */
    @BindView(R.id.rlPaymentDetailsView6)
    protected View mPromoCodeBottomView;
    @BindView(R.id.country_spinner_dropdown_icon)
    protected ImageView mCountryDropDownIcon;

    /**
     * Current subscription, read in onViewCreated; it may be null, in which case the coupon check
     * in hideViews is skipped and mIsPlanMonthly is left unchanged.
     */
    private SubscriptionInfo mSubInfo;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity() returns null once the fragment is no longer attached, so the keyboard is
        // hidden only when there is still an activity.
        if (getActivity() != null) {
            Utils.hideKeyboard(getActivity());
        }
    }

    public static ChangePaymentDetailFragment1 getInstance() {
        return new ChangePaymentDetailFragment1();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before hideViews, which reads mSubInfo to decide whether the promo code
        // views are hidden.
        mSubInfo = AccountMgr.INSTANCE.getSubInfo().getSubscription();
        hideViews();

        mUpdateButton.setText(getLocalizedString(R.string.update).toUpperCase());

        // Without a subscription, mIsPlanMonthly keeps whatever value it already had, and that
        // value later decides between "monthly" and "annual".
        if (mSubInfo != null) {
            mIsPlanMonthly = mSubInfo.isMonthlyPlan();
        }

        // The country cannot be changed here: getCountries supplies only the session territory,
        // and getCountry returns the same territory.
        mCountrySpinner.setEnabled(false); // disable Country Spinner
        mCountrySpinner.setAlpha(0.2f);
        setStateSpinner(); // set spinner adapter state list

        // Opens the keyboard on the card number field so typing can start at once.
        Utils.showSoftKeyBoard(getActivity(), etCardNumber);
    }

    /** Handles the "next" action of the CVC field */
    @OnEditorAction(R.id.payment_detail_cvc)
    @Override
    protected boolean onEditorAction(TextView textView, int actionId) {
        // The base handling always runs first; this override only adds the CVC "next" action on
        // top of it.
        super.onEditorAction(textView, actionId);
        // Consumes "next" on the CVC field by returning true. Any other action returns false, so
        // the text view's default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_NEXT
                && textView.getId() == R.id.payment_detail_cvc) {
            onPaymentDetailCvcActionNext();
            return true;
        }

        return false;
    }

    /** Hide the views which are not required in this page */
    private void hideViews() {
        mFreeTrialText.setVisibility(View.GONE);
        mFreeTrialText.setVisibility(View.GONE);
        mSeeAllBenefits.setVisibility(View.GONE);
        changePaymentPrivacy.setVisibility(View.GONE);
        mCountryDropDownIcon.setVisibility(View.GONE);

        // promo code is hidden when the subscription already has a coupon
        if (mSubInfo != null && mSubInfo.getCoupon() != null) {
            // two views should be hidden
            mPromocode.setVisibility(View.GONE);
            mPromoCodeBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * @return the territory stored in the session
     */
    @Override
    public String getCountry() {
        return mSessionManager.getTerritory();
    }

    /**
     * Sends the subscription update for the current plan with the card information.
     */
    @Override
    public void callSubscriptionApi() {
        // The plan string follows mIsPlanMonthly, so true gives "monthly". The second argument is
        // true here, while the coupon path and the valid-coupon path pass false.
        sendSubscriptionUpdateApi(
                mIsPlanMonthly ? "monthly" : "annual",
                true,
                mSessionManager.getTerritory());
    }

    @Override
    public void onFailedStripeResponse(String msg) {
        // Only records analytics; this method neither hides the loader nor shows a message.
        logFailureEvent(msg);
    }

    @Override
    public void onFailedStripePublishableKeyResponse(String msg) {
        logFailureEvent(msg);
    }

    /**
     * Override from PaymentBaseFragment
     *
     * @param couponApplied CouponApplied
     */
    @Override
    public void onCouponApplied(CouponApplied couponApplied) {
        // A coupon result that is not successful falls through with no action here.
        if (couponApplied.ismSuccess()) {
            // When card details are required, the card must pass validateCardDetails before a
            // token is requested. If validation fails, the method returns before any request is
            // sent or any loader is shown.
            if (couponApplied.ismRequireCardDetails()) {
                // validate card details
                if (!validateCardDetails()) return;
                callStripeTokenAPi();
            } else {
                // show progress dialog
                showLoading(true);
                // Without card details, the loader is shown and the update is sent at once with
                // the plan argument "_auto" instead of "monthly" or "annual".
                sendSubscriptionUpdateApi("_auto", false, mSessionManager.getTerritory());
            }
        }
    }

    /**
     * Handles the sync response
     *
     * @param msg SyncResponse object
     */
    @Override
    protected void onSyncResponse(SyncResponse msg) {
        // Clears both the activity loader and this fragment's loader before the result is
        // reported.
        mActivityCallback.showLoading(false);
        showLoading(false);

        // Runs before onBackPressed, because the logger reads the state and postal code views of
        // this screen.
        logPaymentInformationUpdateEvent(msg.isSuccess(), getLocalizedString(R.string.payment_uodate_success));
        // On success the screen is closed by simulating a back press. On failure the user stays
        // here to correct the card.
        if (msg.isSuccess()) {
            displayMessage(R.string.payment_uodate_success);
            //onbackpress
            getActivity().onBackPressed();
        } else {
            Ln.d("error while syncing data");
            displayMessage(R.string.payment_detail_incorrect);
        }
    }

    @Override
    protected void onSubscriptionUpdateResponse(SubscriptionUpdateResponse msg) {
        // A successful update is followed by a sync request, and the loader is left on until
        // onSyncResponse clears it. A failure stops the loader and shows the server message in an
        // error dialog.
        if (msg.isSuccess()) {
            postSyncRequest(null, false);
        } else {
            showLoading(false);
            ErrorDialog.show(getActivity(), msg.getMessage());
        }
    }

    @Override
    protected void onNextButtonClick() {
        // The card fields are validated first on every path, even when the coupon decides the next
        // step.
        if (!validateCardDetails()) return;

        // There are three cases. With no coupon (null or empty), a card token is requested. A
        // coupon already marked valid sends the update directly with the plan name. A coupon that
        // was entered but is not valid only shows a message.
        if (TextUtils.isEmpty(mCouponCode)) {
            callStripeTokenAPi();
        } else if (mIsCouponValid) {
            showLoading(true);
            sendSubscriptionUpdateApi(
                    mIsPlanMonthly ? "monthly" : "annual", false, mSessionManager.getTerritory());
        } else {
            displayMessage(R.string.coupon_code_validation);
        }
    }

    /**
     * @return the selected country of mCountrySpinner, or null when nothing is selected
     */
    @Override
    protected String getCountryCode() {
        return mCountrySpinner.getSelectedItem() == null
                ? null
                : mCountrySpinner.getSelectedItem().toString();
    }

    /**
     * @return CountriesPojo holding only mSessionManager.getTerritory()
     */

    @Override
    protected CountriesPojo getCountries() {
        // Example: a territory of "US" yields countries {"US"}, the same single value that
        // getCountry returns.
        CountriesPojo countriesPojo = new CountriesPojo();
        countriesPojo.setCountries(new String[]{mSessionManager.getTerritory()});
        return countriesPojo;
    }

    @Override
    protected void setTextViews() {
        // Also fills views that hideViews hides, such as the free trial text and the privacy text;
        // setting their text does not change their visibility.
        etCardNumber.setHint(getLocalizedString(R.string.card_number));
        etMonth.setHint(getLocalizedString(R.string.mm));
        etYear.setHint(getLocalizedString(R.string.yy));
        etCVC.setHint(getLocalizedString(R.string.cvc));
        etPostalCode.setHint(getLocalizedString(R.string.postal_code));
        mPromocode.setHint(getLocalizedString(R.string.promo_gift_code_optional));
        mFreeTrialText.setText(getLocalizedString(R.string.free_trial));
        mSeeAllBenefits.setText(getLocalizedString(R.string.see_all_benefits));
        tvScan.setText(getLocalizedString(R.string.scan));
        mPromocodeApply.setText(getLocalizedString(R.string.apply));
        mPromocodeMessage.setText(getLocalizedString(R.string.coupon_remove_code));
        changePaymentPrivacy.setText(
                getLocalizedString(R.string.select_plan_content));
    }

    /** Analytics logging */

    private void logPaymentInformationUpdateEvent(
            boolean isPaymentInformationUpdated, String failureReason) {
        // All the JSON building sits in one try block, so a JSONException skips every analytics
        // call after the failing put and is only logged.
        try {
            String stateName = mState.getText().toString();
            String countryName = mSessionManager.getCountryName();
            String postalCode = etPostalCode.getText().toString();
            // Besides logging, this stores the entered postal code in the session as the billing
            // postal code.
            mSessionManager.setBillingPostalCode(postalCode);

            JSONObject eventProperties = new JSONObject();
            eventProperties.put("payment successful", isPaymentInformationUpdated);
            // On success the reason is replaced by "no error", so failureReason matters only when
            // the update failed.
            eventProperties.put("failure reason", isPaymentInformationUpdated ? "no error" : failureReason);
            eventProperties.put("card type", mCreditCardType);

            // The same billing state, country and postal code are sent both as super properties
            // and as people properties.
            JSONObject superProperties = new JSONObject();
            superProperties.put("billing state", stateName);
            superProperties.put("billing country", countryName);
            superProperties.put("billing postal code", postalCode);
            AnalyticsManager.INSTANCE.addSuperProperties(superProperties);

            JSONObject peopleProperties = new JSONObject();
            peopleProperties.put("billing state", stateName);
            peopleProperties.put("billing country", countryName);
            peopleProperties.put("billing postal code", postalCode);
            AnalyticsManager.INSTANCE.addPeopleProperties(peopleProperties);

            AnalyticsManager.INSTANCE.logEvent("payment information updated", eventProperties);
        } catch (JSONException e) {
            Ln.e(TAG + " Exception " + e.getMessage());
        }
    }

    /**
     * Records the same "payment information updated" event as a failure, but without the card type
     * or billing properties; a JSONException is swallowed silently.
     */
    private void logFailureEvent(String failureReason) {
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("payment successful", false);
            eventProperties.put("failure reason", failureReason);
            AnalyticsManager.INSTANCE.logEvent("payment information updated", eventProperties);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public int getPayWallLayout() {
        return R.layout.payment_detail_layout;
    }

    @Override
    public int getTitleId() {
        return R.string.payment_information;
    }

    @Override
    public int getUpdateButtonText() {
        return R.string.update;
    }

    @Override
    public void highLightPlan(boolean isPlanMonthly) {
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }
}
