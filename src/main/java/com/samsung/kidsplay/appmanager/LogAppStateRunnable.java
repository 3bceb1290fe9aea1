/*
 * Logs an app state change to analytics on a fresh background thread: log() builds a thread
 * holding the package, the state code and the earlier timestamp, and run() looks up the catalog
 * entry, works out the elapsed time and sends the event. Packages that are empty or not in the
 * catalog produce no event.
 */
package com.samsung.kidsplay.appmanager;

import android.text.TextUtils;

import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

public class LogAppStateRunnable extends Thread implements Runnable {

    public static final String TAG = LogAppStateRunnable.class.getSimpleName();

    private final String mPackageName;
    private final int mState;
    private final long mLastLoggedTime;

    public static void log(final String packageName, final int state, final long lastLoggedTime) {
        new LogAppStateRunnable(packageName, state, lastLoggedTime).start();

    }

    private LogAppStateRunnable(final String packageName, final int state, final long lastLoggedTime) {
        super();
        mPackageName = packageName;
        mState = state;
        mLastLoggedTime = lastLoggedTime;
    }

    @Override
    public void run() {
        if(TextUtils.isEmpty(mPackageName)) { return; }
        CatalogItem appItem = CatalogMgr.INSTANCE.getAppByPackage(mPackageName);
        if (appItem != null) {
            // Elapsed milliseconds become whole seconds only when positive, so 4500 ms is sent as
            // 4, while a zero or negative difference is sent unchanged.
            long time = (System.currentTimeMillis() - mLastLoggedTime);
            if(time > 0) {
                time = time/1000;
            }
            String state = AppManager.AppState.get(mState).logMsg;
            Ln.v(TAG + " tracking app_state_change, state = " + state + ", elapsedTime = " + time + ", appId = " + appItem.getAppId());
            AnalyticsUtils.logAppStateChangeEvent(appItem, state, time);
        }
    }
}
