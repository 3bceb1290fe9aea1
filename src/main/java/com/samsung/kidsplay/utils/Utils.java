/*
 * Groups static helpers that activities and views call: network and input checks, soft keyboard
 * control, window tweaks, app version and size formatting, and device queries. Several methods
 * reach system services through the SKApplication singleton instead of a passed Context, so that
 * instance must already exist. Each helper that takes an activity first calls isDestroyed and does
 * nothing for a null, destroyed or finishing activity. No state is kept between calls.
 */
package com.samsung.kidsplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.sync.APKVersion;
import com.samsung.kidsplay.rest.models.sync.AppVersions;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvail = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A link that is still connecting counts as available. No active network gives false,
            // and so does a null context, because the check is skipped.
            isAvail = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        return isAvail;
    }

    /**
     * Return a boolean whether the activity is destroyed or finishing.
     *
     * @param activity
     * @return activity == null || activity isDestroyed || isFinishing
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public static boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void logEmail(String TAG, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }

        int index = email.indexOf('@');
        if (index > 1) {
            try {
                Ln.i(TAG + " LogEmail() email = " + email.substring(index - 1));
            } catch (Exception e) {
                Ln.e(e);
            }
        }

    }

    public static void hideKeyboard(Activity activity) {

        if (!Utils.isDestroyed(activity)) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            View view = activity.getCurrentFocus();
            // When nothing has focus, a new View built on the activity is used, so getWindowToken
            // can still be called without a null check.
            if (view == null) {
                view = new View(activity);
            }

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        if (!Utils.isDestroyed(activity)) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            view.requestFocus();
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

        }
    }

    public static void showSoftKeyBoard(final Activity activity, final EditText editText) {
        if (!Utils.isDestroyed(activity)) {
            editText.requestFocus();
            // Puts the cursor after the last character of the current text before the keyboard is
            // shown.
            editText.setSelection(editText.getText().length());
            // The show request is posted to run 200 ms later on the EditText's queue, after the
            // focus request above. The activity check is not repeated when it runs.
            editText.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }

    public static AppVersions getAppversionObj() {
        AppVersions apkObj = new AppVersions();

        APKVersion apkVersionObj = new APKVersion();
        // If the package lookup fails, the exception is swallowed and the returned AppVersions has
        // no APK entry set.
        try {
            PackageInfo packageInfo = SKApplication.getInstance()
                    .getPackageManager()
                    .getPackageInfo(SKApplication.getInstance()
                            .getPackageName(), 0);

            apkVersionObj.setVersionCode(packageInfo.versionCode);
            apkVersionObj.setVersionName(packageInfo.versionName);
            apkObj.setAPK(apkVersionObj);
        } catch (Exception e) {
            //DO NOTHING
        }

        return apkObj;
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }

        // Only the first character is upper-cased, using the default locale, and the rest is kept
        // as given, so "kids play" becomes "Kids play".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static int dpToPx(int dp, Context context) {
        float density = context.getResources()
                .getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, which is returned as
        // 26.
        return Math.round(dp * density);
    }

    public static void setStatusBarColor(Activity activity) {
        if (!Utils.isDestroyed(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The translucent flag is cleared and the bar-background flag is set before the
                // colour, because setStatusBarColor only takes effect on a window that draws its
                // own system bar backgrounds.
                Window window = activity.getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(activity.getResources().getColor(R.color.color06515E));
            }
        }
    }

    public static void vibrate() {
        Vibrator mVibr = (Vibrator) SKApplication.getInstance()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches vibrate for 500 ms. API 26 and up use a one-shot VibrationEffect at
            // the device's default amplitude.
            mVibr.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibr.vibrate(500);
        }
    }

    public static boolean isPhoneDevice() {
        TelephonyManager telephonyManager = (TelephonyManager) SKApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any radio type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as a phone.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Retrieves the String value of the specified system property inside a privileged block.
     *
     * @param key name of the system property
     * @return the property value, or null if it is not set
     */
    public static String getSystemProperty(final String key) {

        return AccessController.doPrivileged(
                new PrivilegedAction<String>() {
                    public String run() {
                        return System.getProperty(key);
                    }
                }
        );
    }

    /**
     * Excludes the activity's window and its descendants from autofill on api 26+
     */
    public static void disablingAutoFill(Activity activity) {
        if (Utils.isDestroyed(activity)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * return display string based on size for e.g 1mb 1.5GB
     *
     * @param size size is in bytes
     * @return formatted size string
     */

    public static String getSizeDisplayString(long size, Resources resources) {
        // Without Resources no format string can be loaded, so a fixed "0 MB" is returned whatever
        // the size.
        if (resources == null) {
            return "0 MB";
        }

        String sizeStr;

        // Units are decimal powers of 1000, checked from largest down. For example, 1,500,000
        // bytes fails the GB test and is passed to size_mb as 1.5f, and anything under 1,000,000
        // falls through to KB. 1000 * 1000 * 1000 still fits in an int.
        if (size >= 1000 * 1000 * 1000) {
            sizeStr = resources.getString(R.string.size_gb, size / (1000f * 1000f * 1000f));
        } else if (size >= 1000 * 1000) {
            sizeStr = resources.getString(R.string.size_mb, size / (1000f * 1000f));
        } else {
            sizeStr = resources.getString(R.string.size_kb, size / 1000f);
        }

        return sizeStr;

    }

    public static final long getCurrentTimeInEpoch() {
        // Integer division drops the milliseconds, giving whole seconds since the Unix epoch.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isLanguageExist(Context context, String currentLanguage) {
        String[] earlyLanguages = context.getResources()
                .getStringArray(R.array.locale_array);
        // The match against the locale_array resource ignores case. A null currentLanguage throws
        // as soon as the array has an entry.
        for (String language : earlyLanguages) {
            if (currentLanguage.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    public static String getCoupon(String cc) {
        // Null and empty both map to an empty string, so callers never receive null.
        return  TextUtils.isEmpty(cc) ? "" : cc;

    }

    public static boolean isValidPassword(String password) {
        // Six characters is the minimum, and null or empty fails.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    public static boolean validatePasswords(String currentPassword, String newPassword) {
        // True only when both pass isValidPassword and are equal character for character. A null
        // currentPassword fails the first check before equals runs.
        return isValidPassword(currentPassword) && isValidPassword(newPassword) && currentPassword.equals(newPassword);
    }

    public static boolean shouldEnableLogging() {
        return !isProdVariant();
    }
    /**
     * Verify if app is built for PROD
     */
    public static boolean isProdVariant() {
        // Fixed to true, which makes shouldEnableLogging return false.
        return true;
    }

}
