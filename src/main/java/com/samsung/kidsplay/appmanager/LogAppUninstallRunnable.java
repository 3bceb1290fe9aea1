/*
 * Records the outcome of deleting an app to analytics, on its own thread. Each log() call starts
 * one thread; run() skips empty or uncatalogued packages, updates user-level deletion totals only
 * after a successful delete, and then sends a "Manage Storage" event with the content details and
 * the result. The first-deletion date is kept in shared preferences, so it is set once and reused
 * on later deletions.
 */
package com.samsung.kidsplay.appmanager;

import android.text.TextUtils;

import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.models.CatalogItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LogAppUninstallRunnable extends Thread implements Runnable {

    public static final String TAG = LogAppUninstallRunnable.class.getSimpleName();

    private final String mPackageName;
    private final boolean mIsUninstalled;
    private final int mErrorCode;
    private final boolean mIsExternal;

    private LogAppUninstallRunnable(final String packageName, final boolean isUninstalled, final int errorCode, boolean isExternalStorageContent) {
        super();
        mPackageName = packageName;
        mIsUninstalled = isUninstalled;
        mErrorCode = errorCode;
        mIsExternal = isExternalStorageContent;
    }

    /**
     * Reports a deletion from device storage; errorCode reaches analytics only when isUninstalled
     * is false.
     */
    public static void log(final String packageName, final boolean isUninstalled, final int errorCode) {
        new LogAppUninstallRunnable(packageName, isUninstalled, errorCode, false).start();
    }

    /**
     * Always reports a successful deletion, with the location taken from the flag.
     */
    public static void log(final String packageName, final boolean isExternalStorageContent) {
        new LogAppUninstallRunnable(packageName, true, -1, isExternalStorageContent).start(); // hardcoded error code.
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(mPackageName)) { return; }
        CatalogItem appItem = CatalogMgr.INSTANCE.getAppByPackage(mPackageName);
        if (appItem != null) {
            try {
                if(mIsUninstalled) { // if no error, then this app was successfully deleted.
                    // Reads the saved first-deletion date; when it is empty it is set to today's
                    // date and saved, so later runs send the original date while "last content
                    // deleted" moves each time.
                    String firstContentDeletedTime =  SharedPreferenceHelper.INSTANCE.getString("first_uninstall_time", null);
                    if (TextUtils.isEmpty(firstContentDeletedTime)) {
                        firstContentDeletedTime = AnalyticsUtils.getTodaysDate();
                        SharedPreferenceHelper.INSTANCE.putString("first_uninstall_time", firstContentDeletedTime);
                    }
                    final JSONObject peopleProps = new JSONObject();
                    peopleProps.put("first content deleted", firstContentDeletedTime);
                    peopleProps.put("last content deleted", AnalyticsUtils.getTodaysDate());
                    AnalyticsManager.INSTANCE.addPeopleProperties(peopleProps);
                    AnalyticsManager.INSTANCE.incrementByOne( "total content deleted");
                }

                final JSONObject props = new JSONObject();
                props.put("content id", appItem.getAppId());
                props.put("content name", appItem.getAppName());
                props.put("content type", appItem.getAppType());
                props.put("content location", mIsExternal ? "Storage Card" : "Device");
                props.put("deletion successful", mIsUninstalled ? "True" : "False");
                // On success the reason is the text "no error"; on failure it is the numeric code,
                // so an errorCode of 5 is sent as a "failure reason" of 5.
                props.put("failure reason", mIsUninstalled ? "no error" : mErrorCode);
                AnalyticsManager.INSTANCE.logEvent("Manage Storage", props);
            } catch (JSONException e) {
            }
        }
    }

}
