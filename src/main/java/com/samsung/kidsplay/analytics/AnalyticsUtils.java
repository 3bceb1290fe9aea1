/*
 * Collects account, subscription, session, screen and time values and packs them into JSON objects
 * for AnalyticsManager as events, super properties, people properties and counter increments. Plan
 * values are read from AccountMgr's subscription info, session values from the SKSessionManager
 * the caller passes in, and dates are formatted as two-digit month/day/year strings. Each logging
 * method catches JSONException itself, so callers never see it; some handlers print it, and the
 * app-close and sign-in handlers drop it silently.
 */
package com.samsung.kidsplay.analytics;

import android.util.DisplayMetrics;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {
    public static final String TAG = AnalyticsUtils.class.getSimpleName();

    /**
     * Reads the application's display metrics at call time, so a width of 1080 and a height of
     * 1920 give "1080 x 1920".
     */
    public static String getDeviceFormFactor() {
        DisplayMetrics displaymetrics = SKApplication.getInstance().getResources().getDisplayMetrics();
        int deviceWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;

        return String.format(Locale.getDefault(), "%d x %d", deviceWidth, deviceHeight);
    }

    /**
     * Returns null, not an empty string, when there is no subscription info or no subscription,
     * and callers put that null straight into their JSON.
     */
    public static String getPlanStatus() {
        String planStatus = null;
        // getSubInfo is called again for each check and for the read below, so each step asks
        // AccountMgr afresh.
        if (AccountMgr.INSTANCE.getSubInfo() == null || AccountMgr.INSTANCE.getSubInfo().getSubscription() == null) {
            return planStatus;
        }
        planStatus = AccountMgr.INSTANCE.getSubInfo().getSubscription().getStatus();

        return planStatus;
    }

    /**
     * "none" is returned only when subscription info or its subscription is absent. Any plan that is not monthly is
     * reported as "annual".
     */
    public static String getPlanType() {
        // The result is never null: it is "none" unless both objects exist.
        String planType = "none";
        if (AccountMgr.INSTANCE.getSubInfo() != null && AccountMgr.INSTANCE.getSubInfo().getSubscription() != null) {
            planType = AccountMgr.INSTANCE.getSubInfo().getSubscription().isMonthlyPlan() ? "monthly" : "annual";
        }

        return planType;
    }

    public static String getTodaysDate() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // it uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getDateInMMDDYY(long dateInMilliSeconds) {
        // Zero or negative input, such as an unset first-login time, gives null instead of a
        // formatted epoch.
        if (dateInMilliSeconds <= 0) return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
        return dateFormat.format(new Date(dateInMilliSeconds));
    }

    public static String getSamsungId(SKSessionManager sessionManager) {
        return sessionManager.getUserId();
    }

    public static boolean isLoggedIn(SKSessionManager sessionManager) {
        return sessionManager.isSignedIn();
    }

    /**
     * Records the time of the first call. The stored default of -1 means "never set", so the first
     * call saves the current time and returns it, and every later call returns that saved value.
     */
    public static long getFirstResetPasswordTime() {
        long firstPwdResetTime = SharedPreferenceHelper.INSTANCE.getLong("first_pwd_reset_time", -1);
        if (firstPwdResetTime < 0) {
            firstPwdResetTime = System.currentTimeMillis();
            SharedPreferenceHelper.INSTANCE.putLong("first_pwd_reset_time", firstPwdResetTime);
        }
        return firstPwdResetTime;
    }

    public static void logAppCloseEvent(SKSessionManager sessionManager) {
        try {
            JSONObject properties = new JSONObject();
            // Integer division truncates to whole seconds, so 125,900 ms since app open is sent as
            // 125.
            properties.put("duration", (System.currentTimeMillis() - sessionManager.getAppOpenTime()) / 1000);
            AnalyticsManager.INSTANCE.logEvent("app closed", properties);
        } catch (JSONException e) {}
    }

    /**
     * Sign-in data is sent in four steps: super properties, then people properties, then an
     * increment of "total logins", then a "sign in" event that is always marked successful with
     * "no error".
     */
    public static void logSignInSuccessEvent(SKSessionManager sessionManager) {
        try {
            // These values are read once and reused in the super and people properties, so both
            // carry the same ID and status, and the status may be null.
            String planStatus = getPlanStatus();
            String samsungId = getSamsungId(sessionManager);

            JSONObject superProps = new JSONObject();
            superProps.put("logged in", isLoggedIn(sessionManager));
            superProps.put("plan status", planStatus);
            superProps.put("user id", samsungId);
            superProps.put("account source", getAccountSource(sessionManager.getAccountType()));
            AnalyticsManager.INSTANCE.addSuperProperties(superProps);

            JSONObject peopleProps = new JSONObject();
            peopleProps.put("user id", samsungId);
            peopleProps.put("plan status", planStatus);
            // The value is null when the session has no positive first-login time, because
            // getDateInMMDDYY returns null for that input.
            peopleProps.put("first login", getDateInMMDDYY(sessionManager.getFirstLogInTime()));
            peopleProps.put("last login", getDateInMMDDYY(System.currentTimeMillis()));
            AnalyticsManager.INSTANCE.addPeopleProperties(peopleProps);

            JSONObject properties = new JSONObject();
            properties.put("sign in successful", true);
            properties.put("failure reason", "no error");

            AnalyticsManager.INSTANCE.incrementByOne("total logins");
            AnalyticsManager.INSTANCE.logEvent("sign in", properties);
        } catch (JSONException e) {}
    }


    /**
     * Sends only the account source as a super property, and unlike the sign-in path it prints
     * JSON errors.
     */
    public static void AddSuperPropertyAccountSource(String accountSource) {

        try {
            JSONObject superProps = new JSONObject();
            superProps.put("account source", accountSource);
            AnalyticsManager.INSTANCE.addSuperProperties(superProps);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logContentOpenedEvent(String contentId, String contentName, String contentType, String contentCategory, boolean favoriteContent) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("content id", contentId);
            properties.put("content name", contentName);
            properties.put("content type", contentType);
            properties.put("content category", contentCategory);
            // The favorite flag is sent as the string "True" or "False", not as a JSON boolean,
            // the same form the content-close events use.
            properties.put("favorite content", favoriteContent ? "True" : "False");
            AnalyticsManager.INSTANCE.logEvent("content opened", properties);
        } catch (JSONException e) {
            Ln.e(TAG + " logContentOpenedEvent " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void logContentCloseEvent(String appId, long timeElapsedInSec) {
        // The catalog item supplies name, type and flags. If the catalog returns nothing for
        // appId, only an error is logged and no event is sent.
        CatalogItem currentApp = CatalogMgr.INSTANCE.getAppById(appId);
        if (currentApp != null) {
            try {
                Ln.w(TAG + " #### Last " + currentApp.getAppType() + " Session appId:  " + appId + ", time elapsed: " + timeElapsedInSec);
                JSONObject properties = new JSONObject();

                properties.put("elapsed_time", timeElapsedInSec);
                properties.put("sku_id", appId);
                properties.put("name", currentApp.getAppName());
                properties.put("content_type", currentApp.getAppType());
                properties.put("subscription_status", getPlanStatus());
                properties.put("whitelisted", currentApp.isWhitelisted());
                properties.put("starter_pack", currentApp.getFree());
                // Here "favorite content" comes from the item's featured flag.
                properties.put("favorite content", currentApp.isFeatured() ? "True" : "False");
                AnalyticsManager.INSTANCE.logEvent("content_close", properties);
            } catch (JSONException e) {
                Ln.e(TAG + " logContentCloseEvent " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Ln.e(TAG + " cannot track content close event as appid is null");
        }
    }

    public static void logVideoCloseEvent(String appId, String videoName, long videoLengthInMillis, long timeElapsedInSec) {
        try {
            // seconds * 1000 ms * 100 percent
            double percentPlayedInt = videoLengthInMillis != 0 ? (timeElapsedInSec * 100000) / videoLengthInMillis : 0;
            // Clamps the result to 0–100, so 200 s of a 180,000 ms video (111) is sent as 100 and
            // a negative length gives 0. The floor has no effect on the whole number above.
            double percentPlayed = Math.max(Math.floor(percentPlayedInt), 0);
            percentPlayed = Math.min(percentPlayed, 100);

            Ln.w(TAG + " #### Last video Session appId:  " + appId + ", time elapsed: " + timeElapsedInSec);

            //increment total seconds
            JSONObject peopleJSONProperties = new JSONObject();
            // Both people counters are raised by the same elapsed seconds.
            peopleJSONProperties.put("Seconds", timeElapsedInSec);
            peopleJSONProperties.put("Seconds: Videos", timeElapsedInSec);
            AnalyticsManager.INSTANCE.incrementPeoplePropertiesJSON(peopleJSONProperties);

            JSONObject properties = new JSONObject();

            properties.put("elapsed_time", timeElapsedInSec);
            properties.put("sku_id", appId);
            properties.put("name", videoName);
            properties.put("percent_played", percentPlayed);
            properties.put("content_type", "video");
            properties.put("subscription_status", getPlanStatus());
            // No catalog item is looked up for videos, so the catalog-based fields get fixed
            // values and the "content_close" event keeps the same keys as logContentCloseEvent.
            properties.put("whitelisted", false);
            properties.put("starter_pack", false);
            properties.put("favorite content", "False");
            AnalyticsManager.INSTANCE.logEvent("content_close", properties);
        } catch (JSONException e) {
            Ln.e(TAG + " logVideoCloseEvent " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * currentApp must not be null. It is dereferenced before any JSON is built, and only
     * JSONException is caught.
     */
    public static void logAppStateChangeEvent(CatalogItem currentApp, String appState, long timeElapsedInSec) {
        try {
            Ln.w(TAG + " #### logAppStateChangeEvent appId:  " + currentApp.getAppId() + ", time elapsed: " + timeElapsedInSec);

            JSONObject properties = new JSONObject();
            properties.put("elapsed_time", timeElapsedInSec);
            properties.put("state", appState);
            properties.put("sku_id", currentApp.getAppId());
            properties.put("name", currentApp.getAppName());
            properties.put("content_type", currentApp.getAppType());
            properties.put("subscription_status", getPlanStatus());
            properties.put("whitelisted", currentApp.isWhitelisted());
            properties.put("starter_pack", currentApp.getFree());
            AnalyticsManager.INSTANCE.logEvent("app_state_change", properties);
        } catch (JSONException e) {
            Ln.e(TAG + " logAppStateChangeEvent " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Code 1 maps to "samsung account" and code 2 to "google". Any other value, including 0 or a
     * negative number, gives "manual".
     */
    public static String getAccountSource(int sessionManagerAccountType) {
        String accountSource = "manual";

        if (sessionManagerAccountType == 1) {
            accountSource = "samsung account";
        } else if (sessionManagerAccountType == 2) {
            accountSource = "google";
        }
        return accountSource;
    }

}
