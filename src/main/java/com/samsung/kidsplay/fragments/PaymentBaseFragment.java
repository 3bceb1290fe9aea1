/*
 * Drives card payment screens: it binds the card, expiry, CVC, country, state, postal code and
 * promo code views, keeps the next button's enabled state in step with them, and leaves
 * plan-specific work to abstract methods that subclasses implement. Payment runs as a chain of
 * asynchronous calls whose results come back as EventBus events on the main thread:
 * callStripeTokenAPi fetches a publishable key, a successful key response triggers getStripeToken,
 * and a successful token response calls the subclass's callSubscriptionApi. Promo codes take a
 * similar path through CouponAPI and the Coupon event handler, which updates the shared discount
 * fields and plan flag. Events arrive only between onStart and onStop, and only when
 * isEventBusRegistrationRequired returns true. Card scanning first requests the camera permission
 * and starts the card.io activity only when a matching EventPermissionGranted event comes back.
 */
package com.samsung.kidsplay.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.CustomArrayAdapter;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.dialog.CouponDialogFragment;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.PaymentUtil;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.onboarding.PaywallActivity;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.pojo.CountriesPojo;
import com.samsung.kidsplay.pojo.CouponApplied;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.response.Coupon;
import com.samsung.kidsplay.rest.response.StripePublishableKeyResponse;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.rest.response.SubscriptionUpdateResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.settings.SettingsActivity;
import com.samsung.kidsplay.utils.CouponType;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.EventPermissionGranted;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.NumericTextWatcher;
import com.samsung.kidsplay.utils.Permissions;
import com.samsung.kidsplay.utils.TextSpanUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.CustomSpinner;
import com.samsung.kidsplay.webapis.CouponAPI;
import com.samsung.kidsplay.webapis.GetStripePublishableKeyAPI;
import com.samsung.kidsplay.webapis.GetStripeTokenAPI;
import com.samsung.kidsplay.webapis.SubscriptionUpdateAPI;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout, the country list, button and title text and the subscription call,
 * and react to coupon, Stripe, subscription and sync results through the abstract hooks below. The
 * layout returned by getPayWallLayout must contain every view id bound here, because ButterKnife
 * binds all of them in onCreateView.
 */
public abstract class PaymentBaseFragment extends Fragment {

    private static final String TAG = PaymentBaseFragment.class.getSimpleName();

    /**
     * Key read from the coupon's metadata map to get the text shown in the coupon dialog.
     */
    public static final String DESCRIPTION = "description";

    /**
     * Request code passed to startActivityForResult in scanCard; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_SCAN = 100;

    /**
     * Fallback country for the spinner, looked up in the English country list when the session
     * gives no match.
     */
    private static final String UNITED_STATES = "United States";

    /**
     * Zero-pads scanned expiry values to two digits, so month 3 becomes "03".
     */
    private static final String FORMAT = "%02d";

    /**
     * Trimmed promo text from the last apply attempt; set to null by clearCouponCode and sent
     * as-is by sendSubscriptionUpdateApi.
     */
    protected String mCouponCode;

    /**
     * Becomes true only on a VALID coupon result and false again in clearCouponCode; it decides
     * whether tapping the message or the image clears the code.
     */
    protected boolean mIsCouponValid;

    @BindView(R.id.next_button)
    protected AppCompatButton mUpdateButton;

    @BindView(R.id.scan)
    protected TextView tvScan;

    @BindView(R.id.payment_detail_promocode)
    protected EditText mPromocode;

    @BindView(R.id.payment_detail_promocode_message)
    protected TextView mPromocodeMessage;

    @BindView(R.id.payment_detail_promocode_apply)
    protected TextView mPromocodeApply;

    @BindView(R.id.payment_detail_promocode_image)
    protected ImageView mPromocodeImage;

    @BindView(R.id.see_all_benefits)
    protected TextView mSeeAllBenefits;

    @Inject
    protected SKSessionManager mSessionManager;

    @Inject
    protected LocaleManager mLocaleManager;

    @BindView(R.id.payment_detail_country)
    protected CustomSpinner mCountrySpinner;

    @BindView(R.id.card_number)
    protected EditText etCardNumber;

    @BindView(R.id.changePaymentPrivacy)
    protected TextView changePaymentPrivacy;

    @BindView(R.id.spinner_state)
    protected CustomSpinner mStateSpinner;

    @BindView(R.id.payment_detail_state)
    protected EditText mState;

    @BindView(R.id.payment_detail_postal_code)
    protected EditText etPostalCode;

    @BindView(R.id.payment_detail_month)
    protected EditText etMonth;

    @BindView(R.id.payment_detail_year)
    protected EditText etYear;

    @BindView(R.id.payment_detail_cvc)
    protected EditText etCVC;

    @BindView(R.id.camera)
    protected ImageView mCameraView;

    @BindView(R.id.tFreeTrial)
    protected TextView mFreeTrialText;

    /**
     * Plan currently highlighted; the Coupon handler compares it with the coupon's duration and
     * switches it when they differ.
     */
    protected boolean mIsPlanMonthly = false;

    /**
     * Discount values from the last successful coupon; both are set to 0 when a coupon request
     * fails.
     */
    protected double mCouponPercentOff;

    protected int mAmountOff;

    protected SyncHelper mSyncHelper = new SyncHelper();

    protected Unbinder mUnBinder;

    /**
     * Set only when the host is one of the three activities checked in onAttach and cleared in
     * onDetach; while it is null, showLoading does nothing at all.
     */
    protected FragmentCallback mActivityCallback;

    /**
     * Kept as fields so onActivityResult can switch each watcher off while it fills its field with
     * scanned data.
     */
    private NumericTextWatcher mCCNumTextWatcher, mCCCVCTextWatcher, mCCYYTextWatcher, mCCMMTextWatcher;

    /**
     * Device language captured in onCreate and handed to the card.io scanner as its locale.
     */
    private String mLanguageCode;

    /**
     * Card brand taken from a successful Stripe token response, for subclasses to use.
     */
    protected String mCreditCardType;

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded with isRegistered, so a repeated onStart does not register the
        // fragment twice.
        if (isEventBusRegistrationRequired()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dagger fills the @Inject fields here, before onCreateView and onViewCreated use
        // mSessionManager and mLocaleManager.
        SKApplication.getInstance().getAppComponent().inject(this);
        mLanguageCode = Locale.getDefault().getLanguage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts get no callback, so loading indicators and the button changes made by
        // showLoading are skipped for them.
        if (getActivity() instanceof PaywallActivity || getActivity() instanceof NirvanaActivity|| getActivity() instanceof SettingsActivity) {
            mActivityCallback = (FragmentCallback) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getPayWallLayout(), container, false);
        SKApplication.getInstance().getAppComponent().inject(this);
        // The Unbinder is stored so onDestroyView can release the bound views.
        mUnBinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the framework restores saved view state, so the texts that subclasses set
        // here are not overwritten by that restore.
        setTextViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        // Hides any loading indicator still showing from a request that had not finished when the
        // view went away.
        if (mActivityCallback != null) {
            mActivityCallback.showLoading(false);
        }
        if (getActivity() != null) {
            Utils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each card field gets a watcher that re-evaluates the next button; the month and year
        // watchers also move focus forward once two digits are typed, so month, year and CVC can
        // be entered in one run.
        mCCNumTextWatcher =new NumericTextWatcher(etCardNumber) {
            @Override
            protected void onTextChanged() {
                modifyUpdateButtonState();
            }
        };
        etCardNumber.addTextChangedListener(mCCNumTextWatcher);
        mCCMMTextWatcher = new NumericTextWatcher(etMonth) {
            @Override
            protected void onTextChanged() {
                modifyUpdateButtonState();
                requestFocusToNextWhenLengthMatch(etMonth, 2, etYear);
            }
        };
        etMonth.addTextChangedListener(mCCMMTextWatcher);
        mCCYYTextWatcher = new NumericTextWatcher(etYear) {
            @Override
            protected void onTextChanged() {
                modifyUpdateButtonState();
                requestFocusToNextWhenLengthMatch(etYear, 2, etCVC);
            }
        };
        etYear.addTextChangedListener(mCCYYTextWatcher);
        mCCCVCTextWatcher = new NumericTextWatcher(etCVC) {
            @Override
            protected void onTextChanged() {
                modifyUpdateButtonState();
            }
        };
        etCVC.addTextChangedListener(mCCCVCTextWatcher);
        // Filling the country spinner before modifyUpdateButtonState lets the first button state
        // reflect the initial field contents.
        setCountrySpinner();
        disableAllCreditCardWidgets();
        modifyUpdateButtonState();
        TextSpanUtils.setClickableSpan(changePaymentPrivacy, new String[]{getLocalizedString(R.string.terms_of_use), getLocalizedString(R.string.privacy_policy)}, "https://www.playapp.example/public/legal/index.html");
        Utils.showSoftKeyBoard(getActivity(), etCardNumber);
        // Chains the pickers: closing the country spinner opens the state spinner, and closing the
        // state spinner opens the keyboard on the postal code field.
        mCountrySpinner.setSpinnerCloseListener(() -> mStateSpinner.performClick());
        mStateSpinner.setSpinnerCloseListener(() ->Utils.showSoftKeyBoard(getActivity(), etPostalCode));
        // Applied here and again in onConfigurationChanged, so the layout follows the display when
        // the device is folded or unfolded.
        updateViewsForConfigChange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewsForConfigChange();
    }

    /**
     * Only the two Galaxy Fold displays are handled; on either one the scan controls are hidden,
     * and the cover display gets smaller promo text and a quarter padding, while the main display
     * gets larger text and the full padding. Other displays are left as the layout defines them.
     */
    private void updateViewsForConfigChange() {
        Resources resources = getResources();
        if (getView() != null) {
            // Only the left and right padding change; the top and bottom values are read back and
            // kept.
            ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.payment_detail_container);
            if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
                hideCardScanView();
                if (mPromocode != null) {
                    mPromocode.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_14));
                }
                if (rootView != null) {
                    int padding = resources.getDimensionPixelSize(R.dimen.quarter_padding);
                    rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
                }
            } else if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
                hideCardScanView();
                if (mPromocode != null) {
                    mPromocode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                }
                if (rootView != null) {
                    int padding = resources.getDimensionPixelSize(R.dimen.padding);
                    rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
                }
            }
        }
    }

    private void hideCardScanView() {
        if (tvScan != null) {
            tvScan.setVisibility(View.GONE);
        }
        if (mCameraView != null) {
            mCameraView.setVisibility(View.GONE);
        }
    }

    /**
     * Selection order: when the session has no territory, the session's country name is searched
     * in the list; otherwise the territory code is turned into a country name through the
     * account's subscription info. If neither search finds anything, the index of United States in
     * the English list is used. A list with one entry or none keeps the adapter's default
     * selection.
     */
    private void setCountrySpinner() {
        String[] countries = getCountries().getCountries();
        setCustomAdapter(countries, mCountrySpinner);
        if (countries.length > 1) {
            String country = null;
            String territory;
            int index = -1;
            territory = mSessionManager.getTerritory();

            if (TextUtils.isEmpty(territory)) {
                country = mSessionManager.getCountryName();
                index = findIndex(countries, country);
            } else {

                if (AccountMgr.INSTANCE.getSubInfo() != null) {
                    country = AccountMgr.INSTANCE.getSubInfo().getCountryNameUsingCountryCode(territory);
                }

                if (!TextUtils.isEmpty(country)) {
                    index = findIndex(countries, country);
                }

            }
            // The fallback searches the English list but the index selects from the displayed
            // list, so both lists are expected to share the same order.
            index= index < 0 ? findIndex(getCountries().getCountiresEn(),UNITED_STATES): index;
            mCountrySpinner.setSelection(index);
        }
        Ln.i(TAG + " countries count = " + countries.length);
    }

    @OnTextChanged(value = R.id.payment_detail_promocode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onPromoCodeTextChanged(Editable editable) {
        String code = editable.toString();
        // The apply link appears only when the text is non-empty and no result message is showing;
        // applyCoupon sets the message to INVISIBLE rather than VISIBLE, so further edits during a
        // request can still bring the link back.
        int visibility = TextUtils.isEmpty(code) || mPromocodeMessage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        mPromocodeApply.setVisibility(visibility);
    }

    @OnEditorAction({R.id.card_number, R.id.payment_detail_month, R.id.payment_detail_year, R.id.payment_detail_postal_code})
    protected boolean onEditorAction(TextView textView, final int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            EditText editText = null;
            switch (textView.getId()) {
                case R.id.card_number:
                    editText = etMonth;
                    break;
                case R.id.payment_detail_month:
                    editText = etYear;
                    break;
                case R.id.payment_detail_year:
                    editText = etCVC;
                    break;
                case R.id.payment_detail_postal_code:
                    editText = mPromocode;
                    break;
            }
            if (editText != null) {
                editText.requestFocus();
                // Puts the cursor after any existing text in the target field.
                editText.setSelection(editText.getText().length());
            }
            return true;
        }
        return false;
    }

    /**
     * Not bound in this class; when it is called, it opens the country picker if that spinner is
     * enabled and otherwise goes straight to the state picker.
     */
    protected void onPaymentDetailCvcActionNext() {
        if (mCountrySpinner.isEnabled()) {
            mCountrySpinner.performClick();
        } else {
            mStateSpinner.performClick();
        }
    }

    @OnTextChanged(value = {2131296798, R.id.payment_detail_postal_code}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onTextChanged() {
        modifyUpdateButtonState();
    }

    /**
     * Keeps only the part of the selected state entry before " - " and writes it to both the given
     * view and the hidden state field that validation and the token request read.
     */
    @SuppressWarnings("unused")
    protected void onItemSelected(View view) {
        if (view != null) {
            String[] stateValue = mStateSpinner.getSelectedItem().toString().split(" - ");
            ((TextView) view).setText(stateValue[0]);
            mState.setText(stateValue[0]);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.next_button)
    public void clickNext() {
        // Without a network connection the error screen is launched and the subclass's
        // onNextButtonClick is never reached.
        if (!Utils.isNetworkAvailable(getActivity())) {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
        } else {
            onNextButtonClick();
        }
    }
    @SuppressWarnings("unused")
    @OnClick({R.id.camera, R.id.scan})
    public void onScanAndCameraClick() {
        initiateScanning();
    }

    @OnClick(R.id.payment_detail_promocode_apply)
    public void onPromoCodeApplyClick() {
        applyCoupon();
    }

    @OnClick(R.id.payment_detail_promocode_message)
    public void onPromoCodeMsgClick() {
        // A valid coupon shows the "remove code" message, so tapping that message clears it; an
        // invalid one is cleared through the error icon instead.
        if (mIsCouponValid) {
            clearCouponCode();
        }
    }

    @OnClick(R.id.payment_detail_promocode_image)
    public void onPromoIndicatorImageClick() {
        if (!mIsCouponValid) {
            clearCouponCode();
        }
    }
    /**
     * Empty hook called once from onViewCreated; subclasses override it to lock card fields.
     */
    protected void disableAllCreditCardWidgets() {
    }

    protected abstract void onNextButtonClick();

    protected abstract void onSubscriptionUpdateResponse(SubscriptionUpdateResponse subscriptionUpdateResponse);

    protected abstract void onSyncResponse(SyncResponse syncResponse);

    public abstract void callSubscriptionApi();

    public abstract String getCountry();

    protected abstract String getCountryCode();

    public abstract int getUpdateButtonText();

    public abstract int getTitleId();

    public abstract void onCouponApplied(CouponApplied couponApplied);

    public abstract int getPayWallLayout();

    public abstract void highLightPlan(boolean isMonthlyPlan);

    protected abstract CountriesPojo getCountries();

    public abstract void onFailedStripeResponse(String errorMessage);

    public abstract void onFailedStripePublishableKeyResponse(String errorMessage);

    protected abstract void setTextViews();

    /**
     * Passes mCouponCode as it stands: null after clearCouponCode, or the text of the last apply
     * attempt otherwise.
     */
    protected void sendSubscriptionUpdateApi(String plan, boolean appendToken, String countryCode) {
        new SubscriptionUpdateAPI().update(mCouponCode, plan, appendToken, countryCode);

    }

    /**
     * Linear search by equals; it returns -1 when the value is missing or null.
     */
    private int findIndex(String[] arr, String t) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(t)) {
                return i;
            }
        }
        return -1;
    }

    private void applyCoupon() {
        // Whitespace is trimmed before the empty check, so a code of only spaces shows the
        // validation toast and makes no request.
        mCouponCode = mPromocode.getText().toString().trim();
        if (TextUtils.isEmpty(mCouponCode)) {
            displayMessage(R.string.coupon_code_validation);
        } else {
            showLoading(true);
            // The apply link and message are hidden while the request runs; the Coupon event
            // handler ends the loading state and shows the result.
            mPromocodeApply.setVisibility(View.GONE);
            mPromocodeMessage.setVisibility(View.INVISIBLE);
            Ln.i(TAG + " applyCoupon");
            new CouponAPI().apply(mCouponCode, getCountry());
        }
    }

    private void scanCard() {
        // card.io is asked to scan and require the expiry, skip the cardholder name, keep the app
        // theme and show its confirmation screen; the result comes back to onActivityResult under
        // REQUEST_SCAN.
        startActivityForResult(new Intent(getActivity(), CardIOActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false)
                .putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, mLanguageCode)
                .putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true)
                .putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, Color.CYAN)
                .putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, false)
                .putExtra(CardIOActivity.EXTRA_RETURN_CARD_IMAGE, true)
                .putExtra(CardIOActivity.EXTRA_UNBLUR_DIGITS, -1), REQUEST_SCAN);
    }

    protected void clearCouponCode() {
        // Resets the coupon state and the promo views; the setText call then runs
        // onPromoCodeTextChanged, which sees empty text and hides the apply link again.
        mCouponCode = null;
        mIsCouponValid = false;
        mPromocodeApply.setVisibility(View.VISIBLE);
        mPromocodeImage.setVisibility(View.GONE);
        mPromocodeMessage.setText("");
        mPromocodeMessage.setVisibility(View.GONE);
        mPromocode.setText("");
        modifyUpdateButtonState();
    }

    protected boolean validateCardDetails() {
        // PaymentUtil returns -1 when every trimmed field passes and otherwise returns the string
        // resource id of the message to show as a toast.
        int result = PaymentUtil.isCardDetailsValid(etCardNumber.getText().toString().trim(), etMonth.getText().toString().trim(), etYear.getText().toString().trim(), etCVC.getText().toString().trim(), mState.getText().toString().trim(), etPostalCode.getText().toString().trim());
        if (-1 != result) {
            displayMsg(result);
            return false;
        }
        return true;
    }

    private void requestFocusToNextWhenLengthMatch(EditText currentTextView, int maxLength, EditText nextFocusTextView) {
        // Focus moves only on an exact length match, so typing "1" in the month stays put while
        // "12" jumps to the year field.
        if (currentTextView.getText().length() == maxLength) {
            nextFocusTextView.requestFocus();
            nextFocusTextView.setSelection(nextFocusTextView.getText().length());
        }
    }

    protected void modifyUpdateButtonState() {
        if (mUpdateButton == null) {
            return;
        }
        // The label is set again on each call so it follows the localized text the subclass
        // returns.
        mUpdateButton.setText(getLocalizedString(getUpdateButtonText()));
        // The button is enabled whenever PaymentUtil.isAllFieldsEmpty returns false for the six
        // trimmed values; full validation happens later in validateCardDetails.
        mUpdateButton.setEnabled(!PaymentUtil.isAllFieldsEmpty(
                etCardNumber.getText().toString().trim(),
                etMonth.getText().toString().trim(),
                etYear.getText().toString().trim(),
                etCVC.getText().toString().trim(),
                mState.getText().toString().trim(),
                etPostalCode.getText().toString().trim()));
    }

    /**
     * First step of the payment chain; the key arrives later as a StripePublishableKeyResponse
     * event.
     */
    protected void callStripeTokenAPi() {
        showLoading(true);
        new GetStripePublishableKeyAPI().get();
    }

    protected void setCustomAdapter(String[] list, Spinner spinner) {
        CustomArrayAdapter arrayAdapter = new CustomArrayAdapter(getActivity(), R.layout.country_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Ln.i(TAG + " card io onActivityResult");
        // Only a scan result under REQUEST_SCAN that actually carries EXTRA_SCAN_RESULT is used; a
        // cancelled scan or any other request is ignored.
        if (requestCode == REQUEST_SCAN && data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard creditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            if (creditCard != null) {
                String cardNumber = creditCard.getFormattedCardNumber();
                int expiryMonth = creditCard.expiryMonth;
                int expiryYear = creditCard.expiryYear;
                String cvv = creditCard.cvv;
                String postalCode = creditCard.postalCode;
                Ln.v(TAG + " onActivityResult: " + expiryMonth + " " + expiryYear + " " + postalCode);
                if (cardNumber != null && cardNumber.length() > 0) {
                    // Each watcher is switched off while its field is filled from the scan, so the
                    // scanned text does not go through the watcher's auto-focus, and it is
                    // switched on again right after.
                    mCCNumTextWatcher.setEnabled(false);
                    etCardNumber.setText(cardNumber);
                    mCCNumTextWatcher.setEnabled(true);
                }
                // A zero month or year means the scan returned no expiry, so the field keeps what
                // the user typed.
                if (0 != expiryMonth) {
                    mCCMMTextWatcher.setEnabled(false);
                    etMonth.setText(String.format(Locale.getDefault(), FORMAT, expiryMonth));
                    mCCMMTextWatcher.setEnabled(true);
                }
                if (0 != expiryYear) {
                    mCCYYTextWatcher.setEnabled(false);
                    // two-digit year
                    etYear.setText(String.format(Locale.getDefault(), FORMAT, expiryYear % 2000));
                    mCCYYTextWatcher.setEnabled(true);
                }
                if (!TextUtils.isEmpty(cvv)) {
                    mCCCVCTextWatcher.setEnabled(false);
                    etCVC.setText(cvv);
                    mCCCVCTextWatcher.setEnabled(true);
                }
                if (!TextUtils.isEmpty(postalCode)) {
                    etPostalCode.setText(postalCode);
                }
                // Focus always ends on the CVC field after a scan, with the cursor after any text.
                etCVC.requestFocus();
                etCVC.setSelection(etCVC.getText().length());
            }
        }
    }

    protected void showLoading(boolean show) {
        if (mActivityCallback != null) {
            mActivityCallback.showLoading(show);
            // The next button is disabled while loading and enabled again when loading ends, but
            // only when a host callback exists.
            mUpdateButton.setEnabled(!show);
        }
    }

    public void updatePromoCodeView(boolean isSuccessfulCouponApply, String message) {
        // A failed apply disables the next button, so the user must fix or clear the code before
        // going on.
        if (!isSuccessfulCouponApply && mUpdateButton != null)
            mUpdateButton.setEnabled(false);

        mPromocodeImage.setVisibility(View.VISIBLE);
        mPromocodeImage.setImageResource(isSuccessfulCouponApply ? R.drawable.approved : R.drawable.error);
        mPromocodeMessage.setVisibility(View.VISIBLE);
        mPromocodeMessage.setText(message);
        // The message colour follows the icon: one colour for an approved code and another for an
        // error.
        mPromocodeMessage.setTextColor(ContextCompat.getColor(getContext(), isSuccessfulCouponApply ? R.color.color_08d0ee : R.color.color_f41e08));
    }

    protected void postSyncRequest(String countryCode, boolean throwNetworkError) {
        mSyncHelper.sync(countryCode, throwNetworkError, false);
    }

    protected void setStateSpinner() {
        String countryCode = getCountryCode();
        // A null country code falls back to "US"; every code reaching getIdentifier must have a
        // string-array resource of the same name, because an unknown name gives id 0 and
        // getStringArray then throws.
        if (countryCode == null) {
            countryCode = "US";
        }
        int id = getResources().getIdentifier(countryCode, "array", getActivity().getPackageName());
        String[] stateArray = getResources().getStringArray(id);
        setCustomAdapter(stateArray, mStateSpinner);
    }

    protected abstract boolean isEventBusRegistrationRequired();

    /**
     * Reads the current field values and the selected country name, then starts the token request;
     * its result comes back as a StripeResponse event.
     */
    private void getStripeToken(String stripePublishableKey) {
        String cardNumber = etCardNumber.getText().toString().trim();
        String expYear = etYear.getText().toString().trim();
        String expMonth = etMonth.getText().toString().trim();
        String cvv = etCVC.getText().toString().trim();
        String state = mState.getText().toString().trim();
        String postalCode = etPostalCode.getText().toString().trim();
        String  country  = (String) mCountrySpinner.getSelectedItem();
        new GetStripeTokenAPI().get(stripePublishableKey, cardNumber, expYear, expMonth, cvv, "", state, postalCode, country);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StripePublishableKeyResponse response) {
        // On success the flow goes on to the token request and loading stays on; on failure the
        // subclass is told, loading ends and an error dialog shows.
        if (response.isSuccess()) {
            Ln.i(TAG + " StripePublishableKeyResponse success");
            getStripeToken(response.getPublishableKey());
        } else {
            onFailedStripePublishableKeyResponse(response.getError());
            Ln.e(TAG + " StripePublishableKeyResponse failed");
            showLoading(false);
            showErrorDialog(response.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StripeResponse stripeResponse) {
        Ln.i(TAG + " StripeResponse success = " + stripeResponse.isError());
        if (!stripeResponse.isError()) {
            // The card brand is stored only when the response has a card; the subscription call
            // runs either way.
            if (stripeResponse.getCard() != null) {
                mCreditCardType = stripeResponse.getCard().getBrand();
            }
            callSubscriptionApi();
        } else {
            onFailedStripeResponse(stripeResponse.getErrorMessage());
            showLoading(false);
            Ln.e("Payment details are not correct");
            ErrorDialog.show(getActivity(), stripeResponse.getErrorMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Coupon couponResponse) {

        // Loading ends first, so every path below, including early returns, leaves the screen
        // usable.
        showLoading(false);

        String errorDescription = null;

        if (!couponResponse.isSuccess()) {

            mAmountOff = 0;
            mCouponPercentOff = 0;

            if (couponResponse.getError() != null)
                errorDescription = (String) ((Map) couponResponse.getError()).get("message");

            updatePromoCodeView(false, couponResponse.getError() == null ? getString(R.string.failed_to_redeem_promo_code) : errorDescription);
            return;
        }
        boolean isSuccessful = true;
        // Only VALID counts as success; each of the other named results shows its own message
        // through updatePromoCodeView, while an unknown result shows only a toast.
        switch (AccountMgr.INSTANCE.isValidCoupon(couponResponse)) {
            case VALID:
                mIsCouponValid = true;
                updatePromoCodeView(true, getString(R.string.coupon_remove_code));
                break;
            case INVALID:
                updatePromoCodeView(false, getString(R.string.coupon_invalid_code));
                isSuccessful = false;
                break;
            case ALREADY_REDEEMED:
                updatePromoCodeView(false, getString(R.string.code_already_redeemed));
                isSuccessful = false;
                break;
            case DUPLICATE_CODE:
                updatePromoCodeView(false, String.format(getString(R.string.duplicate_code), mCouponCode));
                isSuccessful = false;
                break;
            default:
                Ln.d("Unknown state of coupon validation so showing below message to user");
                displayMessage(R.string.failed_to_redeem_promo_code);
                isSuccessful = false;
                break;
        }
        if (isSuccessful) {
            Ln.i(TAG + " applyCoupon successful");
            // A "repeating" duration is taken to mean a monthly plan, and any other duration a
            // yearly one.
            boolean isPlanMonthlyInPromoCode = couponResponse.getDuration().equals(CouponType.repeating.toString());
            String description = (String) ((Map) couponResponse.getMetadata()).get(DESCRIPTION);
            String promoCode = mPromocode.getText().toString();
            mCouponPercentOff = couponResponse.getPercent_off_precise();
            mAmountOff = couponResponse.getAmount_off();
            String changePlanTo = "";
            // The change text is chosen from the old plan before mIsPlanMonthly is updated; for
            // example, with a yearly plan and a repeating coupon, highLightPlan(true) runs, the
            // yearly-to-monthly text is chosen, and only then does the flag become true.
            if (isPlanMonthlyInPromoCode != mIsPlanMonthly) {
                highLightPlan(isPlanMonthlyInPromoCode);
                changePlanTo = getLocalizedString(mIsPlanMonthly ? R.string.monthly_to_yearly_plan : R.string.yearly_to_monthly_plan);
                mIsPlanMonthly = isPlanMonthlyInPromoCode;
            }
            // The dialog receives the whole-number percent while the fields and the analytics
            // event use the precise percent value.
            CouponDialogFragment.getInstance(description, promoCode, changePlanTo, couponResponse.getPercent_off(), mAmountOff, true).show(getActivity().getSupportFragmentManager(), CouponDialogFragment.TAG);
            logPromoCodeAddEvent(isSuccessful, null, couponResponse.getPercent_off_precise());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CouponApplied couponApplied) {
        onCouponApplied(couponApplied);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionUpdateResponse subscriptionUpdateResponse) {
        onSubscriptionUpdateResponse(subscriptionUpdateResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncResponse syncResponse) {
        onSyncResponse(syncResponse);
    }

    private void logPromoCodeAddEvent(boolean isSuccessful, String errorMessage, double discountValue) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("promo code", mPromocode.getText().toString());
            jsonObject.put("promo code successful", isSuccessful);
            if(isSuccessful) {
                // A fixed amount off is logged when it is positive; otherwise the percentage
                // discount is logged.
                if (mAmountOff > 0) {
                    jsonObject.put("amount off value", mAmountOff);
                } else {
                    jsonObject.put("promo code value", discountValue);
                }
            }
            // The only caller passes a successful result, so the failure reason logged from there
            // is "no error".
            String error = isSuccessful ? "no error" : errorMessage;
            jsonObject.put("failure reason", error);
            AnalyticsManager.INSTANCE.logEvent("promo code added", jsonObject);
        } catch (JSONException ex) {
            Ln.e(TAG + " Exception " + ex.getMessage());
        }
    }

    protected void showErrorDialog(String message) {
        ErrorDialog.show(getActivity(), message);
    }

    protected String getLocalizedString(int stringResourceId) {
        // Strings come from the LocaleManager's context instead of the fragment's own, so they
        // follow the language that manager holds.
        return mLocaleManager.getContext().getString(stringResourceId);
    }

    protected void displayMessage(int errorMessageResId) {
        // The toast uses the application context rather than the fragment's activity.
        Toast.makeText(SKApplication.getInstance().getApplicationContext(), getLocalizedString(errorMessageResId), Toast.LENGTH_SHORT).show();
    }

    protected void displayMsg(int errorMessageResId) {
        Toast.makeText(SKApplication.getInstance().getApplicationContext(), getLocalizedString(errorMessageResId), Toast.LENGTH_SHORT).show();
    }

    private void initiateScanning() {
        // The grant is not returned here; it arrives as an EventPermissionGranted event handled by
        // onPermissionGranted.
        Permissions.INSTANCE.request(getActivity(), new String[]{Manifest.permission.CAMERA}, Permissions.REQUEST_CODE_SCAN_CARD, getLocalizedString(R.string.rationale_scan_card));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionGranted(EventPermissionGranted permissionGranted) {
        Ln.d("onPermissionGranted");
        // Permission events carrying codes other than REQUEST_CODE_SCAN_CARD are ignored, so the
        // scanner starts only after the request of initiateScanning is granted.
        if (permissionGranted.requestCode == Permissions.REQUEST_CODE_SCAN_CARD) {
            scanCard();
        }
    }

}
