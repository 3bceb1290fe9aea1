/*
 * Wraps the AppsFlyer SDK as a singleton that starts the SDK only once an activity exists,
 * forwards tracked events, and passes install-attribution data to AnalyticsManager. initApp turns
 * off IMEI and Android ID collection, then registers lifecycle callbacks that count activities
 * created minus activities destroyed. The SDK calls back into this same instance as its conversion
 * listener. The conversion fields it receives are stored in mConversionData and sent to
 * AnalyticsManager as people properties, and trackConversionData can send the stored copy again
 * later.
 */
package com.samsung.kidsplay.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public enum AppsFlyer  implements AppsFlyerConversionListener {
    INSTANCE;
    public final static String TAG = AppsFlyer.class.getSimpleName();

    /**
     * The number of live activities, changed only by the lifecycle callbacks, which run on the
     * main thread.
     */
    private int gActivityCount = 0;
    /**
     * Null until the SDK delivers install conversion data, and replaced entirely on each delivery.
     */
    private JSONObject mConversionData = null;

    public void initApp(Application application) {
        // These settings are applied before the SDK is initialised in the activity callback.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // Empty stub
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Empty stub
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Empty stub
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Empty stub
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Empty stub
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                gActivityCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                gActivityCount++;
                // initialise the SDK once, when the first activity is created
                if (gActivityCount ==1) {
                    // This instance is passed as the conversion listener, so the SDK's attribution
                    // callbacks arrive in the overridden methods below.
                    AppsFlyerLib.getInstance().init("APPSFLYER_DEV_KEY", AppsFlyer.this, SKApplication.getInstance());
                    AppsFlyerLib.getInstance().startTracking(SKApplication.getInstance());
                    AppsFlyerLib.getInstance().setDebugLog(Utils.shouldEnableLogging());
                }
            }
        });

    }

    public String getAppsFlyerUID() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(SKApplication.getInstance());
    }

    public void trackEvent(String eventName, HashMap<String, Object> eventValues) {
        AppsFlyerLib.getInstance().trackEvent(SKApplication.getInstance(), eventName, eventValues);
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        try {
            mConversionData = new JSONObject();
            // Only three keys are copied, each under a new name, and any that are missing are left
            // out, so the object sent on may be empty.
            if (conversionData.containsKey("campaign"))
                mConversionData.put("AF Campaign", conversionData.get("campaign"));
            if (conversionData.containsKey("media_source"))
                mConversionData.put("AF Media Source", conversionData.get("media_source"));
            if (conversionData.containsKey("af_status"))
                mConversionData.put("AF Status", conversionData.get("af_status"));
            doTrackConversionData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {

    }

    @Override
    public void onAttributionFailure(String s) {

    }

    public void trackConversionData(String source) {
        // Sends the stored conversion data again, and does nothing until data has arrived.
        doTrackConversionData();
    }

    private void doTrackConversionData() {
        try {
            if (mConversionData != null) {
                // toString(4) prints the JSON with four-space indents and can throw JSONException,
                // which the catch below handles.
                Ln.v(TAG + " AppsFlyer Conversion Data:" + mConversionData.toString(4));
                AnalyticsManager.INSTANCE.addPeopleProperties(mConversionData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
