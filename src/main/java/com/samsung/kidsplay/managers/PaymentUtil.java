package com.samsung.kidsplay.managers;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class PaymentUtil {

    private static final String TAG = PaymentUtil.class.getSimpleName();
    private static final int LENGTH_TWELVE = 12;
    public static final int MIN_LENGTH_TWO = 2;
    private static final int CVC_MIN_LENGTH = 3;
    private static final String REGEX_HYPHEN = "-";

    /**
     * This method validates all the card details.
     */
    public static int isCardDetailsValid(String cardNumber, String cardMonth, String cardYear, String cvc, String state, String zipCode) {
        if ((TextUtils.isEmpty(cardNumber) || cardNumber.length() < LENGTH_TWELVE)) {
            return R.string.enter_valid_cc;
        } else if (TextUtils.isEmpty(cardMonth) || Integer.parseInt(cardMonth) == 0 || Integer.parseInt(cardMonth) > 12) {
            return R.string.enter_valid_exp_month;
        } else if (TextUtils.isEmpty(cardYear) || (cardYear.length() < MIN_LENGTH_TWO)) {
            return R.string.enter_valid_exp_year;
        } else if (Integer.parseInt(cardYear) < currentYear()) {
            return R.string.enter_valid_exp_year;
        } else if ((Integer.parseInt(cardYear) == currentYear()) && (!isValidMonth(Integer.parseInt(cardMonth)))) {
            return R.string.enter_valid_exp_month;
        } else if ((TextUtils.isEmpty(cvc)) || (cvc.length() < CVC_MIN_LENGTH)) {
            return R.string.enter_valid_cvc;
        } else if ((TextUtils.isEmpty(state)) || (state.length() < MIN_LENGTH_TWO)) {
            return R.string.enter_valid_state;
        } else if ((TextUtils.isEmpty(zipCode)) || (zipCode.length() < MIN_LENGTH_TWO)) {
            return R.string.enter_valid_zip;
        } else {
            return -1;
        }
    }

    /**
     * Returns true as soon as any single field is empty, not only when all are.
     */
    public static boolean isAllFieldsEmpty(String cardNumber, String cardMonth, String cardYear, String cvc, String state, String zipCode) {
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(cardMonth) || TextUtils.isEmpty(cardYear) ||
                TextUtils.isEmpty(cvc) || TextUtils.isEmpty(state) || TextUtils.isEmpty(zipCode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method checks for the valid month.
     */
    private static boolean isValidMonth(int inputMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 to match the 1–12 card month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        return inputMonth >= currentMonth;
    }

    /**
     * This method returns last two digits of current Year.
     */
    private static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        // Keeps the digits after the first two of the four-digit year, giving the two-digit form
        // used on cards.
        String year = String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
        return Integer.parseInt(year);
    }

    /**
     * Gets the local currency string.
     */
    public static String getLocaleCurrencyString(double amount, String countryLocale, String currencyCode) {
        Log.d(TAG, "getLocaleCurrencyString: "+countryLocale);
        NumberFormat format = NumberFormat.getCurrencyInstance(getLocaleFromString(countryLocale));

        // only override the currency when currencyCode is set
        if (!isNullOrUndefined(currencyCode)) {
            // Lowercase codes are accepted, since "usd" becomes "USD". An unknown code makes
            // Currency.getInstance throw IllegalArgumentException.
            format.setCurrency(Currency.getInstance(currencyCode.toUpperCase()));
        }
        return format.format(amount);
    }

    /**
     * Gets the device language.
     */
    private static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Gets the device country
     */
    private static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Gets the device locale.
     */
    public static String getDeviceLocale() {
        // For example, "en" and "US" give "en-US". An empty country gives "en-".
        return getDeviceLanguage() + "-" + getDeviceCountry();
    }

    /**
     * This method converts the countryLocale string to Locale.
     */
    private static Locale getLocaleFromString(String countryLocale) {
        Log.d(TAG, "getLocaleFromString: "+countryLocale);
        String[] countryLocaleArray = countryLocale.split(REGEX_HYPHEN);
        // A code without a hyphen gets country US, e.g. "fr" gives Locale("fr", "US") and "fr-CA"
        // gives Locale("fr", "CA").
        String country = "US";
        if (countryLocaleArray.length > 1) {
            country = countryLocaleArray[1];
        }
        return new Locale(countryLocaleArray[0], country);
    }

    /**
     * This method returns date in formatted string format.
     */
    public static String getLocaleDateString(long timestamp, String countryLocale) {
        Log.d(TAG, "getLocaleDateString: "+countryLocale);
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, getLocaleFromString(countryLocale));
        // The timestamp is in seconds. For example, 60 becomes 60000 ms for Date.
        return format.format(new Date(timestamp * 1000));
    }

    /**
     * This method checks if input string is null or undefined.
     */
    private static boolean isNullOrUndefined(String s) {
        return s == null || s.equals("null") || s.equals("undefined");
    }

    /**
     * This method checks if coupon requires credit card
     */
    public static boolean isCouponRequireCreditCard(int percentOff, int amountOff) {
        // True only when no card is on file and either the percent off is under 100 or an amount off
        // is present.
        return (percentOff < 100 || amountOff > 0) && !AccountMgr.INSTANCE.hasCreditCardOnFile();
    }
}
