/*
 * Central app-lifecycle and launch coordinator for catalog and device apps, exposed as the enum
 * singleton AppManager.INSTANCE. Most install, uninstall, move, storage and package queries
 * delegate to static AppManagerInternal methods, while catalog lookups go through CatalogMgr and
 * account and subscription checks through AccountMgr. Icon taps flow from onAppIconClick or
 * onVideoIconClick through lock, pause and play-time checks to a launch, a download prompt or a
 * popup, each UI outcome posted as an event on the injected EventBus. Launches also start a
 * PlaySessionsTracker session, and canLaunchBasedOnTimeLimit writes remaining-time values to
 * SharedPreferenceHelper. State and progress broadcasts arrive through a LocalBroadcastManager
 * receiver and are re-posted as EventBus events on the main thread.
 */
package com.samsung.kidsplay.appmanager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.playtime.PlayActivityData;
import com.samsung.kidsplay.playtime.PlaySession;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.playtime.PlayTime;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.Video;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.response.TestAppUpdateInfo;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.settings.pauseall.ShowPauseAllEvent;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Being an enum with a single constant, the JVM runs the private constructor once, on first use of
 * INSTANCE, and that run performs injection, receiver registration and internal initialisation.
 */
public enum AppManager {

    /**
     * The only instance; every caller in this file reaches the singleton through this constant,
     * including the self-references inside the launch methods.
     */
    INSTANCE;

    /**
     * Integer state codes shared with AppManagerInternal and the state broadcasts; the numeric
     * values do not follow the declaration order (CANCELLED is 7, while UNINSTALLING and
     * UNINSTALLED are 5 and 6).
     */
    public static final int APP_STATE_FAILED = -1;
    public static final int APP_STATE_NOT_INSTALLED = 0;
    public static final int APP_STATE_WAITING = 1;
    public static final int APP_STATE_DOWNLOADING = 2;
    public static final int APP_STATE_INSTALLING = 3;
    public static final int APP_STATE_INSTALLED = 4;
    public static final int APP_STATE_CANCELLED = 7;
    public static final int APP_STATE_UNINSTALLING = 5;
    public static final int APP_STATE_UNINSTALLED = 6;
    public static final int APP_STATE_MOVING = 8;
    public static final int APP_STATE_MOVED = 9;

    /**
     * Failure reason codes carried in the failedReasonCode broadcast extra and mapped to
     * AppFailedReason.
     */
    public static final int APP_FAILED_REASON_NONE = 0;
    public static final int APP_FAILED_REASON_NETWORK = 1;
    public static final int APP_FAILED_REASON_STORAGE = 2;
    public static final int APP_FAILED_REASON_INSTALL = 3;
    public static final int APP_FAILED_REASON_OTHER = 4;
    public static final int APP_FAILED_REASON_MOVE = 5;

    /**
     * Keys for the WorkManager input Data built in getInstalledAppsAsync and getDeviceAppsAsync.
     */
    public static final String CHILD_ID = "childId";
    public static final String INCLUDE_SYSTEM_PACKAGES = "includeSystemPackages";
    public static final String INCLUDE_LAUNCHER_ONLY_APPS = "includeLauncherOnlyApps";

    /**
     * Typed view of the APP_STATE_* codes: msg is a display text and logMsg a short log token for
     * each state.
     */
    public enum AppState {
        FAILED(APP_STATE_FAILED, "Failed", "failed"),
        NOT_INSTALLED(APP_STATE_NOT_INSTALLED, "Not installed", "notInstalled"),
        WAITING(APP_STATE_WAITING, "Waiting", "waiting"),
        DOWNLOADING(APP_STATE_DOWNLOADING, "Downloading", "downloading"),
        INSTALLING(APP_STATE_INSTALLING, "Installing", "installing"),
        INSTALLED(APP_STATE_INSTALLED, "Installed", "installed"),
        CANCELLED(APP_STATE_CANCELLED, "Cancelled", "cancelled"),
        MOVING(APP_STATE_MOVING, "Moving", "moving"),
        MOVED(APP_STATE_MOVED, "Moved", "moved"),
        UNINSTALLING(APP_STATE_UNINSTALLING, "Uninstalling", "uninstalling"),
        UNINSTALLED(APP_STATE_UNINSTALLED, "Uninstalled", "uninstalled");

        public final int state;
        public final String msg;
        public final String logMsg;

        /**
         * Reverse lookup from integer code to constant, filled once by the static block below from
         * values().
         */
        private static final SparseArray<AppState> stateMap = new SparseArray<>();

        static {
            for (AppState appState : values()) {
                stateMap.put(appState.state, appState);
            }
        }

        AppState(int state, String msg, String logMsg) {
            this.state = state;
            this.msg = msg;
            this.logMsg = logMsg;
        }

        /**
         * Unknown codes fall back to NOT_INSTALLED rather than null; for example get(42) returns
         * NOT_INSTALLED, and so does a broadcast whose state extra is missing, because that extra
         * defaults to 0.
         */
        public static AppState get(int code) {
            return stateMap.get(code, NOT_INSTALLED);
        }
    }

    /**
     * Typed view of the APP_FAILED_REASON_* codes, each paired with a string resource for showing
     * the error.
     */
    public enum AppFailedReason {
        NONE(APP_FAILED_REASON_NONE, 0),
        NETWORK(APP_FAILED_REASON_NETWORK, R.string.app_error_network),
        STORAGE(APP_FAILED_REASON_STORAGE, R.string.app_error_storage),
        INSTALL(APP_FAILED_REASON_INSTALL, R.string.app_error_install),
        OTHER(APP_FAILED_REASON_OTHER, R.string.app_error_other),
        MOVE(APP_FAILED_REASON_MOVE, R.string.app_error_move),
        ;

        public final int reason;
        /**
         * String resource id for the user-facing error text; NONE carries 0, so callers must not
         * resolve it as a resource.
         */
        public final int msgRes;
        private static final SparseArray<AppFailedReason> reasonMap = new SparseArray<>();

        static {
            for (AppFailedReason appFailedReason : values()) {
                reasonMap.put(appFailedReason.reason, appFailedReason);
            }
        }

        AppFailedReason(int reason, int msgRes) {
            this.reason = reason;
            this.msgRes = msgRes;
        }

        /**
         * Unknown codes map to NONE, the same constant that a missing failedReasonCode extra
         * (default 0) produces.
         */
        public static AppFailedReason get(int code) {
            return reasonMap.get(code, NONE);
        }
    }

    /**
     * Outcomes of launchItem; onAppIconClick forwards every value except SUCCESS and
     * ERR_OUT_OF_TIME to a ShowContentLaunchErrorEvent.
     */
    public enum LaunchResult {
        ERR,
        ERR_ALREADY_LAUNCHING,
        ERR_INVALID_APP_ID,
        ERR_UNSUPPORTED_DEVICE,
        ERR_NOT_FOUND_IN_CATALOG,
        ERR_OUT_OF_TIME,
        ERR_NO_TARGET,
        ERR_NOT_INSTALLED,
        SUCCESS,
    }

    @Inject
    protected EventBus mEventBus;

    @Inject
    SKSessionManager mSessionManager;

    /**
     * Set to true for the span of a launch attempt in launchItem and launchWhitelistedItem and
     * reset before they return; while it is true, canLaunch returns false and a second launch
     * request is refused.
     */
    private boolean mDisableAppLaunch;
    private AppManagerInternal mInternalAppManager;
    private PlaySessionsTracker mPlaySessionsTracker;

    private AppStateBroadcastReceiver mReceiver;
    /**
     * Bound to the main looper so the receiver can hand its EventBus posts to the main thread.
     */
    private final static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Hold the latest WorkInfo LiveData and its observer for each async query, so the observer can
     * remove itself once the work finishes.
     */
    private LiveData<WorkInfo> mGetInstalledAppsData = null;
    private Observer<WorkInfo> mGetInstalledAppsObserver = null;
    private LiveData<WorkInfo> mGetDeviceAppsData = null;
    private Observer<WorkInfo> mGetDeviceAppsObserver = null;
    private Context mContext;

    /**
     * mContext is assigned before registerForAppStateListener runs, because registration passes it
     * to LocalBroadcastManager.
     */
    AppManager() {
        mContext = SKApplication.getInstance().getApplicationContext();
        SKApplication.getInstance().getAppComponent().inject(this);
        // From here on, state-change broadcasts reach AppStateBroadcastReceiver, which posts
        // through the injected mEventBus, so injection has to happen first.
        registerForAppStateListener();
        mInternalAppManager = new AppManagerInternal();
        mInternalAppManager.init(mContext);

        mPlaySessionsTracker = new PlaySessionsTracker();
    }

    public boolean canLaunch() {
        return !mDisableAppLaunch;
    }

    private boolean isSubscriptionValid() {
        return AccountMgr.INSTANCE.isSubscriptionValid();
    }

    /**
     * Registers for the local APP_STATE_CHANGE action only; the null check keeps a second call
     * from adding a duplicate receiver.
     */
    private void registerForAppStateListener() {
        Ln.i("registerForAppStateListener(): ");
        if (mReceiver == null) {
            mReceiver = new AppStateBroadcastReceiver();
            IntentFilter filter = new IntentFilter("com.samsung.kidsplay.appmanager.APP_STATE_CHANGE");
            LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Clearing the field after unregistering lets a later registerForAppStateListener call
     * register a fresh receiver.
     */
    private void unregisterAppStateListener() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Install, uninstall and launch operations below are refused when this returns false; the
     * answer comes entirely from AppManagerInternal.isRunningAsSystemApp().
     */
    public boolean isSupportedDevice() {
        boolean isSupported = AppManagerInternal.isRunningAsSystemApp();
        Ln.i("isSupportedDevice  " + isSupported);

        return isSupported;
    }

    /**
     * Returns the raw integer code; public callers get the typed AppState through getAppState.
     */
    int getAppStateInternal(String packageName) {
        int appState = AppManagerInternal.getAppState(packageName);
        Ln.d("getAppState(): " + packageName + " state:" + appState);

        return appState;
    }

    public boolean isAppInstalled(String packageName) {
        boolean isInstalled = AppManagerInternal.isAppInstalled(packageName);

        Ln.d("isAppInstalled " + packageName + " " + isInstalled);
        return isInstalled;
    }

    public int getAppDownloadProgress(String packageName) {
        int percent = AppManagerInternal.getAppDownloadProgress(packageName);
        Ln.v("getAppDownloadProgress(): " + packageName + " percent:" + percent);

        return percent;
    }

    public void setInstalledAppUserInfo(String packageName, UserInfo userInfo) {
        Ln.d("setInstalledAppUserInfo(): packageName:" + packageName);

        AppManagerInternal.setInstalledAppUserInfo(packageName, userInfo);
    }

    public UserInfo getInstalledAppUserInfo(String packageName) {
        Ln.d("getInstalledAppUserInfo(): packageName:" + packageName);

        return AppManagerInternal.getInstalledAppUserInfo(packageName);
    }

    /**
     * bExternal and bInternalOnly are passed through unchanged; downloadAndInstallItem is the
     * caller here and always passes false for bInternalOnly.
     */
    void downloadAndInstallApp(String appURL, String packageName, boolean bExternal,
        UserInfo userInfo, boolean bInternalOnly) {
        Ln.d("downloadAndInstallApp(): url:" + appURL + " packageName:"
            + packageName + " bExternal:" + bExternal);
        AppManagerInternal.downloadAndInstallApp(appURL, packageName, bExternal, userInfo,
            bInternalOnly);
    }

    void uninstallApp(String packageName) {
        Ln.d("uninstallApp(): " + packageName);

        AppManagerInternal.uninstallApp(packageName);
    }

    public void moveApp(String packageName) {
        Ln.d("moveApp(): " + packageName);

        AppManagerInternal.moveApp(packageName);
    }

    public void cancelAppDownload(String packageName) {
        Ln.d("cancelAppDownload(): " + packageName);

        AppManagerInternal.cancelAppDownload(packageName);
    }

    /**
     * timeLimitMillis is forwarded unchanged to AppManagerInternal.setPendingCancel, which also
     * keeps the pending-cancel flag read back by isPendingCancel.
     */
    public void setPendingCancel(String packageName, boolean cancel, int timeLimitMillis) {
        Ln.d("setPendingCancel(): " + packageName);

        AppManagerInternal.setPendingCancel(packageName, cancel, timeLimitMillis);
    }

    public boolean isPendingCancel(String packageName) {
        Ln.d("isPendingCancel(): " + packageName);

        return AppManagerInternal.isPendingCancel(packageName);
    }

    public void forceStopApp(String packageName){
        Ln.d("forceStopApp(): " + packageName);

        AppManagerInternal.forceStopApp(packageName);
    }

    /**
     * Starts the given target activity of packageName directly with an explicit ComponentName; any
     * exception, for example when the activity cannot be resolved, is logged and turned into a
     * false return.
     */
    boolean launchPackageViaLaunchAlias(String packageName, String target) {
        boolean launched = true;
        try {
            String deviceID = DeviceUtils.getDeviceIdCore();
            Intent i = new Intent(Intent.ACTION_MAIN);
            String token = mSessionManager.getDrmToken();
            // The DRM token and the device id are attached together and only when the session
            // manager has a token; without one the intent carries no extras.
            if(token != null) {
                i.putExtra("drmKey", token);
                i.putExtra("deviceId", deviceID);
            }
            // NEW_TASK is required because the start comes from an application context rather than
            // an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.setComponent(new ComponentName(packageName, target));
            mContext.startActivity(i);
        } catch (Exception e) {
            Ln.e("launchPackageViaLaunchAlias() error" + e.getMessage());
            launched = false;
        }
        Ln.d("launchPackageViaLaunchAlias() " + launched);
        return launched;
    }

    /**
     * Looks through the package's declared activities for one named packageName +
     * ".LaunchActivityAlias" and returns its targetActivity; for "com.example.game" it searches
     * for "com.example.game.LaunchActivityAlias". It returns null when no such alias exists, when
     * the alias has an empty target, or when getPackageInfo or the scan throws, since the catch
     * block only logs.
     */
    String getLaunchTarget(String packageName) {
        String target = null;
        try {
            // GET_ACTIVITIES is needed so that info.activities is populated with the manifest
            // activities.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            int size = info.activities.length;
            String key = packageName + ".LaunchActivityAlias";
            for (int i = 0; i < size; i++) {
                ActivityInfo activityInfo = info.activities[i];
                if (activityInfo.name.equals(key)) {
                    if (!TextUtils.isEmpty(activityInfo.targetActivity)) {
                        target = activityInfo.targetActivity;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Ln.e("getLaunchAliasTarget error " + e.getMessage());
        }
        Ln.d( packageName + " getLaunchAliasTarget: " + target);
        return target;
    }

    /**
     * Unlike launchPackageViaLaunchAlias, this path uses the package's default launcher intent and
     * sends no extras; a package without a launch intent yields false.
     */
    boolean launchAndroidApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Ln.e( "launchAndroidApp - invalid package name. Ignoring...");
            return false;
        }

        boolean launched = false;
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            launched = true;
        } else {
            Ln.e( "launchAndroidApp: unable to launch " + packageName);
        }

        return launched;
    }

    /**
     * The three flags pass straight through to AppManagerInternal in the same order: system
     * packages, launcher-only apps, other apps.
     */
    public ArrayList<AppManagerInternal.AppManagerPackageInfo> getInstalledPackages(boolean includeSystemPackages,
        boolean includeLauncherOnlyApps, boolean includeOtherApps) {
        return AppManagerInternal.getInstalledPackages(includeSystemPackages,
            includeLauncherOnlyApps, includeOtherApps);
    }

    AppManagerInternal.AppManagerPackageInfo getInstalledPackageInfo(String packageName) {
        return AppManagerInternal.getInstalledPackageInfo(packageName);
    }

    /**
     * Wraps an installed package as a DeviceApp with the third argument true; it returns null when
     * AppManagerInternal has no info for the package, which launchWhitelistedItem treats as not
     * installed.
     */
    public DeviceApp getWhiteListedAppInfo(String packageName) {
        AppManagerInternal.AppManagerPackageInfo pkgInfo = getInstalledPackageInfo(packageName);
        return pkgInfo!= null ? new DeviceApp(pkgInfo.packageName, pkgInfo.appName, true,
            pkgInfo.firstInstallTime) : null;
    }

    public String getInstallerPackageName(String packageName) {
        return AppManagerInternal.getInstallerPackageName(packageName);
    }

    public Boolean packageHasPermission(String packageName, String permission) {
        return AppManagerInternal.packageHasPermission(packageName, permission);
    }

    int getInstalledHash() {
        return AppManagerInternal.getInstalledHash();
    }

    /**
     * An action of 0 acts as a wildcard and returns the whole queue; any other value keeps only
     * items whose mAction matches, preserving queue order.
     */
    public List<AppManagerInternal.PackageOperationItem> getInstallQueue(int action) {
        ArrayList<AppManagerInternal.PackageOperationItem> list =
            AppManagerInternal.getInstallQueue();

        ArrayList<AppManagerInternal.PackageOperationItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            AppManagerInternal.PackageOperationItem item = list.get(i);
            if (action == 0 || action == item.mAction) {
                result.add(item);
            }
        }

        return result;
    }

    public List<AppManagerInternal.AppDownloadInfoPublic> getDownloadQueue(){
        return AppManagerInternal.getDownloadQueue();
    }

    boolean isExternalStorageEmulated() {
        return Environment.isExternalStorageEmulated();
    }

    /**
     * Returns true only for MEDIA_MOUNTED; a read-only mount yields available but not writable, so
     * the method still returns false.
     */
    boolean isExternalStorageAvailable() {
        boolean storageAvailable = false;
        boolean storageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            storageAvailable = storageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            storageAvailable = true;
            storageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            storageAvailable = storageWriteable = false;
        }

        Ln.d(" externalStorageAvailable:" + storageAvailable
            + "  externalStorageWriteable:" + storageWriteable);
        return storageAvailable && storageWriteable;
    }

    public boolean isRemovableSdCardMounted() {
        return AppManagerInternal.isRemovableSdCardMounted();
    }

    public boolean isRemovableSdCardDisabled() {
        return AppManagerInternal.isRemovableSdCardDisabled();
    }

    public long getInternalStorageFreeSpace() {
        return AppManagerInternal.getInternalStorageFreeSpace();
    }

    public long getInternalStorageTotalSpace() {
        return AppManagerInternal.getInternalStorageTotalSpace();
    }

    public long getSdCardStorageFreeSpace() {
        return AppManagerInternal.getSdCardStorageFreeSpace();
    }

    public long getSdCardStorageTotalSpace() {
        return AppManagerInternal.getSdCardStorageTotalSpace();
    }

    /**
     * Maps the integer code through AppState.get, so codes without a matching constant come back
     * as NOT_INSTALLED.
     */
    public AppState getAppState(String packageName){
        return AppState.get(getAppStateInternal(packageName));
    }

    /**
     * An appId missing from the catalog is reported as NOT_INSTALLED rather than as an error.
     */
    public AppState getAppStateById(String appId) {
        CatalogItem item = CatalogMgr.INSTANCE.getAppById(appId);
        if (item == null) {
            Ln.e("launchItem: ERROR: app " + appId + " NOT FOUND in catalog");
            return AppState.NOT_INSTALLED;
        }

        return getAppState(item.getAndroidPackage());
    }

    /**
     * Returns true only when a download was actually requested; empty ids, unsupported devices,
     * unknown catalog items and every non-actionable state return false.
     */
    public boolean downloadAndInstallItem(String appId, String childId, boolean bUpdate) {
        if (TextUtils.isEmpty(appId)) {
            Ln.e("downloadAndInstallItem invalid appId");
            return false;
        }

        Ln.e("downloadAndInstallItem " + appId + " for child " + childId + " isUpdate " + bUpdate);

        if (!isSupportedDevice()) {
            Ln.e("downloadAndInstallItem " + appId + " unsupported device ");
            return false;
        }

        CatalogItem item = CatalogMgr.INSTANCE.getAppById(appId);
        if (item == null) {
            Ln.e("downloadAndInstallItem: ERROR: app " + appId + " NOT FOUND in catalog");
            return false;
        }

        int appState = getAppStateInternal(item.getAndroidPackage());
        Ln.d( "downloadAndInstallItem appState " + appState + " for "
            + item.getAndroidPackage());
        // Decision table: INSTALLED without bUpdate does nothing; NOT_INSTALLED, or INSTALLED with
        // bUpdate, downloads; WAITING, DOWNLOADING and every other state (installing, moving,
        // failed and so on) do nothing.
        if (appState == APP_STATE_INSTALLED && !bUpdate) {
            Ln.d("downloadAndInstallItem app INSTALLED -> nothing to do");
        } else if (appState == APP_STATE_NOT_INSTALLED
            || (appState == APP_STATE_INSTALLED && bUpdate) ) {
            Ln.d("downloadAndInstallItem app NOT INSTALLED or INSTALLED and being updated -> download and install...");

            boolean externalStorageAvailable = isExternalStorageAvailable();
            boolean externalStorageEmulated = isExternalStorageEmulated();
            // External install is chosen only for real, non-emulated external storage that is
            // mounted writable; emulated storage forces an internal install.
            boolean bExternal = externalStorageAvailable && !externalStorageEmulated;

            UserInfo userInfo = new UserInfo();
            // For updates the UserInfo id stays unset, so only a first install is tied to childId.
            if (!bUpdate) {
                userInfo.id = childId;
            }
            downloadAndInstallApp(item.getDownloadUrl(), item.getAndroidPackage(), bExternal,
                userInfo, false);
            return true;
        } else if (appState == APP_STATE_WAITING || appState == APP_STATE_DOWNLOADING) {
            Ln.d("downloadAndInstallItem WAIT OR DOWNLOAD -> nothing to do");
        } else {
            Ln.d("downloadAndInstallItem -> nothing to do");
        }
        return false;
    }

    /**
     * Here appId is used as an installed package name, not a catalog id: it goes straight into
     * getWhiteListedAppInfo and then into the time-limit check as both packageName and appId.
     */
    boolean launchWhitelistedItem(final String appId) {
        if (!canLaunch()) {
            Ln.w("launchWhitelistedItem - other app is being launched. Ignoring...");
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            Ln.e("launchWhitelistedItem invalid appId");
            return false;
        }

        Ln.d("launchWhitelistedItem app " + appId);

        if (!isSupportedDevice()) {
            Ln.e("launchWhitelistedItem " + appId + " unsupported device ");
            return false;
        }

        Kid child = AccountMgr.INSTANCE.getActiveChild();
        if (child == null) {
            Ln.w("launchWhitelistedItem - no active child set. Must be 24hr sneak peek... we are not tracking playtime");
        }

        // A null result means the package is not installed, so nothing is launched and the launch
        // flag is never raised.
        DeviceApp app = getWhiteListedAppInfo(appId);
        if (app == null) {
            Ln.e("launchWhitelistedItem   " + appId + " not installed. Do nothing");
            return false;
        }

        // The app type "whitelistapp" matches none of the book, game or video branches, so unless
        // the child's total limit is enabled the default limit applies, minus any elapsed time
        // counted for that type.
        long timeLimit = canLaunchBasedOnTimeLimit("whitelistapp", app.packageName,
            app.packageName, child);
        if (timeLimit <= 0) {
            Ln.w("launchWhitelistedItem - out of time... Not launching");
            return false;
        }

        // Raised only after all early exits, so a refusal above leaves later launches possible.
        mDisableAppLaunch = true;

        Ln.d("launchWhitelistedItem " + app.packageName + " INSTALLED. launching...");
        List<String> allowedList = new ArrayList<>();
        allowedList.add(app.packageName);
        // The package is added to KidsModeChecker's allowed activities, and camera activities are
        // allowed when the package holds the CAMERA permission, before the app is started.
        KidsModeChecker.INSTANCE.addAllowedActivities(allowedList);
        boolean hasCameraPermission = AppManager.INSTANCE.packageHasPermission(app.packageName,
            Manifest.permission.CAMERA);
        KidsModeChecker.INSTANCE.allowCameraActivitiesInKidsMode(hasCameraPermission, true);

        if (KidsModeChecker.INSTANCE.isKidsModeEnabled()) {
            Ln.i("launchWhitelistedItem: In Kids Mode, confirm keyguard disabled");
            KidsModeChecker.INSTANCE.checkKeyguardDisabled();
        }

        // Uses the default launcher intent, not the launch alias that catalog items require.
        boolean launchStatus = launchAndroidApp(app.packageName);

        // Play time is tracked only with an active child; timeLimit fits the int cast because the
        // default limit of 2147483 seconds is below Integer.MAX_VALUE.
        if (child != null) {
            mPlaySessionsTracker.startSession(app.packageName, app.packageName,
                "whitelistapp", (int)timeLimit, false);
            mPlaySessionsTracker.setActiveChild(AccountMgr.INSTANCE.getActiveChildId());
        }

        // Cleared whether or not the launch succeeded, so a failed launch does not block the next
        // one.
        mDisableAppLaunch = false;

        Ln.i("launchWhitelistedItem " + appId + (launchStatus ? " Success" : " Failed"));

        return launchStatus;
    }

    /**
     * Checks run in order: launch already in progress, empty id, unsupported device, unknown
     * catalog item, no remaining time, not installed, missing alias target; the first failing
     * check decides the returned LaunchResult.
     */
    LaunchResult launchItem(final String appId) {
        if (!canLaunch()) {
            Ln.w("launchItem - other app is being launched. DO NOTHING");
            return LaunchResult.ERR_ALREADY_LAUNCHING;
        }

        if (TextUtils.isEmpty(appId)) {
            Ln.e("launchItem invalid appId");
            return LaunchResult.ERR_INVALID_APP_ID;
        }

        Ln.d("launchItem app " + appId);

        if (!isSupportedDevice()) {
            Ln.e("launchItem " + appId + " unsupported device ");
            return LaunchResult.ERR_UNSUPPORTED_DEVICE;
        }

        Kid child = AccountMgr.INSTANCE.getActiveChild();
        if (child == null) {
            Ln.w("launchItem - no active child set. we are not tracking playtime");
        }

        CatalogItem item = CatalogMgr.INSTANCE.getAppById(appId);
        if (item == null) {
            Ln.e("launchItem: ERROR: app " + appId + " NOT FOUND in catalog");
            return LaunchResult.ERR_NOT_FOUND_IN_CATALOG;
        }

        String packageName = item.getAndroidPackage();

        // The time check runs before the install state is checked, so an uninstalled app can still
        // trigger the out-of-time popup and return ERR_OUT_OF_TIME.
        long timeLimit = canLaunchBasedOnTimeLimit(item.getAppType(), packageName,
            item.getAppId(), child);
        if (timeLimit <= 0) {
            Ln.w("launchItem - out of time... Not launching");
            return LaunchResult.ERR_OUT_OF_TIME;
        }

        // From here every return path resets the flag: the no-target exit, the launch path and the
        // not-installed branch.
        mDisableAppLaunch = true;

        int appState = getAppStateInternal(packageName);
        Ln.d("launchItem appState " + appState + " appId " + appId + " for " + packageName
            + " appType" + item.getAppType());
        if (appState == APP_STATE_INSTALLED) {
            Ln.d("launchItem " + packageName + " INSTALLED. launching...");
            // Catalog apps must declare the LaunchActivityAlias; an installed app without a target
            // is reported as ERR_NO_TARGET and is never started.
            String target = getLaunchTarget(packageName);
            if (TextUtils.isEmpty(target)) {
                mDisableAppLaunch = false;
                Ln.e("launchItem " + item.getAppId() + " " + packageName + " has no target");
                return LaunchResult.ERR_NO_TARGET;
            }

            List<String> allowedList = new ArrayList<>();
            allowedList.add(packageName);
            KidsModeChecker.INSTANCE.addAllowedActivities(allowedList);
            boolean hasCameraPermission = AppManager.INSTANCE.packageHasPermission(packageName,
                Manifest.permission.CAMERA);
            KidsModeChecker.INSTANCE.allowCameraActivitiesInKidsMode(hasCameraPermission, true);

            if (KidsModeChecker.INSTANCE.isKidsModeEnabled()) {
                Ln.i("launchItem: In Kids Mode, confirm keyguard disabled");
                KidsModeChecker.INSTANCE.checkKeyguardDisabled();
            }

            // Launched through the alias so the DRM token and device id extras are delivered to
            // the target activity.
            boolean launchStatus = launchPackageViaLaunchAlias(packageName, target);
            if (child != null) {
                mPlaySessionsTracker.startSession(item.getAppId(), packageName,
                    item.getAppType(), (int)timeLimit, item.getForceQuit());
                mPlaySessionsTracker.setActiveChild(AccountMgr.INSTANCE.getActiveChildId());
            }

            mDisableAppLaunch = false;

            Ln.i("launchItem " + item.getAppId() + (launchStatus ? " Success" : " Failed"));

            // SUCCESS or ERR reflects only whether startActivity threw; the play session is
            // started in either case when a child is active.
            return launchStatus ? LaunchResult.SUCCESS : LaunchResult.ERR;
        } else {
            mDisableAppLaunch = false;
            Ln.w("launchItem app not installed yet.. DO NOTHING...");
        }

        return LaunchResult.ERR_NOT_INSTALLED;
    }

    // Returns the remaining play time in seconds. The default limit of 2147483 seconds
    // (about 24.9 days) applies when no child is set or no limit matches the app type.
    public long canLaunchBasedOnTimeLimit(String appType, String packageName,
        String appId, Kid child) {

        // Starting value used when no child is set, and also kept when the chosen limit equals 495
        // minutes.
        long limitInSeconds = 2147483L;
        String limitType = "combined";

        // Without a child, no preferences are written and no popup is shown; the default is
        // returned unchanged, which is always positive.
        if (child == null) {
            Ln.w("canLaunchBasedOnTimeLimit - child is not set. Must be 24hr sneak peek trial");
        } else {
            long limitInMinutes;
            // The total limit, when enabled, overrides the per-type limits and leaves limitType as
            // "combined"; otherwise the type picks books, games or videos, and any other type gets
            // 495.
            if (child.getBTotalLimitEnabled()) {
                limitInMinutes = child.getTotalLimit();
            } else if ("book".equals(appType)) {
                limitInMinutes = child.getBooksLimit();
                limitType = "book";
            } else if ("game".equals(appType)) {
                limitInMinutes = child.getGamesLimit();
                limitType = "game";
            } else if ("video".equals(appType)) {
                limitInMinutes = child.getVideosLimit();
                limitType = "video";
            } else {
                // When limitInMinutes is 495 the check below skips the conversion, so
                // limitInSeconds stays at 2147483.
                limitInMinutes = 495;
            }

            // Written before the remaining-time calculation, so the stored type reflects this call
            // even when the app is out of time.
            SharedPreferenceHelper.INSTANCE.putString("LimitType", limitType);

            if (limitInMinutes != 495) {
                // Minutes to seconds: a 30 minute games limit becomes 1800 seconds.
                limitInSeconds = limitInMinutes * 60;
            }

            // child is non-null in this branch, so calculateRemainingPlayTime returns a value here
            // rather than null.
            PlayTime playTime = calculateRemainingPlayTime(child, appType);
            long elapsedInSeconds = playTime.elapsed;
            long elapsedBookInSeconds = playTime.elapsedBookTime;
            long elapsedGameInSeconds = playTime.elapsedGameTime;
            long elapsedVideoInSeconds = playTime.elapsedVideoTime;

            Ln.i( "canLaunchBasedOnTimeLimit SESSION TIMER: " + "elapsed: "
                + elapsedInSeconds + ", limit: " + limitInSeconds + ", appType: "
                + appType + ", bTotalLimitEnabled: " + child.getBTotalLimitEnabled());

            // elapsed already matches the limit in use: all of today's sessions when the total
            // limit is on, only sessions of this appType otherwise. Example: 1800 seconds limit
            // with 600 seconds played gives 1200.
            limitInSeconds = limitInSeconds - elapsedInSeconds;

            Ln.d( "canLaunchBasedOnTimeLimit SESSION TIMER: usable time limit: "
                + limitInSeconds);

            // The three per-category remainders are stored regardless of which limit applies; they
            // can be negative when play exceeded the limit, for example a 10 minute books limit
            // with 900 seconds read stores -300.
            long playTimeLimitInSeconds = child.getBooksLimit() * 60;
            long elapsedTimeInSeconds = elapsedBookInSeconds;
            long remainingTime = playTimeLimitInSeconds - elapsedTimeInSeconds;
            SharedPreferenceHelper.INSTANCE.putLong("BooksTimeRemaining", remainingTime);

            playTimeLimitInSeconds = child.getGamesLimit() * 60;
            elapsedTimeInSeconds = elapsedGameInSeconds;
            remainingTime = playTimeLimitInSeconds - elapsedTimeInSeconds;
            SharedPreferenceHelper.INSTANCE.putLong("GamesTimeRemaining", remainingTime);

            playTimeLimitInSeconds = child.getVideosLimit() * 60;
            elapsedTimeInSeconds = elapsedVideoInSeconds;
            remainingTime = playTimeLimitInSeconds - elapsedTimeInSeconds;
            SharedPreferenceHelper.INSTANCE.putLong("VideosTimeRemaining", remainingTime);

            // A positive remainder records the package as the current session; zero or negative
            // shows the out-of-time popup here, which is why onAppIconClick ignores
            // ERR_OUT_OF_TIME.
            if(limitInSeconds > 0){
                SharedPreferenceHelper.INSTANCE.putString("CurrentSessionPackage", packageName);
            }
            else{
                showOutOfTimePopup(appId, appType);
            }
        }

        Ln.d("canLaunchBasedOnTimeLimit limit " + limitInSeconds + " limitType "
            + limitType);

        return limitInSeconds;
    }

    /**
     * Only an INSTALLED app is uninstalled; in any other state, and for empty ids, unsupported
     * devices or unknown catalog items, the call returns silently.
     */
    public void uninstallItem(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Ln.e("uninstallItem invalid appId");
            return;
        }

        Ln.d("uninstallItem appId " + appId);

        if (!isSupportedDevice()) {
            Ln.e("uninstallItem " + appId + " unsupported device ");
            return;
        }

        CatalogItem item = CatalogMgr.INSTANCE.getAppById(appId);
        if (item == null) {
            Ln.e("uninstallItem: ERROR: app " + appId + " NOT FOUND in catalog");
            return;
        }

        int appState = getAppStateInternal(item.getAndroidPackage());
        Ln.d( "uninstallItem appState " + appState + " for "
            + item.getAndroidPackage());
        if (appState == APP_STATE_INSTALLED) {
            Ln.d("uninstallItem uninstalling " + item.getAndroidPackage());
            uninstallApp(item.getAndroidPackage());
        }
    }

    /**
     * An empty package name is treated as locked; for any other name the result is false.
     */
    public boolean isDeviceAppLocked(String packageName, boolean bWhitelisted) {
        if (TextUtils.isEmpty(packageName)) {
            Ln.e("isAppLocked invalid appId ");
            return true;
        }

        boolean bLocked = false;
        Ln.i("isDeviceAppLocked " + packageName + " " + bLocked + " whitelisted " + bWhitelisted);
        return bLocked;
    }

    /**
     * Empty ids and ids missing from the catalog count as locked; otherwise an app is unlocked
     * when the subscription is valid or AccountMgr reports the item as a free unlocked app.
     */
    public boolean isAppLocked(String appId) {
        if (TextUtils.isEmpty(appId)) {
            Ln.e("isAppLocked invalid appId ");
            return true;
        }

        CatalogItem item = CatalogMgr.INSTANCE.getAppById(appId);
        if (item == null) {
            Ln.e("isAppLocked: ERROR: app " + appId + " NOT FOUND in catalog");
            return true;
        }

        // The expression is the negation of (subscribed OR free unlock), so either condition alone
        // unlocks the app.
        boolean bLocked = !(isSubscriptionValid() || AccountMgr.INSTANCE.isFreeAppUnlocked(item));
        Ln.v("isAppLocked " + item.getAppId() + " " + bLocked);
        return bLocked;
    }

    /**
     * Same rule as isVideoLocked, but the fun-video lock is read for the active child from
     * AccountMgr instead of a passed child.
     */
    public boolean isVideoLockedForActiveChild(Video video) {
        if (video == null || TextUtils.isEmpty(video.getId())) {
            Ln.e("isVideoLocked invalid video");
            return true;
        }

        // A video is unlocked only with a valid subscription and, for fun videos, only when fun
        // videos are not locked; without a subscription every video is locked.
        boolean bLocked = !(isSubscriptionValid() && (!video.isFunVideo()
            || !AccountMgr.INSTANCE.isFunVideosLockedForActiveChild()));
        Ln.v("isVideoLocked " + video.getId() + " " + bLocked);
        return bLocked;
    }

    /**
     * Example: a fun video with a valid subscription is locked exactly when
     * AccountMgr.isFunVideosLocked(activeChild) returns true; a non-fun video with a valid
     * subscription is never locked.
     */
    public boolean isVideoLocked(Video video, Kid activeChild) {
        if (video == null || TextUtils.isEmpty(video.getId())) {
            Ln.e("isVideoLocked invalid video");
            return true;
        }

        boolean bLocked = !(isSubscriptionValid() && (!video.isFunVideo()
            || !AccountMgr.INSTANCE.isFunVideosLocked(activeChild)));
        Ln.v("isVideoLocked " + video.getId() + " " + bLocked);
        return bLocked;
    }

    /**
     * For device apps appId carries a package name; for catalog apps it is a catalog id, and the
     * install state decides between the download prompt and a launch.
     */
    public void onAppIconClick(String appId, String contentType, boolean isDeviceApp) {
        // Device apps skip the catalog entirely: lock check, then the pause check, then
        // launchWhitelistedItem, whose boolean result is not used here.
        if (isDeviceApp) {
            boolean bLocked = isDeviceAppLocked(appId, true);
            Ln.d("onAppIconClick app " + appId + " locked " + bLocked + " whitelisted ");
            if (bLocked) {
                showSubscriptionUpsell(appId, AppState.INSTALLED);
            } else if (NPauseHandler.INSTANCE.shouldPause()) {
                Ln.w( "onAppIconClick currentlyPaused. Not launching...");
                showPausePopup(appId, contentType);
            } else {
                launchWhitelistedItem(appId);
            }
            return;
        }

        // Lock and state are both resolved before branching; states other than NOT_INSTALLED and
        // INSTALLED fall through without any action.
        boolean bLocked = isAppLocked(appId);
        AppState appState = getAppStateById(appId);

        Ln.d("onAppIconClick app " + appId + " locked " + bLocked + " state " + appState);
        // Not installed and unlocked posts a download speed-bump event carrying the active child
        // id; locked content shows the subscription upsell instead.
        if (appState == AppState.NOT_INSTALLED) {
            if (bLocked) {
                showSubscriptionUpsell(appId, appState);
            } else {
                mEventBus.post(new ShowSpeedBumpEvent(ShowSpeedBumpEvent.Type.DOWNLOAD,
                    appId, contentType, AccountMgr.INSTANCE.getActiveChildId()));
            }
        } else if (appState == AppState.INSTALLED) {
            if (bLocked) {
                showSubscriptionUpsell(appId, appState);
            } else if (NPauseHandler.INSTANCE.shouldPause()) {
                Ln.w( "onAppIconClick currentlyPaused. Not launching...");
                showPausePopup(appId, contentType);
            } else {
                // Pause is checked before launching, so launchItem runs only for unlocked,
                // installed apps while play is not paused.
                LaunchResult launchResult = launchItem(appId);
                switch (launchResult) {
                    case SUCCESS:
                        // The catalog item is looked up again only to fill the content-opened
                        // analytics event; a null result skips logging.
                        CatalogItem appItem = CatalogMgr.INSTANCE.getAppById(appId);
                        if (appItem != null) {
                            AnalyticsUtils.logContentOpenedEvent(appItem.getAppId(),
                                appItem.getAppName(), appItem.getAppType(), contentType,
                                appItem.isFeatured());
                        }
                        break;
                    // No event here, because canLaunchBasedOnTimeLimit has already posted
                    // ShowOutOfTimeEvent for this case.
                    case ERR_OUT_OF_TIME:
                        break;
                    // Every other result, including ERR_NOT_INSTALLED and ERR_NO_TARGET, is
                    // reported through a single error event carrying the LaunchResult.
                    default:
                        mEventBus.post(new ShowContentLaunchErrorEvent(launchResult));
                        break;
                }
            }
        } else if (appState == AppState.WAITING || appState == AppState.DOWNLOADING) {
            // Nothing to do while the app is waiting or downloading
        }
    }

    /**
     * The locked path picks pause popup, fun-video unlock prompt or subscription upsell; the
     * unlocked path checks pause, then remaining time, then starts playback.
     */
    public void onVideoIconClick(Video video, Kid activeChild, String contentType) {
        boolean bLocked = isVideoLocked(video, activeChild);
        Ln.d("onVideoIconClick " + video.getId() + " locked " + bLocked);
        if (bLocked) {
            // The pause popup wins only for a fun video with a valid subscription while play is
            // paused and fun videos are locked for this child; without the pause condition, the
            // same case asks to unlock the fun video.
            if (video.isFunVideo() && isSubscriptionValid() && NPauseHandler.INSTANCE.shouldPause()
                && AccountMgr.INSTANCE.isFunVideosLocked(activeChild)) {
                showPausePopup(video.getId(), "video");
            } else if (video.isFunVideo() && isSubscriptionValid() && AccountMgr
                .INSTANCE.isFunVideosLocked(activeChild)) {
                // Playlists are unlocked by their destination playlist id from the custom fields,
                // tagged "playlistID"; single videos use their own id tagged "videoID".
                if(video.isPlaylist()) {
                    mEventBus.post(new ShowUnlockFunVideoEvent(AccountMgr.INSTANCE.getActiveChildId(),
                        video.getCustom_fields().getDestplaylist(), "playlistID"));
                } else {
                    mEventBus.post(new ShowUnlockFunVideoEvent(AccountMgr.INSTANCE.getActiveChildId(),
                        video.getId(), "videoID"));
                }
            } else {
                showSubscriptionUpsell(video.getId(), null);
            }
        } else {
            // The time check passes an empty package name, so when time remains,
            // CurrentSessionPackage is overwritten with an empty string.
            if (NPauseHandler.INSTANCE.shouldPause()) {
                showPausePopup(video.getId(), "video");
            } else if (canLaunchBasedOnTimeLimit("video", "",
                video.getId(), activeChild) > 0) {
                // Pause state and seek position are reset before playVideo so playback starts from
                // the beginning and not paused.
                mSessionManager.setVideoPauseState(false);
                mSessionManager.setSeekValue(0);
                IntentUtils.playVideo(video, contentType);
            }
        }
    }

    /**
     * appState only appears in the log; the posted event carries just the active child id.
     */
    private void showSubscriptionUpsell(String appId, AppState appState) {
        Ln.w( "showSubscriptionUpsell for app " + appId + " " + appState);
        mEventBus.post(new ShowUnlockContentEvent(AccountMgr.INSTANCE.getActiveChildId()));
    }

    public void showPausePopup(String appId, String appType) {
        Ln.w("oshowPausePopup app " + appId + " " + appType + " is paused -> showPausePopup");
        mEventBus.post(new ShowPauseAllEvent(appId,appType));
    }

    /**
     * Posted by canLaunchBasedOnTimeLimit whenever a child's remaining time is zero or less.
     */
    public void showOutOfTimePopup(String appId, String appType) {
        Ln.w("showOutOfTimePopup app " + appId + " " + appType + " is paused -> show out of time popup");
        mEventBus.post(new ShowOutOfTimeEvent(appId, appType));
    }

    /**
     * Runs the installed-apps query on a WorkManager worker and watches its WorkInfo only to log
     * progress and detach the observer; results are not delivered back through this method.
     */
    public void getInstalledAppsAsync(int listLimit, boolean includeSystemPackages,
        boolean includeOtherApps, boolean includeLauncherOnlyApps, String childId) {
        // childId and two of the boolean flags are written under the keys declared at the top of
        // this class for InstalledAppsWorker to read.
        Data data = new Data.Builder()
            .putString(CHILD_ID, childId)
            .putBoolean(INCLUDE_SYSTEM_PACKAGES, includeSystemPackages)
            .putBoolean(INCLUDE_LAUNCHER_ONLY_APPS, includeLauncherOnlyApps)
            .build();
        final OneTimeWorkRequest getInstalledAppsWorkRequest =
            new OneTimeWorkRequest.Builder(InstalledAppsWorker.class)
                .setInputData(data)
                .build();

        // The LiveData is obtained from the request id before enqueueing, so the observer is
        // attached before any state change can occur.
        mGetInstalledAppsData = WorkManager.getInstance()
            .getWorkInfoByIdLiveData(getInstalledAppsWorkRequest.getId());
        // Finished states (SUCCEEDED, FAILED, CANCELLED) remove the observer; earlier states only
        // log, so the observer stays attached until the work completes.
        mGetInstalledAppsObserver = new Observer<WorkInfo>() {
            @Override
            public void onChanged(@Nullable WorkInfo info) {
                if (info == null) {
                    Ln.w("getInstalledAppsAsync - workstatus is null");
                    return;
                }

                WorkInfo.State state = info.getState();
                if (state.isFinished()) {
                    if (state == WorkInfo.State.SUCCEEDED) {
                        Ln.d("getInstalledAppsAsync  - SUCCESS");
                    } else if (state == WorkInfo.State.FAILED) {
                        Ln.e("getInstalledAppsAsync - ERROR");
                    }
                    removeObserverIfNeeded(mGetInstalledAppsData, mGetInstalledAppsObserver);
                } else {
                    Ln.v("getInstalledAppsAsync " + state + "...");
                }
            }
        };
        // observeForever has no lifecycle owner, so the observer stays registered until
        // removeObserverIfNeeded runs; LiveData requires this call on the main thread.
        mGetInstalledAppsData.observeForever(mGetInstalledAppsObserver);
        WorkManager.getInstance().beginWith(getInstalledAppsWorkRequest).enqueue();
    }

    /**
     * Same flow as getInstalledAppsAsync, but the work runs DeviceAppsWorker and uses the separate
     * device-apps LiveData and observer fields.
     */
    public void getDeviceAppsAsync(int listLimit, boolean includeSystemPackages,
        boolean includeOtherApps, boolean includeLauncherOnlyApps, String childId) {
        Data data = new Data.Builder()
            .putString(CHILD_ID, childId)
            .putBoolean(INCLUDE_SYSTEM_PACKAGES, includeSystemPackages)
            .putBoolean(INCLUDE_LAUNCHER_ONLY_APPS, includeLauncherOnlyApps)
            .build();
        final OneTimeWorkRequest getDeviceAppsWorkRequest =
            new OneTimeWorkRequest.Builder(DeviceAppsWorker.class)
                .setInputData(data)
                .build();

        mGetDeviceAppsData = WorkManager.getInstance()
            .getWorkInfoByIdLiveData(getDeviceAppsWorkRequest.getId());
        mGetDeviceAppsObserver = new Observer<WorkInfo>() {
            @Override
            public void onChanged(@Nullable WorkInfo info) {
                if (info == null) {
                    Ln.w("getDeviceAppsAsync - workstatus is null");
                    return;
                }

                WorkInfo.State state = info.getState();
                if (state.isFinished()) {
                    if (state == WorkInfo.State.SUCCEEDED) {
                        Ln.d("getDeviceAppsAsync  - SUCCESS");
                    } else if (state == WorkInfo.State.FAILED) {
                        Ln.e("getDeviceAppsAsync - ERROR");
                    }
                    // Removes the observer referenced by the device-apps fields, mirroring the
                    // cleanup in the installed-apps observer.
                    removeObserverIfNeeded(mGetDeviceAppsData, mGetDeviceAppsObserver);
                } else {
                    Ln.v("getDeviceAppsAsync " + state + "...");
                }
            }
        };
        mGetDeviceAppsData.observeForever(mGetDeviceAppsObserver);
        WorkManager.getInstance().beginWith(getDeviceAppsWorkRequest).enqueue();
    }

    /**
     * Null-safe detach; hasObservers avoids removing when nothing is attached, which keeps
     * repeated finished callbacks harmless.
     */
    private void removeObserverIfNeeded(LiveData<WorkInfo> data,
        Observer<WorkInfo> observer) {
        if (data != null && observer != null && data.hasObservers()) {
            data.removeObserver(observer);
        }
    }

    /**
     * Synchronous variant that excludes system packages, launcher-only apps and other apps.
     */
    public List<InstalledApp> getInstalledAppsSync(int listLimit, String childId) {
        return doGetInstalledApps(listLimit, false, false, false, childId);
    }

    /**
     * Keeps only packages that exist in the catalog and declare a non-empty launch alias target,
     * which matches what launchItem needs to start an app.
     */
    List<InstalledApp> doGetInstalledApps(int listLimit, boolean includeSystemPackages,
        boolean includeLauncherOnlyApps, boolean includeOtherApps, String childId) {
        List<InstalledApp> apps = new ArrayList<>();
        List<AppManagerInternal.AppManagerPackageInfo> packages =
            getInstalledPackages(includeSystemPackages, includeLauncherOnlyApps, includeOtherApps);

        if (!TextUtils.isEmpty(childId)) {
            AccountMgr.INSTANCE.getChild(childId);
        }

        for (AppManagerInternal.AppManagerPackageInfo pkgInfo : packages) {
            // Packages unknown to the catalog are skipped with a warning, so device-only apps
            // never appear in this list.
            CatalogItem catalogItem = CatalogMgr.INSTANCE.getAppByPackage(pkgInfo.packageName);
            if (catalogItem == null) {
                Ln.w("getInstalledApp app " + pkgInfo.packageName + " not found");
                continue;
            }

            // Reuses getLaunchTarget, so an installed catalog app without the alias is left out as
            // if it were not installed.
            if (!TextUtils.isEmpty(getLaunchTarget(catalogItem.getAndroidPackage()))) {
                InstalledApp item = new InstalledApp(catalogItem, pkgInfo.userInfo,
                    pkgInfo.firstInstallTime, pkgInfo.packageSize, pkgInfo.bExternal,
                    pkgInfo.bInternalOnly);
                apps.add(item);
            }
        }

        return apps;
    }

    /**
     * Complement of doGetInstalledApps: installed packages not in the catalog, excluding this
     * app's own package, sorted by name.
     */
    List<DeviceApp> doGetDeviceApps(int listLimit, String childId) {
        List<DeviceApp> apps = new ArrayList<>();

        // Arguments in order: include system packages, exclude launcher-only apps, include other
        // apps.
        List<AppManagerInternal.AppManagerPackageInfo> packages =
            getInstalledPackages(true, false, true);
        String curPackage = AppManagerInternal.getPackageName();
        for (AppManagerInternal.AppManagerPackageInfo pkgInfo : packages) {
            CatalogItem catalogItem = CatalogMgr.INSTANCE.getAppByPackage(pkgInfo.packageName);
            // The own package is excluded by comparing against
            // AppManagerInternal.getPackageName(), so this app never lists itself.
            if (catalogItem == null && !curPackage.equals(pkgInfo.packageName)) {
                DeviceApp app = new DeviceApp(pkgInfo.packageName, pkgInfo.appName,
                    false, pkgInfo.firstInstallTime);
                apps.add(app);
            }
        }

        // Case-insensitive comparison, so "alpha" sorts before "Beta".
        Collections.sort(apps, 
                         (app0, app1) -> app0.name.compareToIgnoreCase(app1.name));

        return apps;
    }

    /**
     * Returns catalog items whose promoted catalog version code is positive and higher than the
     * installed version code.
     */
    List<CatalogItem> doGetInstalledAppsToBeUpdated() {
        List<CatalogItem> updateList = new ArrayList<>();
        List<AppManagerInternal.AppManagerPackageInfo> packages = getInstalledPackages(false,
            false, false);
        for (AppManagerInternal.AppManagerPackageInfo pkgInfo : packages) {
            CatalogItem catalogItem = CatalogMgr.INSTANCE.getAppByPackage(pkgInfo.packageName);

            if (catalogItem == null) {
                continue;
            }

            // Items flagged notPromoted are never offered as updates, whatever their version.
            if (catalogItem.notPromoted()) {
                Ln.w("doGetInstalledAppsToBeUpdated skip update for " + pkgInfo.packageName + " for app " + catalogItem.getAppId() + " because it is not promoted");
                continue;
            }

            // A version code of 0 or less means the catalog has no version to compare; for example
            // catalog 12 against installed 10 is queued, while catalog 0 is skipped.
            int catalogVersionCode = catalogItem.getAndroidVersionCode();
            boolean needsUpdate = catalogVersionCode > 0;
            if (needsUpdate && catalogVersionCode > pkgInfo.versionCode) {
                updateList.add(catalogItem);
                Ln.d("doGetInstalledAppsToBeUpdated update available for " + pkgInfo.packageName
                    + " for app " + catalogItem.getAppId() +  " new catalogVersion: "
                    + catalogVersionCode + " ( current version: " + pkgInfo.versionCode);
            }
        }

        Ln.d("doGetInstalledAppsToBeUpdated " + updateList.size() + " app(s) need to be updated");
        return updateList;
    }

    public static Drawable getDeviceAppIcon(String packageName) {
        return AppManagerInternal.getDeviceAppIcon(packageName);
    }

    /**
     * Sums today's elapsed session time for a child: a total used for the limit in play, plus
     * per-category totals for games, books and videos. Returns null only for a null child.
     */
    public PlayTime calculateRemainingPlayTime(Kid child, String appType) {
        if (child == null) {
            Ln.e( "calculateRemainingPlayTime invalid child obj");
            return null;
        }

        // Sessions come from the tracker's static store keyed by child id, not from the instance
        // tracker used for starting sessions.
        List<PlaySession> sessions = PlaySessionsTracker
            .getSessionsForChild(child.getId());

        long curTotal = 0;
        long curTotalBook = 0;
        long curTotalGame = 0;
        long curTotalVideo = 0;
        int size = sessions.size();

        // Only sessions starting at or after the start of today count, so yesterday's play does
        // not reduce today's time.
        long todayMs = PlayActivityData.startOfToday();
        for (int i = 0; i < size; ++i) {
            PlaySession session = sessions.get(i);

            if (session.getStartTime() >= todayMs) {
                CatalogItem item = CatalogMgr.INSTANCE.getAppById(session.getAppId());
                if (item != null) {
                    // curTotal counts every session when the total limit is on, otherwise only
                    // sessions of the requested appType; example: with the total limit off and
                    // appType "game", 300 seconds of game and 200 of book give curTotal 300.
                    if (child.getBTotalLimitEnabled() || item.getAppType().equals(appType)) {
                        curTotal += session.getElapsedTime();
                    }

                    // Category totals ignore appType and the total-limit setting; they feed the
                    // per-category remainders stored by canLaunchBasedOnTimeLimit.
                    if (item.isGame()) {
                        curTotalGame += session.getElapsedTime();
                    } else if (item.isBook()) {
                        curTotalBook += session.getElapsedTime();
                    } else if (item.isVideo()) {
                        curTotalVideo += session.getElapsedTime();
                    }
                } else if (session.isVideoSession()) {
                    // Video sessions without a catalog item still count towards the video total,
                    // and towards curTotal under the total limit or when checking a video.
                    if (child.getBTotalLimitEnabled() || "video".equals(appType)) {
                        curTotal += session.getElapsedTime();
                    }
                    curTotalVideo += session.getElapsedTime();
                } else {
                    Ln.d("calculateRemainingPlayTime(): app " + session.getAppId()
                        + " not in catalog");
                    // Sessions neither in the catalog nor video sessions count only under the
                    // total limit and belong to no category.
                    if (child.getBTotalLimitEnabled()) {
                        curTotal += session.getElapsedTime();
                    }
                }
            }
        }

        // Argument order is total, game, book, video; canLaunchBasedOnTimeLimit reads them back
        // through the named fields.
        return new PlayTime(curTotal, curTotalGame, curTotalBook, curTotalVideo);
    }

    /**
     * Labels how this app was installed: the bExternal flag of its own package info gives
     * "preload", otherwise the installer name decides; a missing package info is treated as not
     * preloaded.
     */
    public String getInstallType() {
        String myPackageName = AppManagerInternal.getPackageName();
        AppManagerInternal.AppManagerPackageInfo ownPackageInfo = getInstalledPackageInfo(myPackageName);
        String appStore = "unauthorized";
        boolean isPreload = ownPackageInfo != null && ownPackageInfo.bExternal;
        if (isPreload) {
            appStore = "preload";
        } else {
            // Two known store installer names get their own labels; any other non-empty installer
            // keeps "unauthorized" and is recorded as an analytics super property, and an empty
            // installer name gives "sideload".
            String installerName = getInstallerPackageName(myPackageName);
            if (!TextUtils.isEmpty(installerName)) {
                if (installerName.equalsIgnoreCase("com.android.vending")) {
                    appStore = "googleplay";
                } else if (installerName.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
                    appStore = "samsungapps";
                } else {
                    AnalyticsManager.INSTANCE.addSuperProperty("Unauthorized App Store",
                        installerName);
                }
            }  else {
                appStore = "sideload";
            }
        }

        return  appStore;
    }

    public TestAppUpdateInfo getTestAppUpdateInfo() {
        return AppManagerInternal.getSamsungStubAPITestInfo();
    }

    @Deprecated
    public void checkPermissions() {
        AppManagerInternal.checkPermissions();
    }

    /**
     * Reads the package stored by canLaunchBasedOnTimeLimit when time remained; returns an empty
     * string when nothing was stored.
     */
    public String getCurrentlyLaunchedAppPackage() {
       String packageName = SharedPreferenceHelper.INSTANCE.getString("CurrentSessionPackage", "");
       if(!TextUtils.isEmpty(packageName)) {
            Ln.d("getCurrentlyLaunchedAppPackage: " + packageName);
       }

       return packageName;
    }

    /**
     * Receives the local APP_STATE_CHANGE broadcasts registered in the constructor and converts
     * them into EventBus events.
     */
    private class AppStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra selects the event: "appStateChange" for state transitions,
            // "progress" for download progress; any other value is only logged.
            String type = intent.getStringExtra("type");
            String packageName = intent.getStringExtra("packageName");
            if (type.equals("appStateChange")) {
                // Missing int extras default to 0, which AppState.get maps to NOT_INSTALLED and
                // AppFailedReason.get maps to NONE.
                int state = intent.getIntExtra("state", 0);
                int failedReasonCode = intent.getIntExtra("failedReasonCode", 0);
                int failedPriorState = intent.getIntExtra("failedPriorState", 0);
                Ln.v("onReceive() appState package " + packageName + " newState:" + state
                    + " failedReasonCode:" + failedReasonCode);

                // Posting through the main handler makes the EventBus post itself happen on the
                // main thread, whichever thread delivered the broadcast.
                mMainHandler.post(() -> mEventBus.post(
                    new AppStateChangeEvent(packageName, AppState.get(state),
                        AppFailedReason.get(failedReasonCode), AppState.get(failedPriorState))));
            } else if (type.equals("progress")) {
                // The percent and byte counts are forwarded unchanged; a missing extra becomes 0.
                int percent = intent.getIntExtra("percent", 0);
                long bytesDownloaded = intent.getLongExtra("bytesDownloaded", 0);
                long bytesTotal = intent.getLongExtra("bytesTotal", 0);
                Ln.v("onReceive() package " + packageName + " progress percent:" + percent
                    + " bytesDownloaded:" + bytesDownloaded + " bytesTotal:" + bytesTotal);

                // Progress events go through the same main-thread hand-off, so they stay ordered
                // with state changes posted from this receiver.
                mMainHandler.post(() -> mEventBus.post(
                    new AppDownloadProgressEvent(packageName, percent,
                        bytesDownloaded, bytesTotal)));
            } else {
                Ln.e("onReceive unknown type " + type);
            }
        }
    }
}
