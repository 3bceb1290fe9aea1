/*
 * Runs the app operations for this program: it downloads an APK and installs it, uninstalls or
 * moves apps, and reports each step to local receivers as a numbered state. Public entry points
 * such as downloadAndInstallApp put an AppDownloadInfo into mDownloadInfo and move it through the
 * enter*State methods. Those call installPackage, uninstallPackage or movePackage, which put a
 * PackageOperationItem into gActiveItemsDict; processPackageOperationItemQueue then runs one item
 * at a time through reflected package manager calls, PackageInstaller sessions or the platform
 * installer UI. Results return through finishPackageOperation on the main thread to the state
 * callbacks, which broadcast and finally remove the entry. All state is static, and init must run
 * before anything else because it sets the context, package manager and maps the other methods
 * read.
 */
package com.samsung.kidsplay.appmanager;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.kidsplay.catalog.FileManager;
import com.samsung.kidsplay.catalog.update.Download;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.rest.response.TestAppUpdateInfo;
import com.samsung.kidsplay.utils.Ln;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;

/**
 * Application download manager
 * This class manages app downloads, installs, uninstalls and moves.
 */

class AppManagerInternal {

    // package manager install/move flags and result codes
    static final int INSTALL_REPLACE_EXISTING = 2;
    /**
     * Flags ORed together for the reflected installPackage call used below P. REPLACE_EXISTING is
     * combined with either EXTERNAL or INTERNAL, so an external install passes 2|8 = 10 and an
     * internal one passes 2|16 = 18.
     */
    static final int INSTALL_EXTERNAL = 8;
    static final int INSTALL_INTERNAL = 16;

    /**
     * Result codes given to OnAppManagerOperationComplete. finishPackageOperation treats any code
     * above zero as success, so among these only INSTALL_SUCCEEDED (1) succeeds. The queue's own
     * start failures always report INSTALL_FAILED_INTERNAL_ERROR (-110). enterInstallingState
     * singles out -4 and -20 as storage problems.
     */
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;
    public static final int INSTALL_FAILED_INVALID_URI = -3;
    public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;
    public static final int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;
    public static final int INSTALL_FAILED_NO_SHARED_USER = -6;
    public static final int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;
    public static final int INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = -8;
    public static final int INSTALL_FAILED_MISSING_SHARED_LIBRARY = -9;
    public static final int INSTALL_FAILED_REPLACE_COULDNT_DELETE = -10;
    public static final int INSTALL_FAILED_DEXOPT = -11;
    public static final int INSTALL_FAILED_OLDER_SDK = -12;
    public static final int INSTALL_FAILED_CONFLICTING_PROVIDER = -13;
    public static final int INSTALL_FAILED_NEWER_SDK = -14;
    public static final int INSTALL_FAILED_TEST_ONLY = -15;
    public static final int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = -16;
    public static final int INSTALL_FAILED_MISSING_FEATURE = -17;
    public static final int INSTALL_FAILED_CONTAINER_ERROR = -18;
    public static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;
    public static final int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;
    public static final int INSTALL_PARSE_FAILED_NOT_APK = -100;
    public static final int INSTALL_PARSE_FAILED_BAD_MANIFEST = -101;
    public static final int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = -102;
    public static final int INSTALL_PARSE_FAILED_NO_CERTIFICATES = -103;
    public static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;
    public static final int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = -105;
    public static final int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = -106;
    public static final int INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = -107;
    public static final int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = -108;
    public static final int INSTALL_PARSE_FAILED_MANIFEST_EMPTY = -109;
    public static final int INSTALL_FAILED_INTERNAL_ERROR = -110;

    /**
     * MOVE_INTERNAL and MOVE_EXTERNAL_MEDIA are the flags passed to the reflected movePackage
     * below M. MOVE_SUCCEEDED is the final status that moveMarshmallow's poller and
     * PackageMoveObserver compare against to decide success. Every other final status counts as
     * failure.
     */
    public static final int MOVE_INTERNAL = 1;
    public static final int MOVE_EXTERNAL_MEDIA = 2;
    public static final int MOVE_SUCCEEDED = -100;

    /**
     * Set once by init and read by nearly every static method. Calling anything before init finds
     * these null.
     */
    private static Context appContext;
    private static PackageManager pm;
    /**
     * Created only on API level P and later by registerInstallReceiver. unregisterInstallReceiver
     * clears it.
     */
    private static BroadcastReceiver mInstallReceiver;
    /**
     * Reflected PackageManager methods looked up in init. install_method is looked up only below P
     * and move_method only below M, so each stays null on levels that use the newer path.
     */
    private static Method install_method, uninstall_method, move_method;

    /**
     * Plain result record that getInstalledPackageInfoFromNative fills from a PackageInfo plus the
     * UserInfo stored for that package.
     */
    public static class AppManagerPackageInfo {
        String packageName;
        String appName;
        UserInfo userInfo;
        int versionCode;
        long firstInstallTime;
        long packageSize;           // actual application package size in bytes
        boolean bHasLauncher;       // true if app has a launcher activity
        boolean bExternal;          // true for external app
        boolean bSystemApp;         // true if app is built-in system app
        boolean bUpdatedSystemApp;  // true if the app's FLAG_UPDATED_SYSTEM_APP flag is set
        boolean bInternalOnly;      // true if app's installLocation is only internal
    }

    /**
     * With a limit of one, processPackageOperationItemQueue starts a pending item only when no
     * started item is left in gActiveItemsDict. This serialises all installs, uninstalls and
     * moves.
     */
    private static final int MAX_CONCURRENT_PACKAGE_OPERATIONS = 1;

    /**
     * One queued install, uninstall or move. It is created pending, started by
     * processPackageOperationItemQueue, which clears mbPending, and removed from gActiveItemsDict
     * when finishPackageOperation runs or the start fails.
     */
    public static class PackageOperationItem {
        // installPackage(), uninstallPackage(), movePackage() uses
        public boolean mbPending = false;            // true if in pending queue
        /**
         * Taken from the shared counter gItemId, which only grows from 1. Sorting the dictionary
         * keys therefore gives the order in which items were queued.
         */
        private int mItemId;                         // ID for tracking in our list
        public String mApkFile = null;               // absolute path of APK file (installPackage)
        public String mPackageName = null;           // name of package (uninstallPackage, movePackage)
        public int mAction = 0;                      // ACTION_INSTALL/ACTION_UNINSTALL/ACTION_MOVE
        private boolean mbExternal = false;          // if true, app is installed into external storage
        private boolean mbUsePlatformInstallUX = false; // if true, use platform Settings UX for installing package
        private OnAppManagerOperationComplete mOnOperationComplete = null;
        /**
         * Set by finishPackageOperation. A second completion for the same item, for example from
         * onResume and then a session callback, does not call the handler again.
         */
        private boolean mbOperationComplete = false;

        /**
         * Kept on the item so installPie can unregister it when its own session finishes or the
         * start fails. It is null once unregistered.
         */
        private PackageInstaller.SessionCallback mSessionCallback = null; // used for Android 9+ aka Pie

        public final static int ACTION_NONE = 0;
        public final static int ACTION_INSTALL = 1;
        public final static int ACTION_UNINSTALL = 2;
        public final static int ACTION_MOVE = 3;

        /**
         * Each init method marks the item pending and takes the next id from gItemId. The item
         * does nothing until queueItem adds it to gActiveItemsDict.
         */
        public void initInstallItem(String apkFile, boolean bExternal, boolean bUsePlatformInstallUX, OnAppManagerOperationComplete onOperationComplete) {
            mApkFile = apkFile;
            mbExternal = bExternal;
            mbUsePlatformInstallUX = bUsePlatformInstallUX;
            mOnOperationComplete = onOperationComplete;
            mAction = ACTION_INSTALL;
            mbPending = true;
            mItemId = gItemId;
            gItemId++;
        }

        /**
         * Sets mPackageName and leaves mApkFile null. onResume relies on the null mApkFile to skip
         * non-install items.
         */
        public void initUninstallItem(String packageName, OnAppManagerOperationComplete onOperationComplete) {
            mPackageName = packageName;
            mOnOperationComplete = onOperationComplete;
            mAction = ACTION_UNINSTALL;
            mbPending = true;
            mItemId = gItemId;
            gItemId++;
        }

        /**
         * Same pattern as initUninstallItem but with ACTION_MOVE, so the queue sends it to
         * performMovePackage.
         */
        public void initMoveItem(String packageName, OnAppManagerOperationComplete onOperationComplete) {
            mPackageName = packageName;
            mOnOperationComplete = onOperationComplete;
            mAction = ACTION_MOVE;
            mbPending = true;
            mItemId = gItemId;
            gItemId++;
        }
    }

    /**
     * Snapshot of selected AppDownloadInfo fields built by getDownloadQueue, so callers never hold
     * the live entry.
     */
    public static class AppDownloadInfoPublic {
        String mPackageName;
        int mDownloadId;
        int mState;
        UserInfo mUserInfo;
        long mQueuedTime;
    }

    /**
     * Live per-package record kept in mDownloadInfo for the length of one download-and-install,
     * uninstall or move. mState uses the numbered states listed above enterWaitingState.
     */
    private static class AppDownloadInfo {
        int mState;
        int mDownloadId;
        String mDownloadUrl;
        String mDownloadFilePath;
        int mDownloadPercent;      // 0-100
        boolean mbExternal;
        int mFailedReasonCode;     // reason code
        String mFailedReasonMessage;    // detail
        long mBytesDownloaded;     // number of bytes downloaded
        long mBytesTotal;          // total bytes to download
        /**
         * State held just before enterFailedState. Receivers can use it to tell, for example, a
         * failure while downloading (2) from one while installing (3).
         */
        int mFailedPriorState;
        /**
         * Set by enterFinalState. The delayed removal deletes the entry only while this is still
         * true.
         */
        boolean mbFlagRemove;
        boolean mbPendingCancel;
        /**
         * Timer pair created by setPendingCancel and cancelled together by clearPendingCancel.
         */
        Handler mPendingCancelHandler;
        Runnable mPendingCancelRunnable;
        UserInfo mUserInfo;
        long mQueuedTime;
        /**
         * Time of the previous notifyStateChange. It is passed to LogAppStateRunnable.log before
         * being reset to the current time.
         */
        long mLastTrackedTime;
        boolean mbUsePlatformInstallUX;

        /**
         * The prior state starts equal to the initial state, and both timestamps start at
         * construction time. The Boolean arguments are unboxed into primitive fields, so null
         * would throw.
         */
        public AppDownloadInfo(int state, int downloadId, String downloadUrl, String downloadFilePath, Boolean bExternal, UserInfo userInfo, Boolean bUsePlatformInstallUX) {
            mState = state;
            mDownloadId = downloadId;
            mDownloadUrl = downloadUrl;
            mDownloadFilePath = downloadFilePath;
            mDownloadPercent = 0;
            mbExternal = bExternal;
            mFailedReasonCode = 0;      // reason code
            mFailedReasonMessage = null;    // detail
            mFailedPriorState = state;
            mbPendingCancel = false;
            mPendingCancelHandler = null;
            mPendingCancelRunnable = null;
            mBytesDownloaded = 0;
            mBytesTotal = 0;
            mUserInfo = userInfo;
            mQueuedTime = System.currentTimeMillis();
            mLastTrackedTime = System.currentTimeMillis();
            mbFlagRemove = false;
            mbUsePlatformInstallUX = bUsePlatformInstallUX;
        }
    }

    /**
     * Keyed by package name. While an entry exists, downloadAndInstallApp, uninstallApp and
     * moveApp ignore requests for that package. enterInstalledState deletes the entry at once; the
     * other endings delete it through the delayed removal in enterFinalState.
     */
    private static HashMap<String, AppDownloadInfo> mDownloadInfo;
    /**
     * Preference key under which mInstalledAppsInfo is stored as JSON.
     */
    private static final String INSTALLED_APPS_INFO_KEY2 = "installedAppsInfo2";
    /**
     * UserInfo for each installed package. It is loaded in init and written back in the background
     * after every change, and loadInstalledAppsInfo guarantees it is non-null afterwards.
     */
    private static HashMap<String, UserInfo> mInstalledAppsInfo;
    /**
     * True while a background save thread is running. saveInstalledAppsInfo skips further calls
     * until the thread clears it.
     */
    static boolean bSavingInstalledApps = false;
    private static boolean gbSaveInstalledAppsSyncInProgress = false;
    /**
     * Numbers the download files: the first gives downloads/app_0.apk, the next
     * downloads/app_1.apk. Downloads started in the same process therefore never share a path.
     */
    private static int gNextAppDownloadIdentifier = 0; // used to give a unique download identifier
    /**
     * Read by processPackageOperationItemQueue, which returns without starting anything while this
     * is true.
     */
    private static boolean gbInstallsPaused = false;     // if true, queue will stop processing
    /**
     * Set through setSdCardDisabled. When true, isRemovableSdCardMounted reports false whatever
     * the hardware state.
     */
    private static boolean bSdCardDisabled = false;         // if true, treat SD card as if not present

    /**
     * When true, install, uninstall and move report success after one second without calling the
     * package manager. enterInstalledState also keeps the entry in mDownloadInfo in this mode.
     */
    private static boolean bSimulateSupportedDevice = false;

    /**
     * Action of every local broadcast sent by notifyStateChange and notifyDownloadProgress. The
     * type extra tells the two kinds apart.
     */
    static final String APP_STATE_CHANGE_ACTION = "com.samsung.kidsplay.appmanager.APP_STATE_CHANGE";

    // queue management
    private static int gItemId = 1;
    /**
     * Maps item id to operation. It is set back to null whenever it empties, so every reader
     * checks for null first.
     */
    private static HashMap<Integer, PackageOperationItem> gActiveItemsDict;

    /**
     * Must run before any other method. It stores the context and package manager, logs this app's
     * own package info, and looks up the reflective methods the running API level needs. Only then
     * does it create mDownloadInfo and load mInstalledAppsInfo. The self lookup runs before
     * loading, which works because getInstalledPackageInfoFromNative treats a null map as no
     * UserInfo.
     */
    void init(Context context) {
        appContext = context;
        pm = appContext.getPackageManager();

        String appPackageName = getPackageName();
        AppManagerPackageInfo selfPackageInfo = getInstalledPackageInfo(appPackageName);
        if (selfPackageInfo != null) {
            Ln.d("init():\n**** packageName: " + appPackageName +
                    "\n**** appName: " + selfPackageInfo.appName +
                    "\n**** versionCode: " + selfPackageInfo.versionCode +
                    "\n**** packageSize: " + selfPackageInfo.packageSize
            );
        } else {
            Ln.d("init():\n**** Can't get package info for self: " + appPackageName);
        }

        // install/uninstall require system permissions from java

        Class<?> [] install_method_params = new Class[] { android.net.Uri.class, IPackageInstallObserver.class, int.class, String.class };
        Class<?> [] uninstall_method_params = new Class[] { String.class, IPackageDeleteObserver.class, int.class };
        Class<?> [] move_method_params = new Class[] { String.class, IPackageMoveObserver.class, int.class };

        // If a lookup throws NoSuchMethodException, the lookups after it are skipped and those
        // fields stay null. A later invoke on a null field throws inside the perform methods' try
        // blocks, which then report INSTALL_FAILED_INTERNAL_ERROR.
        try {
            // Below P, installs call the reflected installPackage with an observer. From P on they
            // use PackageInstaller sessions, whose commit broadcast the receiver registered here
            // also gets.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                install_method = pm.getClass().getMethod("installPackage", install_method_params);
            } else {
                registerInstallReceiver();
            }
            uninstall_method = pm.getClass().getMethod("deletePackage", uninstall_method_params);
            // From M on, moves go through moveMarshmallow's volume methods, so the legacy
            // movePackage is looked up only below M.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                move_method = pm.getClass().getMethod("movePackage", move_method_params);
            }
        } catch (NoSuchMethodException e) {
            Ln.e("init() exception", e);
        }

        // init internal lists
        mDownloadInfo = new HashMap<String, AppDownloadInfo>();
        loadInstalledAppsInfo();
    }

    /**
     * Only writes a log line; no permission is checked or requested.
     */
    @Deprecated
    static void checkPermissions() {
        Ln.d("checkPermissions() GET_ACCOUNTS");
    }

    /**
     * Try to self-grant a permission via reflection
     *
     * @param permissionName name of permission to try and self-grant
     */
    static void selfGrantPermission(String permissionName) {
        // Branches on this app's targetSdkVersion, not on the device level. A target of M or
        // higher calls the reflected grantRuntimePermission for the current user, and only when
        // the permission is not yet granted. A target from KITKAT up to below M goes through
        // AppOps, and lower targets only log. Any exception is logged and swallowed, so callers
        // get no result.
        try {
            Ln.d("selfGrantPermission(): " + permissionName);
            String packageName = appContext.getPackageName();
            ApplicationInfo application = pm.getApplicationInfo(packageName, 0);
            if (application.targetSdkVersion >= Build.VERSION_CODES.M) {
                // Android 6.0+
                if (pm.checkPermission(permissionName, packageName) != PackageManager.PERMISSION_GRANTED) {
                    UserHandle myUserHandle = android.os.Process.myUserHandle();
                    Class<?> [] grantRuntimePermission_params = new Class[] { String.class, String.class, UserHandle.class };
                    Method grantRuntimePermission_method = pm.getClass().getMethod("grantRuntimePermission", grantRuntimePermission_params);
                    grantRuntimePermission_method.invoke(pm, packageName, permissionName, myUserHandle);
                }
            } else if (application.targetSdkVersion >= Build.VERSION_CODES.KITKAT) {
                // Android 4.4 - 5.1
                selfGrantPermission19(permissionName, application);
            } else {
                Ln.w("selfGrantPermisson error - min SDK level too low " + application.targetSdkVersion);
            }
        } catch (Exception e) {
            Ln.e("selfGrantPermission() - exception", e);
        }
    }

    private static void selfGrantPermission19(String permissionName, ApplicationInfo application) {
        try {
            // use AppOpsManager to self grant
            int uid = application.uid;
            // Maps the permission name to an AppOps op code, then sets that op to MODE_ALLOWED for
            // the app's uid. Both calls go through reflection, and any exception is only logged.
            AppOpsManager appOpsManager = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
            Class<?> [] permissionToOp_params = new Class[] { String.class };
            Class<?> [] setUidMode_params = new Class[] { int.class, int.class, int.class };
            Method permissionToOp_method = appOpsManager.getClass().getMethod("permissionToOpCode", permissionToOp_params);
            Method setUidMode_method = appOpsManager.getClass().getMethod("setUidMode", setUidMode_params);

            Integer opCode = (Integer) permissionToOp_method.invoke(appOpsManager, permissionName);
            setUidMode_method.invoke(appOpsManager, opCode, uid, AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            Ln.e("selfGrantPermission19() - exception", e);
        }
    }

    private static void registerInstallReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The receiver only logs the status of the commit broadcast. The result that moves the
            // queue comes through installPie's session callback, so this receiver changes no
            // state.
            mInstallReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Other actions delivered to this receiver are ignored.
                    if (!ACTION_INSTALL_COMPLETE.equals(intent.getAction())) {
                        return;
                    }
                    // A missing status extra is read as STATUS_FAILURE.
                    int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                    String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                    Ln.v("InstallReceiver: " +  packageName + " result=" + result);
                    switch (result) {
                        case PackageInstaller.STATUS_PENDING_USER_ACTION:
                            Ln.v(" InstallReceiver Received STATUS_PENDING_USER_ACTION, ignoring...");
                            break;
                        case PackageInstaller.STATUS_SUCCESS:
                            Ln.v("InstallReceiver  Install success.");
                            break;
                        default:
                            Ln.v("InstallReceiver Install failed.");
                            break;
                    }
                }
            };
            appContext.registerReceiver(mInstallReceiver, new IntentFilter(ACTION_INSTALL_COMPLETE));
        }
    }

    private static void unregisterInstallReceiver() {
        // Does nothing when no receiver is held. It clears the field after unregistering, so a
        // repeated call has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (mInstallReceiver != null) {
                appContext.unregisterReceiver(mInstallReceiver);
                mInstallReceiver = null;
            }
        }
    }

    /**
     * Action of the broadcast PendingIntent given to Session.commit. It must match the
     * IntentFilter registered in registerInstallReceiver.
     */
    private static final String ACTION_INSTALL_COMPLETE = "com.nirvana.INSTALL_COMPLETE";
    /**
     * Uses the session id as the PendingIntent request code. Each session therefore gets its own
     * PendingIntent rather than matching an earlier one with the same action; the flags are 0.
     */
    private static IntentSender createIntentSender(Context context, int sessionId) {
        Intent broadcastIntent = new Intent(ACTION_INSTALL_COMPLETE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                sessionId,
                broadcastIntent,
                0);

        return pendingIntent.getIntentSender();
    }

    /**
     * Use new PackageInstaller APIs for Android Pie+ aka 9.0/28
     *
     * @param item installation item
     * @return true if operation has successfully started
     */
    static boolean installPie(final PackageOperationItem item) {
        // Returns true once the session is created, its callback registered and the background
        // streaming task started. Later failures arrive asynchronously: through onPostExecute when
        // streaming or commit threw, or through onFinished with the package manager's result. It
        // returns false when setup throws, and below P it attempts nothing.
        boolean bStartedOperation = false;
        final PackageInstaller installer = pm.getPackageInstaller();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                final PackageInstaller.SessionParams parms = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                final int sessId = installer.createSession(parms);
                final PackageInstaller.Session mSession = installer.openSession(sessId);

                // A session callback hears about every session on the device. onFinished therefore
                // compares the id with sessId and keeps listening when another session finishes.
                item.mSessionCallback = new PackageInstaller.SessionCallback() {
                    @Override
                    public void onCreated(int sessionId) {
                        Ln.v("installPie PackageInstaller.Session onCreated sessionId:" + sessionId);
                    }

                    @Override
                    public void onBadgingChanged(int sessionId) {
                        Ln.v("installPie PackageInstaller.Session onBadgingChanged sessionId:" + sessionId);
                    }

                    @Override
                    public void onActiveChanged(int sessionId, boolean active) {
                        Ln.v("installPie PackageInstaller.Session onActiveChanged sessionId:" + sessionId + " active " + active);
                    }

                    @Override
                    public void onProgressChanged(int sessionId, float progress) {
                        Ln.v("installPie PackageInstaller.Session onProgressChanged sessionId:" + sessionId + " progress:" + progress);
                    }

                    @Override
                    public void onFinished(int sessionId, boolean bSuccess) {
                        Ln.d("installPie() PackageInstaller.Session onFinished sessionId: " + sessionId + " result: " + bSuccess);
                        // Unregisters first so no later callbacks reach this item. It then maps
                        // the boolean to 1 or -1, which finishPackageOperation reads as success or
                        // failure.
                        if (sessionId == sessId) {
                            // unregister so we don't get any more callbacks
                            if (item.mSessionCallback != null) {
                                Ln.d("installPie(), our install finished, unregistering session callback");
                                installer.unregisterSessionCallback(item.mSessionCallback);
                                item.mSessionCallback = null;
                            }
                            Ln.d("installPie() onFinished() Finished Install");

                            finishPackageOperation(item, bSuccess ? 1 : -1);
                            Ln.d("installPie() onFinished() Done");
                        } else {
                            Ln.d("installPie() onFinished, other session, continuing to listen for onFinished for session: " + sessId);
                        }
                    }
                };
                installer.registerSessionCallback(item.mSessionCallback);

                // Set before the task starts. If execute itself throws, the catch below resets the
                // flag and the callback is unregistered after it.
                bStartedOperation = true;
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        Ln.d("installPie() doInBackground() start");
                        // Streaming copies the whole APK, so it runs off the main thread.
                        boolean result = installPieCore(item, mSession, sessId);
                        Ln.d("installPie() doInBackground() end");
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        Ln.d("installPie() onPostExecute() result: " + result);
                        // False means streaming, fsync, commit or close threw. The callback is
                        // unregistered and the item fails with INSTALL_FAILED_INTERNAL_ERROR. If
                        // both this path and onFinished report, finishPackageOperation's completed
                        // flag keeps the handler to a single call.
                        if (result == false) {
                            // installation failed
                            if (item.mSessionCallback != null) {
                                Ln.d("installPie() onPostExecute() failed, unregistering session callback");
                                installer.unregisterSessionCallback(item.mSessionCallback);
                                item.mSessionCallback = null;
                            }
                            operationStartFailure(item);
                        }
                    }

                    @Override
                    protected void onCancelled(Boolean result) {
                        Ln.d("installPie() onPostExecute() result: " + result);
                    }
                }.execute();

                // if the session was created at this point, our install callback will eventually be fired
                // if the session couldn't be created, an exception was thrown
            } catch (Exception e) {
                Ln.e("installPie() exception", e);
                bStartedOperation = false;
            }
            // Handles a throw after registerSessionCallback, so a failed start leaves no callback
            // registered.
            if (!bStartedOperation) {
                // our install failed
                if (item.mSessionCallback != null) {
                    Ln.d("installPie() failed to start, unregistering session callback");
                    installer.unregisterSessionCallback(item.mSessionCallback);
                    item.mSessionCallback = null;
                }
            }
        }
        Ln.d("installPie() end: " + bStartedOperation);
        return bStartedOperation;
    }

    /**
     * Copies the APK into the session in 64 KiB chunks, fsyncs the stream, commits with the
     * broadcast IntentSender and closes the session. The length hint is the file size, or 0 when
     * the path is not a regular file. Any exception makes it return false.
     */
    private static boolean installPieCore(PackageOperationItem item, PackageInstaller.Session session, int sessionId) {
        Ln.d("installPieCore()");
        boolean bSuccess = true;
        long totalSize = 0;
        try {
            final File apkSourceFile = new File(item.mApkFile);
            if (apkSourceFile.isFile()) {
                totalSize = apkSourceFile.length();
            }
            Ln.d("installPieCore() START stream: itemId: " + item.mItemId + " apkFile: " + item.mApkFile);
            InputStream sourceInput = new FileInputStream(item.mApkFile);

            // The write name includes the item id, so each operation writes a distinct entry
            // inside its session.
            final OutputStream sessionOut = session.openWrite("install_session_" + item.mItemId, 0, totalSize);
            final int BUF_SIZE = 64 * 1024;
            byte[] _buffer = new byte[BUF_SIZE];
            int nBytesWritten = 0;
            while (true) {
                int nRead = sourceInput.read(_buffer);
                if (nRead == -1) {
                    break;
                }
                nBytesWritten += nRead;
                sessionOut.write(_buffer, 0, nRead);
            }
            // fsync makes the written bytes durable before the stream is closed and the session
            // committed.
            session.fsync(sessionOut);
            sourceInput.close();
            sessionOut.close();
            Ln.d("installPieCore() streamed itemId: " + item.mItemId + " apk " + nBytesWritten + " bytes");
            // commit hands the session to the package manager. The outcome arrives later through
            // the session callback's onFinished and the ACTION_INSTALL_COMPLETE broadcast.
            session.commit(createIntentSender(appContext, sessionId));
            Ln.d("installPieCore() committed session");
            session.close();
            Ln.d("installPieCore() closed session");
        } catch (Exception e) {
            Ln.e("installPieCore() exception", e);
            bSuccess = false;
        }
        Ln.d("installPieCore() started successfully: " + bSuccess);
        return bSuccess;
    }

    /**
     * Uses volume methods reached through reflection. It lists the app's candidate volumes, picks
     * a target on the other kind of storage, starts movePackage, and polls its status until the
     * move finishes. It returns true once polling starts, and false if no target exists or any
     * reflective step throws.
     */
    static boolean moveMarshmallow(final PackageOperationItem item) {
        boolean bStartedOperation = false;
        try {
            ApplicationInfo app = pm.getApplicationInfo(item.mPackageName, 0);
            StorageManager smgr = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);

            Class<?> VolumeInfo = Class.forName("android.os.storage.VolumeInfo");
            Ln.d("moveMarshmallow calling getPackageCandidateVolumes");
            Class<?> PackageManager_getPackageCandidateVolumes_params[] = new Class[] { ApplicationInfo.class };
            List<Object> volumes = (List<Object>) pm.getClass().getMethod("getPackageCandidateVolumes", PackageManager_getPackageCandidateVolumes_params).invoke(pm, app);

            // FLAG_EXTERNAL_STORAGE set means the app currently lives on external storage
            boolean onExternalStorage = (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
            int moveTo = -1;

            Ln.d("moveMarshmallow app " + item.mPackageName + " currently external " + onExternalStorage + " device has total volumes " + volumes.size());

            Class<?> StorageVolume_getBestSpecialVolume_params[] = new Class[] { VolumeInfo };

            // String getBestVolumeDescription(VolumeInfo volumeInfo)
            Method getBestVolumeDescription_method = smgr.getClass().getMethod("getBestVolumeDescription", StorageVolume_getBestSpecialVolume_params);

            // A volume without a DiskInfo is treated as internal, and one with a disk as
            // removable. The loop keeps the last match. With volumes [internal, card], an internal
            // app gets moveTo 1, while an app already on the card gets moveTo 0.
            for (int i = 0; i < volumes.size(); i++) {
                Object vol_obj = volumes.get(i);
                Class<?> VolumeInfo_getType_params[] = new Class[] {};
                Method getType_method = vol_obj.getClass().getMethod("getType", VolumeInfo_getType_params);
                Integer type = (Integer) getType_method.invoke(vol_obj);

                Class<?> VolumeInfo_getDisk_params[] = new Class[] {};
                //DiskInfo getDisk()
                Method getDisk_method = vol_obj.getClass().getMethod("getDisk", VolumeInfo_getDisk_params);

                Object disk_obj = getDisk_method.invoke(vol_obj);
                String volume_desc = (String) getBestVolumeDescription_method.invoke(smgr, vol_obj);
                Ln.d("moveMarshmallow volume:" + volume_desc + " type:" + type + " disk:" + (disk_obj != null ? disk_obj.toString() : "null"));
                if (onExternalStorage) {
                    if (disk_obj == null) {
                        Ln.d("moveMarshmallow MOVING TO vol " + volume_desc + " index " + i);
                        moveTo = i;
                    }
                } else {
                    if (disk_obj != null) {
                        Ln.d("moveMarshmallow MOVING TO vol " + volume_desc + " index " + i);
                        moveTo = i;
                    }
                }
            }

            if (moveTo != -1) {
                // On O_MR1 and later, this app first records itself as installer of the package. A
                // failure is logged and the move goes ahead anyway.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // try setting install package ourselves
                    try {
                        pm.setInstallerPackageName(item.mPackageName, appContext.getPackageName());
                    } catch (Exception ex) {
                        Ln.e("Exception calling setInstallerPackageName", ex);
                    }
                }
                Object volume = volumes.get(moveTo);

                // int movePackage(String packageName, VolumeInfo vol) which RETURNS Integer
                Class<?> move_params[] = new Class[] { String.class, VolumeInfo };
                // The returned move id identifies this move for getMoveStatus and
                // isMoveStatusFinished.
                Integer move_id = (Integer) pm.getClass().getMethod("movePackage", move_params).invoke(pm, item.mPackageName, volume);
                Class<?> PackageManager_getMoveStatus_params[] = new Class[] { int.class };
                Method getMoveStatus_method = pm.getClass().getMethod("getMoveStatus", PackageManager_getMoveStatus_params);

                Class<?> PackageManager_isMoveStatusFinished_params[] = new Class[] { int.class };
                Method isMoveStatusFinished_method = pm.getClass().getMethod("isMoveStatusFinished", PackageManager_isMoveStatusFinished_params);

                // new Handler() binds to the calling thread's Looper, so polling runs there. The
                // first check runs immediately, then again every 500 ms until isMoveStatusFinished
                // is true. An exception ends the polling after logging it.
                final Handler handler = new Handler();
                final Runnable moveStatusChecker = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Integer status = (Integer) getMoveStatus_method.invoke(pm, move_id);
                            boolean bFinished = (boolean) isMoveStatusFinished_method.invoke(pm, status.intValue());
                            if (bFinished) {
                                Ln.d("AppManagerInternal moveStatusChecker finishing with status " + status);
                                // Only a final status equal to MOVE_SUCCEEDED (-100) becomes 1.
                                // Any other finished status becomes -1.
                                finishPackageOperation(item, status == MOVE_SUCCEEDED ? 1 : -1);
                            } else {
                                // keep checking
                                handler.postDelayed(this, 500);
                            }
                        } catch (Exception e) {
                            Ln.e("AppManagerInternal moveStatusChecker exception", e);
                        }
                    }
                };
                // The first status check runs synchronously inside this call, before true is
                // returned.
                moveStatusChecker.run();
                bStartedOperation = true;
            } else {
                bStartedOperation = false;
                Ln.d("moveMarshmallow: ERROR: No other candidate volumes this package can move to (" + item.mPackageName + ")");
            }
        } catch (Exception e) {
            Ln.e("moveMarshmallow() exception", e);
        }

        return bStartedOperation;
    }

    //
    // APIs called externally
    //

    /**
     * Install package from an app's APK file
     *
     * @param apkFile           ABSOLUTE path of apk file
     * @param bExternal         true if app will be installed into external storage
     * @param usePlatformInstallUX          if true, use the platform install UX for this package
     * @param onOperationComplete callback
     * @return itemId associated with this operation
     */
    static int installPackage(String apkFile, boolean bExternal, boolean usePlatformInstallUX, OnAppManagerOperationComplete onOperationComplete) {
        // allocate item and stick in queue of items
        PackageOperationItem item = new PackageOperationItem();
        item.initInstallItem(apkFile, bExternal, usePlatformInstallUX, onOperationComplete);
        // queueItem may start the item at once. On a start failure the handler is therefore called
        // synchronously, and the item has already left the queue before this id is returned.
        queueItem(item);
        return item.mItemId; // itemId
    }

    /**
     * Uninstall package with package name
     *
     * @param packageName       name of package to uninstall
     * @param onOperationComplete callback
     * @return itemId associated with this operation
     */
    static int uninstallPackage(String packageName, OnAppManagerOperationComplete onOperationComplete) {
        // allocate item and stick in queue of items
        PackageOperationItem item = new PackageOperationItem();
        item.initUninstallItem(packageName, onOperationComplete);
        // As with installPackage, the id is returned even if the operation already failed during
        // queueItem.
        queueItem(item);
        return item.mItemId; // itemId
    }

    /**
     * Move package
     *
     * @param packageName       name of package to move
     * @param onOperationComplete callback
     * @return itemId associated with this operation
     */
    static int movePackage(String packageName, OnAppManagerOperationComplete onOperationComplete) {
        // allocate item and stick in queue of items
        PackageOperationItem item = new PackageOperationItem();
        item.initMoveItem(packageName, onOperationComplete);
        // Move items share the same single-slot queue, so a move waits behind any running install
        // or uninstall.
        queueItem(item);
        return item.mItemId; // itemId
    }

    /**
     * Creates the dictionary lazily, because removeFromActiveItemsDict nulls it when empty. It
     * then lets the queue start this item immediately if the slot is free.
     */
    private static int queueItem(PackageOperationItem item) {
        if (gActiveItemsDict == null) {
            gActiveItemsDict = new HashMap<Integer, PackageOperationItem>();
        }
        try {
            gActiveItemsDict.put(item.mItemId, item);
        } catch (Exception e) {
        }
        processPackageOperationItemQueue();
        return item.mItemId;
    }

    /**
     * Through finishPackageOperation, bSuccess is packageErrorCode > 0. Start failures call it
     * directly with false and INSTALL_FAILED_INTERNAL_ERROR, and simulated operations pass true
     * with 0.
     */
    public interface OnAppManagerOperationComplete {
        void operationComplete(boolean bSuccess, int packageErrorCode);
    }

    /**
     * Posts to the main Looper because observer and session callbacks can arrive on other threads.
     * The handler runs at most once per item, guarded by mbOperationComplete. The item is removed
     * afterwards, which lets the queue start the next pending item. Example: 1 reports success,
     * while -110 or -1 report failure.
     */
    private static void finishPackageOperation(final PackageOperationItem item, final int packageReturnCode) {
        log("finishPackageOperation()");
        Handler handler = new Handler(appContext.getMainLooper()); // execute in UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    if (item.mOnOperationComplete != null && !item.mbOperationComplete) {
                        log("finishPackageOperation() - calling mOnOperationComplete()");
                        item.mOnOperationComplete.operationComplete(packageReturnCode > 0 ? true : false, packageReturnCode);
                        log("finishPackageOperation() - called mOnOperationComplete()");
                    } else {
                        Ln.d("finishPackageOperation() - already completed or no completion handler, skipping operationComplete()");
                    }
                    item.mbOperationComplete = true;
                    removeFromActiveItemsDict(item);
                }
            }
        });

    }

    /**
     * Binder callback for the reflected installPackage. It forwards the package manager's return
     * code unchanged.
     */
    private static class PackageInstallObserver extends IPackageInstallObserver.Stub {
        private PackageOperationItem mItem;
        public PackageInstallObserver(PackageOperationItem item) {
            mItem = item;
        }
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            log("PackageInstallObserver packageName:" + packageName + " returnCode:" + returnCode);
            finishPackageOperation(mItem, returnCode);
        }
    }

    /**
     * Binder callback for the reflected deletePackage. It forwards the return code unchanged, so
     * only a positive code counts as success.
     */
    private static class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        private PackageOperationItem mItem;
        public PackageDeleteObserver(PackageOperationItem item) {
            mItem = item;
        }
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            log("PackageDeleteObserver packageName:" + packageName + " returnCode:" + returnCode);
            finishPackageOperation(mItem, returnCode);
        }
    }

    private static class PackageMoveObserver extends IPackageMoveObserver.Stub {
        private PackageOperationItem mItem;
        public PackageMoveObserver(PackageOperationItem item) {
            mItem = item;
        }

        public void onCreated(int moveId, android.os.Bundle extras) {}
        /**
         * Treats any negative status as final and converts it. MOVE_SUCCEEDED (-100) becomes 1,
         * and any other negative status becomes -1.
         */
        public void onStatusChanged(int moveId, int status, long estMillis) throws RemoteException { if (status < 0) packageMoved(mItem.mPackageName, status == MOVE_SUCCEEDED ? 1 : -1); }
        public void packageMoved(String packageName, int returnCode) throws RemoteException {
            log("PackageMoveObserver packageName:" + packageName + " returnCode:" + returnCode);
            finishPackageOperation(mItem, returnCode);
        }
    }

    /**
     * Removing an item frees the operation slot, so this always reruns the queue. The map is
     * nulled when empty, matching the null checks elsewhere.
     */
    private static void removeFromActiveItemsDict(PackageOperationItem item) {
        log("removeFromActiveItemsDict(): " + item.mItemId);
        if (gActiveItemsDict != null) {
            gActiveItemsDict.remove(Integer.valueOf(item.mItemId));
            if (gActiveItemsDict.isEmpty()) {
                gActiveItemsDict = null;
            }
        }
        processPackageOperationItemQueue();
    }

    /**
     * Started items, those with mbPending false, count against MAX_CONCURRENT_PACKAGE_OPERATIONS,
     * and pending ones start in ascending id order. Example: a started item 3 and pending items 4
     * and 5 give 1 - 1 = 0 starts. Once 3 is removed, the next pass starts 4 only.
     */
    private static void processPackageOperationItemQueue() {
        log("processPackageOperationItemQueue()");
        if (gbInstallsPaused) {
            log("Install/Uninstall Queue Paused - skipping processing...");
            return;
        }
        if (gActiveItemsDict != null) {
            int i = 0;
            int nActive = 0;

            ArrayList<PackageOperationItem> pendingItems = new ArrayList<PackageOperationItem>();
            // process oldest items first
            Object keys[] = gActiveItemsDict.keySet().toArray();
            // Sorting the ids gives queue order because ids only increase.
            Arrays.sort(keys);

            for (Object key : keys) {
                PackageOperationItem item = gActiveItemsDict.get(key);
                if (item.mbPending) {
                    pendingItems.add(item);
                } else {
                    nActive++;
                }
            }
            int nMaxToStart = MAX_CONCURRENT_PACKAGE_OPERATIONS - nActive;
            int nStartCount = Math.min(nMaxToStart, pendingItems.size());

            log("  PackageOperation current:" + nActive + " pending:" + pendingItems.size() + " start:" + nStartCount);

            if (nStartCount > 0) {
                for (i=0; i < nStartCount; i++) {
                    PackageOperationItem item = pendingItems.get(i);
                    if (item.mAction == PackageOperationItem.ACTION_INSTALL) {
                        // Clearing mbPending marks the item as started, so later passes count it
                        // as active and never dispatch it again.
                        item.mbPending = false;
                        if (item.mbUsePlatformInstallUX) {
                            installPackageWithSystemUI(item);
                        } else {
                            performInstallPackage(item);
                        }
                    } else if (item.mAction == PackageOperationItem.ACTION_UNINSTALL) {
                        item.mbPending = false;
                        performUninstallPackage(item);
                    } else if (item.mAction == PackageOperationItem.ACTION_MOVE) {
                        item.mbPending = false;
                        performMovePackage(item);
                    } else {
                        Ln.d("ERROR: processPackageOperationItemQueue() Unknown action: " + item.mAction);
                    }
                }
            }
        } else {
            log("Item queue is empty.");
        }
    }

    /**
     * Starts one install item. It requires the APK file to exist and isRunningAsSystemApp to be
     * true. Otherwise, or if the start throws, the handler is called synchronously with
     * INSTALL_FAILED_INTERNAL_ERROR and the item is removed. On a good start the result comes
     * later from PackageInstallObserver below P, or from installPie's session callback.
     */
    private static void performInstallPackage(PackageOperationItem item) {
        log("performInstallPackage(): " + item.mApkFile);
        File testFile = new File(item.mApkFile);
        boolean bStartedCallback = false; // true means operation started, and observer callback will be fired by pm
        if (testFile.exists()) {
            Uri packageURI = Uri.fromFile(testFile);

            if (bSimulateSupportedDevice) {
                // fake this install operation after a 1 second delay, for testing
                bStartedCallback = true;
                postDelayed(item.mOnOperationComplete, true, 0, 1000);
                removeFromActiveItemsDict(item);
            } else {
                if (isRunningAsSystemApp()) {
                    // only SEEM to be able to do this if system-level privileges are present
                    boolean bInstallSuccess = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        bInstallSuccess = installPie(item);
                    } else {
                        // older Android uses reflection to install
                        // replace existing, and install to external or internal storage
                        int installFlags = INSTALL_REPLACE_EXISTING | (item.mbExternal ? INSTALL_EXTERNAL : INSTALL_INTERNAL);

                        PackageInstallObserver mInstallObserver = new PackageInstallObserver(item);
                        try {
                            install_method.invoke(pm, packageURI, mInstallObserver, installFlags, null);
                            bStartedCallback = true;
                        } catch (Exception e) {
                            Ln.e("performInstallPackage() - immediate exception" + e.getMessage());
                            bInstallSuccess = false;
                        }
                    }
                    // On P and later this takes installPie's result. Below P it repeats the
                    // outcome of the invoke.
                    bStartedCallback = bInstallSuccess;
                }
            }
        } else {
            log("performInstallPackage(): File does not exist, unable to install");
        }
        if (bStartedCallback) {
            log("performInstallPackage() - started operation success");
        } else {
            log("performInstallPackage() - failure starting operation");
            if (item.mOnOperationComplete != null) {
                item.mOnOperationComplete.operationComplete(false, AppManagerInternal.INSTALL_FAILED_INTERNAL_ERROR);
            }
            removeFromActiveItemsDict(item);
        }
    }

    /**
     * Goes through finishPackageOperation. Unlike the perform methods' direct failure path, the
     * handler is posted to the main thread and guarded against a second call.
     */
    private static void operationStartFailure(PackageOperationItem item) {
        // we are in the main thread
        log("performInstallPackage() - failure starting operation, calling finishPackageOperation() with INSTALL_FAILED_INTERNAL_ERROR");
        finishPackageOperation(item, INSTALL_FAILED_INTERNAL_ERROR);
    }

    private static void performUninstallPackage(PackageOperationItem item) {
        // Follows performInstallPackage: a simulated success, or, when running as a system app,
        // the reflected deletePackage with flags 0. Anything else is a synchronous failure with
        // INSTALL_FAILED_INTERNAL_ERROR. PackageDeleteObserver delivers the real result.
        boolean bStartedCallback = true;
        log("performUninstallPackage(): " + item.mPackageName);

        if (bSimulateSupportedDevice) {
            // fake this uninstall operation after a 1 second delay, for testing
            bStartedCallback = true;
            postDelayed(item.mOnOperationComplete, true, 0, 1000);
            removeFromActiveItemsDict(item);
        } else {
            if (isRunningAsSystemApp()) {
                // only SEEM to be able to do this if system-level privileges are present
                int deleteFlags = 0;

                PackageDeleteObserver mDeleteObserver = new PackageDeleteObserver(item);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        // try setting install package ourselves
                        try {
                            pm.setInstallerPackageName(item.mPackageName, appContext.getPackageName());
                        } catch (Exception ex) {
                            Ln.e("Exception calling setInstallerPackageName", ex);
                        }
                    }
                    uninstall_method.invoke(pm, item.mPackageName, mDeleteObserver, deleteFlags);
                    bStartedCallback = true;
                } catch (Exception e) {
                    Ln.e("performUninstallPackage() - immediate exception", e);
                    bStartedCallback = false;
                }
            } else {
                bStartedCallback = false;
            }
        }
        if (bStartedCallback) {
            log("performUninstallPackage() - started operation success");
        } else {
            log("performUninstallPackage() - failure starting operation");
            if (item.mOnOperationComplete != null) {
                item.mOnOperationComplete.operationComplete(false, AppManagerInternal.INSTALL_FAILED_INTERNAL_ERROR);
            }
            removeFromActiveItemsDict(item);
        }
    }

    private static void performMovePackage(PackageOperationItem item) {
        // From M on, this hands off to moveMarshmallow. Earlier levels call the reflected
        // movePackage toward the opposite storage, and PackageMoveObserver reports the result.
        boolean bStartedCallback;
        log("performMovePackage(): " + item.mPackageName);

        if (bSimulateSupportedDevice) {
            // fake this move operation after a 1 second delay, for testing
            bStartedCallback = true;
            postDelayed(item.mOnOperationComplete, true, 0, 1000);
            removeFromActiveItemsDict(item);
        } else {
            if (isRunningAsSystemApp()) {
                // only SEEM to be able to do this if system-level privileges are present
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bStartedCallback = moveMarshmallow(item);
                } else {
                    // calls will indicate if success and failures
                    PackageMoveObserver mMoveObserver = new PackageMoveObserver(item);
                    // Moving onto external media is the default. The flag switches to
                    // MOVE_INTERNAL when FLAG_EXTERNAL_STORAGE shows the app is already external.
                    int moveFlags = MOVE_EXTERNAL_MEDIA;
                    try {
                        ApplicationInfo pkgInfo = pm.getApplicationInfo(item.mPackageName, 0);
                        // FLAG_EXTERNAL_STORAGE set means the app currently lives on external storage
                        boolean onExternalStorage = (pkgInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                        if (onExternalStorage) {
                            moveFlags = MOVE_INTERNAL;
                        }
                        move_method.invoke(pm, item.mPackageName, mMoveObserver, moveFlags);
                        bStartedCallback = true;
                    } catch (Exception e) {
                        Ln.e("performMovePackage() - immediate exception", e);
                        bStartedCallback = false;
                    }
                }
            } else {
                bStartedCallback = false;
            }
        }
        if (bStartedCallback) {
            log("performMovePackage() - started operation success");
        } else {
            log("performMovePackage() - failure starting operation");
            if (item.mOnOperationComplete != null) {
                item.mOnOperationComplete.operationComplete(false, AppManagerInternal.INSTALL_FAILED_INTERNAL_ERROR);
            }
            removeFromActiveItemsDict(item);
        }
    }

    /**
     * Used only by simulated operations. new Handler() binds to the calling thread's Looper, and a
     * null callback is skipped when the delay expires.
     */
    protected static void postDelayed(final OnAppManagerOperationComplete complete, final boolean bResult, final int errorCode, final int millis) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                if (complete != null) {
                    complete.operationComplete(bResult, errorCode);
                }
            }
        }, millis);
    }

    /**
     * Start download for app
     * Will not add to queue if an existing operation is already in progress for this package
     *
     * @param url          URL to download APK
     * @param packageName  name of package
     * @param bExternal    true if app should be installed into external storage
     * @param userInfo     user info relating to how this package is being used
     * @param usePlatformInstallUX         if true, use the platform install UX for this package
     */
    static void downloadAndInstallApp(String url, String packageName, Boolean bExternal, UserInfo userInfo, boolean usePlatformInstallUX) {
        log("downloadAndInstallApp(): " + packageName + " url:" + url + " bExternal:" + bExternal);
        // Any existing entry for the package, in any state, turns this call into a silent no-op.
        // That includes an entry waiting out the delayed removal of enterFinalState.
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo == null) {
            // no operation in progress for this package name
            enterWaitingState(packageName, url, bExternal, userInfo, usePlatformInstallUX);
        }
    }

    /**
     * Uninstall an app
     * Will not add to queue if an existing operation is already in progress for this package
     *
     * @param packageName
     */
    static void uninstallApp(String packageName) {
        log("uninstallApp(): " + packageName);
        // As with downloads, an existing entry for the package drops the request without notice.
        // Otherwise enterUninstallingState creates its own entry.
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo == null) {
            enterUninstallingState(packageName);
        }
    }

    static void moveApp(String packageName) {
        log("moveApp(): " + packageName);
        // An existing entry drops the request. Otherwise enterMovingState creates an entry in
        // state 8 and queues the move.
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo == null) {
            enterMovingState(packageName);
        }
    }

    /**
     * Cancel an app download
     *
     * @param packageName
     */
    static void cancelAppDownload(String packageName) {
        log("cancelAppDownload(): " + packageName);
        // Only states 1 (waiting) and 2 (downloading) can be cancelled. An install that has
        // reached state 3 is left to finish.
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            // waiting for download or downloading
            if (downloadInfo.mState == 1 ||
                    downloadInfo.mState == 2) {
                // A negative id means Download has not yet returned one. In that case only the
                // state changes, and nothing is passed to Download.DownloadFile.cancel.
                if (downloadInfo.mDownloadId >= 0) {
                    Download.DownloadFile.cancel(downloadInfo.mDownloadId);
                }
                enterCancelledState(packageName);
            }
        }
    }

    /**
     * Cancels any timer started by setPendingCancel and resets the flag. It sends no notification;
     * callers that know whether the flag changed do that.
     */
    private static void clearPendingCancel(AppDownloadInfo downloadInfo) {
        if (downloadInfo.mPendingCancelHandler != null) {
            if (downloadInfo.mPendingCancelRunnable != null) {
                downloadInfo.mPendingCancelHandler.removeCallbacks(downloadInfo.mPendingCancelRunnable);
                downloadInfo.mPendingCancelRunnable = null;
            }
            downloadInfo.mPendingCancelHandler = null;
        }
        downloadInfo.mbPendingCancel = false;
    }

    /**
     * Set an app into bPendingCancel mode where UI should be blocked until
     * bPendingCancel is cleared, or reaches a specific time limit
     * while in bPendingCancel state, app operations will continue
     * NOTE: check package download or app install state separately
     * when in bPendingCancel mode
     *
     * @param packageName        name of package to put into bPendingCancel state
     * @param bPendingCancel     true to set bPendingCancel, false to cancel bPendingCancel state
     * @param time_limit_millis  if bPendingCancel is set to true,
     *                           this is the number of ms to wait until clearing
     *                           the bPendingCancel state
     */
    static void setPendingCancel(final String packageName, boolean bPendingCancel, int time_limit_millis) {
        log("setPendingCancel(): " + packageName + " bPendingCancel:" + bPendingCancel);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            boolean bOldPendingCancel = downloadInfo.mbPendingCancel;
            // A set request is ignored if the flag is already set or the package is past
            // downloading. With time_limit_millis 3000, the flag clears itself three seconds later
            // and a state change is broadcast at that moment.
            if (bPendingCancel) {
                if (!bOldPendingCancel) {
                    // waiting for download or downloading
                    if (downloadInfo.mState == 1 ||
                            downloadInfo.mState == 2) {
                        clearPendingCancel(downloadInfo);
                        downloadInfo.mbPendingCancel = true;
                        notifyStateChange(packageName);
                        if (time_limit_millis > 0) {
                            downloadInfo.mPendingCancelHandler = new Handler();
                            downloadInfo.mPendingCancelRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Looks the entry up again by name, since by the time the
                                    // timer fires the original may have been removed or replaced.
                                    AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
                                    if (downloadInfo != null) {
                                        boolean bOldPendingCancel = downloadInfo.mbPendingCancel;
                                        clearPendingCancel(downloadInfo);
                                        if (bOldPendingCancel) {
                                            notifyStateChange(packageName);
                                        }
                                    }
                                }
                            };
                            downloadInfo.mPendingCancelHandler.postDelayed(downloadInfo.mPendingCancelRunnable, time_limit_millis);
                        }
                    }
                }
            } else {
                // Clearing always cancels the timer but only broadcasts when the flag was actually
                // set.
                clearPendingCancel(downloadInfo);
                if (bOldPendingCancel) {
                    notifyStateChange(packageName);
                }
            }
        }
    }

    /**
     * Get pendingCancel state for a package
     *
     * @param packageName
     * @return true if the app is pending cancel state
     */
    static boolean isPendingCancel(String packageName) {
        // False for a package with no entry, including one whose entry was already removed.
        boolean bPendingCancel = false;
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            bPendingCancel = downloadInfo.mbPendingCancel;
        }
        return bPendingCancel;
    }

    /**
     * Get package operations currently being managed
     *
     * @return info about packages that are undergoing install/uninstall/move operations
     */
    static ArrayList<PackageOperationItem> getInstallQueue() {
        // Returns the live items in id order, both started and pending. The list is new, but its
        // items are the same objects the queue holds.
        ArrayList<PackageOperationItem> activeItems = new ArrayList<>();
        if (gActiveItemsDict != null) {
            Object keys[] = gActiveItemsDict.keySet().toArray();
            Arrays.sort(keys);
            for (Object key : keys) {
                activeItems.add(gActiveItemsDict.get(key));
            }
        }
        return activeItems;
    }

    static ArrayList<AppDownloadInfoPublic> getDownloadQueue() {
        // Copies every entry in HashMap order, not queue order. mQueuedTime lets callers sort the
        // result.
        ArrayList<AppDownloadInfoPublic> downloadItems = new ArrayList<AppDownloadInfoPublic>();
        if (mDownloadInfo != null) {
            Object keys[] = mDownloadInfo.keySet().toArray();
            for (Object key : keys) {
                AppDownloadInfo info = mDownloadInfo.get(key);
                AppDownloadInfoPublic pub = new AppDownloadInfoPublic();
                pub.mPackageName = key.toString();
                pub.mDownloadId = info.mDownloadId;
                pub.mState = info.mState;
                pub.mUserInfo = info.mUserInfo;
                pub.mQueuedTime = info.mQueuedTime;
                downloadItems.add(pub);
            }
        }
        return downloadItems;
    }

    /**
     * Force stop an app by package name
     *
     * @param packageName name of app to stop
     */
    static void forceStopApp(String packageName) {
        Ln.d("forceStopApp: " + packageName);
        // Calls the hidden ActivityManager.forceStopPackage through reflection. Any failure is
        // logged and ignored.
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            Class<?> ActivityManager_class = mActivityManager.getClass();
            Method forceStopPackage = ActivityManager_class.getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(mActivityManager, packageName);
        } catch (Exception e) {
            Ln.e("forceStopApp() exception ", e);
        }
    }

    //
    // end of public APIs
    //

    //
    // Below are internal private methods and classes for change app states
    //
    // states: 0 none, 1 waiting for download, 2 downloading, 3 installing, 4 installed,
    // 5 uninstalling, 6 uninstalled, 7 cancelled, 8 moving, 9 moved, -1 failed
    //

    private static void enterWaitingState(String packageName, String url, boolean bExternal, UserInfo userInfo, boolean usePlatformInstallUX) {
        // Starts the download chain. It creates the entry in state 1 with a path relative to the
        // downloads folder, broadcasts it, and starts the download at once. The path stays
        // relative here; enterDownloadState and enterInstallingState resolve it against
        // FileManager.getSkidsRootDirectory().
        String downloadFile = "downloads/app_" + gNextAppDownloadIdentifier + ".apk";
        gNextAppDownloadIdentifier++;

        log("enterWaitingState(): " + packageName + " url:" + url + " downloadPath:" + downloadFile);
        AppDownloadInfo downloadInfo = new AppDownloadInfo(1, -1, url, downloadFile, bExternal, userInfo, usePlatformInstallUX);
        mDownloadInfo.put(packageName, downloadInfo);
        notifyStateChange(packageName);
        enterDownloadState(packageName);
    }

    /**
     * Resets the id and percent. The state changes to 2 only when it is neither 1 nor 2, so a
     * fresh entry stays in 1 until the first progress event. It then removes any leftover file at
     * the target and starts Download.DownloadFile.download with the relative path.
     */
    private static void enterDownloadState(final String packageName) {
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            log("enterDownloadState(): " + packageName + " url:" + downloadInfo.mDownloadUrl + " downloadPath:" + downloadInfo.mDownloadFilePath);
            // Stays -1 until download returns, and cancelAppDownload reads -1 as nothing to
            // cancel.
            downloadInfo.mDownloadId = -1;
            downloadInfo.mDownloadPercent = 0;
            if (downloadInfo.mState != 1 && downloadInfo.mState != 2) {
                downloadInfo.mState = 2;
                notifyStateChange(packageName);
            }

            // delete target file if exists
            String filepath = FileManager.getSkidsRootDirectory().toString() + "/" + downloadInfo.mDownloadFilePath;
            Ln.d("enterDownloadState(): package " + packageName + " path " + filepath);

            File targetFile = new File(filepath);
            if (targetFile.exists()) {
                Ln.d("enterDownloadState(): ERROR: Destination file already exists, deleting: " + filepath);
                targetFile.delete();
            }

            // start the download
            int downloadId = Download.DownloadFile.download(downloadInfo.mDownloadUrl, downloadInfo.mDownloadFilePath, null,
                    new Download.DownloadFile.DownloadDelegateInterface() {
                        @Override
                        public void onProgress(int percent, long bytesCompleted, long bytesTotal, int downloadId) {
                            // The first progress event moves a waiting entry (1) to downloading
                            // (2) and broadcasts that change.
                            AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
                            if (downloadInfo != null) {
                                downloadInfo = mDownloadInfo.get(packageName);
                                if (downloadInfo != null) {
                                    if (downloadInfo.mState == 1) {
                                        downloadInfo.mState = 2;
                                        notifyStateChange(packageName);
                                    }
                                    // Even if percent is the same, may need to update mBytesDownloaded/mBytesTotal so do not short-circuit
                                    if (downloadInfo.mDownloadPercent != percent || ((bytesTotal > 0) ? false : (bytesCompleted != downloadInfo.mBytesDownloaded))) {
                                        downloadInfo.mBytesDownloaded = bytesCompleted;
                                        downloadInfo.mBytesTotal = bytesTotal;
                                        downloadInfo.mDownloadPercent = percent;
                                        notifyDownloadProgress(packageName);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int downloadId) {
                            // A finished download goes straight to installing. The file stays at
                            // its relative path until enterInstallingState resolves it.
                            enterInstallingState(packageName);
                        }

                        @Override
                        public void onError(int reason, int downloadId) {
                            int returnCode;
                            // Network errors become failure reason 1, storage errors 2, and any
                            // other error 4. A queued download cancelled after an earlier error
                            // maps to 0 and ends in the cancelled state with no failure reason.
                            switch (reason) {
                                case Download.DownloadFile.DOWNLOAD_FAILED_REASON_NETWORK:
                                    returnCode = 1;
                                    break;
                                case Download.DownloadFile.DOWNLOAD_FAILED_REASON_STORAGE:
                                    returnCode = 2; // insufficient space
                                    break;
                                case Download.DownloadFile.QUEUED_DOWNLOAD_CANCELED_AFTER_PREVIOUS_ERROR:
                                    returnCode = 0; // cancelled
                                    break;
                                default:
                                    returnCode = 4;
                                    break;
                            }
                            if (returnCode != 0) {
                                // failure, notify app that install has failed
                                enterFailedState(packageName, returnCode, null);
                            } else {
                                // ordinary cancel, just enter Cancelled state with no failure notification
                                enterCancelledState(packageName);
                            }
                        }

                        @Override
                        public void onComplete(boolean success, int downloadId) {

                        }
                    });
            // Looks the entry up again, and stores the id only if an entry for the package still
            // exists.
            downloadInfo = mDownloadInfo.get(packageName);
            if (downloadInfo != null) {
                downloadInfo.mDownloadId = downloadId;
            }
        }
    }

    /**
     * Runs deleteFile on a new thread so the caller does not wait on file I/O. A failure to start
     * the thread is logged.
     */
    private static void deleteFileAsync(final String path) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    deleteFile(path);
                }
            }).start();
        } catch (Exception e) {
            Ln.e("EXCEPTION - unable to start deleteFileAsync thread", e);
        }
    }

    /**
     * Paths not starting with '/' are taken as relative to FileManager.getSkidsRootDirectory(),
     * which matches how download paths are stored. Directories are never deleted. The result comes
     * from File.delete, so false also covers a file that was already gone.
     */
    private static boolean deleteFile(String path) {
        boolean bSuccess = false;
        log("deleting file: " + path);

        if (path.length() > 0 && path.charAt(0) != '/') {
            // not absolute path
            path = FileManager.getSkidsRootDirectory().toString() + "/" + path;
        }
        File testFile = new File(path);
        if (!testFile.isDirectory()) {
            bSuccess = testFile.delete();
        }
        log("deleted file: " + path + " success: " + bSuccess);
        return bSuccess;
    }

    /**
     * Resolves the stored relative path to the absolute path installPackage requires, moves to
     * state 3, clears any pending cancel, then queues the install. Once the result arrives, the
     * APK is deleted whether the install succeeded or failed.
     */
    private static void enterInstallingState(final String packageName) {
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            String appDownloadPath = downloadInfo.mDownloadFilePath;
            if (appDownloadPath.length() > 0 && appDownloadPath.charAt(0) != '/') {
                // not absolute path
                appDownloadPath = FileManager.getSkidsRootDirectory().toString() + "/" + appDownloadPath;
            }
            log("enterInstallingState(): " + packageName + " downloadPath:" + appDownloadPath + " bExternal:" + downloadInfo.mbExternal);

            downloadInfo.mState = 3;
            clearPendingCancel(downloadInfo);
            notifyStateChange(packageName);

            try {
                final String installedPath = appDownloadPath;
                installPackage(appDownloadPath, downloadInfo.mbExternal, downloadInfo.mbUsePlatformInstallUX,
                        new OnAppManagerOperationComplete() {
                            public void operationComplete(boolean bSuccess, int errorCode) {
                                log("installPackage result:" + bSuccess + " errorCode:" + errorCode + " packageName:" + packageName);
                                if (bSuccess) {
                                    enterInstalledState(packageName);
                                } else {
                                    // 2: insufficient space, 3: install failed
                                    int reason = errorCode == AppManagerInternal.INSTALL_FAILED_INSUFFICIENT_STORAGE ||
                                            errorCode == AppManagerInternal.INSTALL_FAILED_MEDIA_UNAVAILABLE ?
                                            2 :
                                            3;
                                    // INSTALL_FAILED_INSUFFICIENT_STORAGE (-4) and
                                    // INSTALL_FAILED_MEDIA_UNAVAILABLE (-20) become reason 2.
                                    // Anything else becomes reason 3, for example -110 from a
                                    // failed start or -1 from a failed session.
                                    enterFailedState(packageName, reason, null);
                                }
                                // delete APK file
                                log("installPackage - deleting download file");
                                deleteFileAsync(installedPath);
                            }
                        });
            } catch (Exception e) {
                // Reached only if queueing throws synchronously. The file is deleted on this
                // thread and the entry fails with reason 3.
                Ln.e("Exception from installPackage()", e);
                deleteFile(appDownloadPath);
                enterFailedState(packageName, 3, null);
            }
        }
    }

    /**
     * Stores the entry's UserInfo for the installed app, saves it and broadcasts state 4. The
     * entry is then dropped at once, without the 500 ms delay of enterFinalState, so getAppState
     * afterwards reports 4 through isAppInstalled.
     */
    private static void enterInstalledState(String packageName) {
        log("enterInstalledState(): " + packageName);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            if (downloadInfo.mUserInfo != null) {
                mInstalledAppsInfo.put(packageName, downloadInfo.mUserInfo);
            }
            saveInstalledAppsInfo();

            downloadInfo.mState = 4;
            notifyStateChange(packageName);
            if (!bSimulateSupportedDevice) {
                // for simulation may want to leave it for UI testing/polling
                mDownloadInfo.remove(packageName);
            }
        }
    }

    /**
     * Creates a fresh entry in state 5 with no URL, path or UserInfo and queues the uninstall. The
     * outcome depends on whether the package is still installed, not on the reported success. A
     * reported failure for a package that is gone still ends in state 6, and one that remains
     * fails with reason 4.
     */
    private static void enterUninstallingState(final String packageName) {
        log("enterUninstallingState(): " + packageName);

        AppDownloadInfo downloadInfo = new AppDownloadInfo(5, -1, null, null, false, null, false);
        mDownloadInfo.put(packageName, downloadInfo);
        notifyStateChange(packageName);
        try {
            uninstallPackage(packageName, new OnAppManagerOperationComplete() {
                public void operationComplete(boolean bSuccess, int errorCode) {
                    log("uninstallPackage result:" + bSuccess + " errorCode:" + errorCode + " packageName:" + packageName);
                    if (isAppInstalled(packageName)) {
                        // 4: uninstall failed
                        enterFailedState(packageName, 4, null);
                        // Only this callback failure path logs through LogAppUninstallRunnable;
                        // the exception path below does not.
                        LogAppUninstallRunnable.log(packageName, false, errorCode);
                    } else {
                        enterUninstalledState(packageName);
                    }
                }
            });
        } catch (Exception e) {
            // Uses the same installed-or-not test when queueing throws synchronously.
            if (isAppInstalled(packageName)) {
                enterFailedState(packageName, 4, null);
            } else {
                enterUninstalledState(packageName);
            }
        }
    }

    /**
     * Calls enterFinalState even without an entry; that method then does nothing.
     */
    private static void enterUninstalledState(String packageName) {
        log("enterUninstalledState(): " + packageName);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            // clear user info for this app, since it has now been uninstalled. Clear this before notifyStateChange so UI will update accordingly.
            mInstalledAppsInfo.remove(packageName);
            saveInstalledAppsInfo();

            downloadInfo.mState = 6;
            notifyStateChange(packageName);
        }
        enterFinalState(packageName);
    }

    /**
     * Unlike uninstall, the result comes from bSuccess itself, and a failure uses reason 5.
     */
    private static void enterMovingState(final String packageName) {
        log("enterMovingState(): " + packageName);

        AppDownloadInfo downloadInfo = new AppDownloadInfo(8, -1, null, null, false, null, false);
        mDownloadInfo.put(packageName, downloadInfo);
        notifyStateChange(packageName);
        try {
            movePackage(packageName, new OnAppManagerOperationComplete() {
                public void operationComplete(boolean bSuccess, int errorCode) {
                    log("movePackage result:" + bSuccess + " errorCode:" + errorCode + " packageName:" + packageName);
                    if (!bSuccess) {
                        // 5: move failed
                        enterFailedState(packageName, 5, null);
                    } else {
                        enterMovedState(packageName);
                    }
                }
            });
        } catch (Exception e) {
            enterFailedState(packageName, 5, null);
        }
    }

    /**
     * State 9 is broadcast. enterFinalState then leaves it in place, because the app is still
     * installed, and schedules the removal.
     */
    private static void enterMovedState(String packageName) {
        log("enterMovedState(): " + packageName);

        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            downloadInfo.mState = 9;
            notifyStateChange(packageName);
        }
        enterFinalState(packageName);
    }

    /**
     * Shared ending for uninstall, move, failure and cancel. If the package is not installed, the
     * state is reset to 0 and broadcast. The entry stays for 500 ms, during which new requests for
     * the package are ignored, and is removed only if mbFlagRemove is still set when the timer
     * fires. The Handler runs the timer on the calling thread's Looper.
     */
    private static void enterFinalState(final String packageName) {
        log("enterFinalState(): " + packageName);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            if (!isAppInstalled(packageName)) {
                // app no longer installed, return a NULL state
                downloadInfo.mState = 0;
                notifyStateChange(packageName);
            }

            // delete entry (delayed 500ms so that there is time for display to notice state change) (use bFlagRemove)
            downloadInfo.mbFlagRemove = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDownloadInfo != null) {
                            AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
                            if (downloadInfo != null) {
                                if (downloadInfo.mbFlagRemove) {
                                    mDownloadInfo.remove(packageName);
                                    Ln.d("enterFinalState() - removed " + packageName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Ln.e("Exception trying to remove package from download info", e);
                    }
                }
            }, 500);
        }
    }

    /**
     * Records the state before the failure, for example 2 for a download error or 3 for an install
     * error. The broadcast can then show both the reason code and the stage. The entry then ends
     * through enterFinalState.
     */
    private static void enterFailedState(String packageName, int failedReasonCode, String failedReasonMessage) {
        log("enterFailedState(): " + packageName + " failedReasonCode: " + failedReasonCode);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            downloadInfo.mFailedPriorState = downloadInfo.mState;
            downloadInfo.mFailedReasonCode = failedReasonCode;
            downloadInfo.mFailedReasonMessage = failedReasonMessage;
            downloadInfo.mState = -1;
            clearPendingCancel(downloadInfo);
            notifyStateChange(packageName);
        }
        enterFinalState(packageName);
    }

    /**
     * Sets state 7, drops any pending-cancel timer and broadcasts. Because a cancel happens before
     * installing, enterFinalState usually also resets the state to 0.
     */
    private static void enterCancelledState(String packageName) {
        log("enterCancelledState(): " + packageName);
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            downloadInfo.mState = 7;
            clearPendingCancel(downloadInfo);
            notifyStateChange(packageName);
        }
        enterFinalState(packageName);
    }

    /**
     * Writes on a new thread. While one is running, later calls are skipped; the running thread
     * serialises the map as it stands when it reaches toJson.
     */
    private static void saveInstalledAppsInfo() {
        // PERFORMANCE: do not want this to interfere with UI fluency but don't necessarily want it to be deferred too long

        if (!bSavingInstalledApps) {
            bSavingInstalledApps = true;
            try {
                new Thread(new Runnable() {
                    public void run() {
                        saveInstalledAppsInfoSynchronous();
                        bSavingInstalledApps = false;
                    }
                }).start();
            } catch (Exception e) {
                Ln.e("EXCEPTION - unable to start saveInstalledAppsInfo thread", e);
                bSavingInstalledApps = false;
            }
        } else {
            Ln.d("saveInstalledAppsInfo() - already in progress, skipping...");
        }
    }

    /**
     * Skipped when the map is null or another synchronous save has set the in-progress flag.
     * Otherwise the whole map is serialised with Gson and stored under INSTALLED_APPS_INFO_KEY2.
     */
    private static void saveInstalledAppsInfoSynchronous() {
        log("saveInstalledAppsInfo() START");
        try {
            // RESTRICTIONS - only performed if not already in progress
            if (mInstalledAppsInfo != null && !gbSaveInstalledAppsSyncInProgress) {
                gbSaveInstalledAppsSyncInProgress = true;
                Gson gson = new Gson();
                String jsonString = gson.toJson(mInstalledAppsInfo);
                SharedPreferenceHelper.INSTANCE.putString(INSTALLED_APPS_INFO_KEY2, jsonString);
                gbSaveInstalledAppsSyncInProgress = false;
                log("saveInstalledAppsInfo(): " + jsonString);
            }
        } catch (Exception e) {
            Ln.e("saveInstalledAppsInfoSynchronous() exception", e);
        }
        log("saveInstalledAppsInfo() FINISH");
    }

    /**
     * migrateOldInstalledAppsInfo returns false, so the map is read from the preference. A
     * missing, empty or unparsable value leaves an empty map, and the map is never null when this
     * returns.
     */
    private static void loadInstalledAppsInfo() {
        String jsonString;
        log("loadInstalledAppsInfo() START");
        mInstalledAppsInfo = null;

        if (!migrateOldInstalledAppsInfo()) {
            jsonString = SharedPreferenceHelper.INSTANCE.getString(INSTALLED_APPS_INFO_KEY2, null);
            if (!TextUtils.isEmpty(jsonString)) {
                log("loadInstalledAppsInfo(): " + jsonString);
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type stringStringMap = new TypeToken<HashMap<String, UserInfo>>() {
                    }.getType();
                    mInstalledAppsInfo = gson.fromJson(jsonString, stringStringMap);
                    log("loadInstalledAppsInfo() successfully loaded from storage");
                } catch (Exception e) {
                    Ln.e("loadInstalledAppsInfo(): Couldn't parse installedAppsInfoString", e);
                }
            }
        }

        if (mInstalledAppsInfo == null) {
            mInstalledAppsInfo = new HashMap<String, UserInfo>();
            log("loadInstalledAppsInfo() initialized to empty");
        }
        log("loadInstalledAppsInfo() FINISH");
    }

    /**
     * Always false, so loadInstalledAppsInfo always goes on to read the stored JSON.
     */
    private static boolean migrateOldInstalledAppsInfo() {
        return false;
    }

    /**
     * Falls back to the UserInfo of an in-flight entry, so the value is available before
     * enterInstalledState stores it.
     */
    static UserInfo getInstalledAppUserInfo(String packageName) {
        UserInfo userInfo = mInstalledAppsInfo.get(packageName);
        if (userInfo == null) {
            // maybe userInfo used around time of install
            AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
            if (downloadInfo != null) {
                userInfo = downloadInfo.mUserInfo;
            }
        }
        return userInfo;
    }

    /**
     * Overwrites any stored value and starts a background save, which is skipped if a save is
     * already running.
     */
    static void setInstalledAppUserInfo(String packageName, UserInfo userInfo) {
        mInstalledAppsInfo.put(packageName, userInfo);
        saveInstalledAppsInfo();
    }

    private static void notifyStateChange(String packageName) {
        // must be called whenever the app state changes
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            log("notifyStateChange() newState:" + downloadInfo.mState);

            LogAppStateRunnable.log(packageName, downloadInfo.mState, downloadInfo.mLastTrackedTime);
            // update last tracked time
            downloadInfo.mLastTrackedTime = System.currentTimeMillis();

            // send APP_STATE_CHANGE notification
            Intent intent = new Intent(APP_STATE_CHANGE_ACTION);
            intent.putExtra("type", "appStateChange");
            intent.putExtra("packageName", packageName);
            intent.putExtra("state", downloadInfo.mState);
            intent.putExtra("bPendingCancel", downloadInfo.mbPendingCancel);
            intent.putExtra("failedReasonCode", downloadInfo.mFailedReasonCode);
            intent.putExtra("failedReasonMessage", downloadInfo.mFailedReasonMessage);
            intent.putExtra("failedPriorState", downloadInfo.mFailedPriorState);
            LocalBroadcastManager.getInstance(appContext).sendBroadcastSync(intent);
        }
    }

    /**
     * Sent only from onProgress when the values changed. Its type extra is progress, so receivers
     * can tell it from a state change.
     */
    private static void notifyDownloadProgress(String packageName) {
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            log("notifyDownloadProgress():" + downloadInfo.mDownloadPercent + "% for " + packageName);

            // send APP_STATE_CHANGE notification
            Intent intent = new Intent(APP_STATE_CHANGE_ACTION);
            intent.putExtra("type", "progress");
            intent.putExtra("packageName", packageName);
            intent.putExtra("percent", downloadInfo.mDownloadPercent);
            intent.putExtra("bytesDownloaded", downloadInfo.mBytesDownloaded);
            intent.putExtra("bytesTotal", downloadInfo.mBytesTotal);
            LocalBroadcastManager.getInstance(appContext).sendBroadcastSync(intent);
        }
    }

    protected static void log(String msg) {
        Ln.d(msg);
    }

    /** ACCESSOR METHODS **/

    /**
     * Get state of an app
     * Returns packageState based on download state, or INSTALLED if app is installed
     *
     * @param packageName name of the package to query for state
     * @return appMgrState, returns NULL if app is not installed nor being installed
     */
    static int getAppState(String packageName) {
        // An entry's state wins over the device. A failed (-1) or cancelled (7) entry therefore
        // hides an installed app until the entry is removed. Without an entry, the result is 4 if
        // installed and 0 otherwise.
        int appMgrState = 0;
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            appMgrState = downloadInfo.mState;
        } else if (isAppInstalled(packageName)) {
            appMgrState = 4;
        }

        return appMgrState;
    }

    public static boolean isPendingUninstall(String packageName) {
        // True only while an entry is in state 5 or 6. After the delayed removal,
        // getInstalledPackages includes the package again if it still exists.
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        // uninstalling or uninstalled
        return downloadInfo != null && (downloadInfo.mState == 5 || downloadInfo.mState == 6);
    }

    /**
     * Get a hash value of all the installed apps and install times
     * Any change in install state will result in a change of the hash value
     *
     * @return hash value for installed apps and install times
     */
    static int getInstalledHash() {
        // Adds the firstInstallTime of every non-system package, so adding or removing a user app
        // changes the sum.
        int hash = 0;
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        for (PackageInfo pkgInfo: pkgList) {
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                hash += pkgInfo.firstInstallTime;
            }
        }
        return hash;
    }

    /**
     * Get list of installed packages
     *
     * @param bIncludeSystemApps if true, also include built-in/system apps
     * @param bIncludePendingUninstall if true, include apps pending uninstall
     * @param bLaunchersOnly if true, only includes apps that can be launched from a launcher
     * @return list of installed packages
     */
    static ArrayList<AppManagerPackageInfo> getInstalledPackages(boolean bIncludeSystemApps, boolean bIncludePendingUninstall, boolean bLaunchersOnly) {
        // Applies three filters: system apps unless requested, apps in state 5 or 6 unless
        // requested, and apps without a launch intent when bLaunchersOnly is set. The launch
        // intent is looked up only when that filter is on. The result is passed along so
        // getInstalledPackageInfoFromNative need not look it up again.
        ArrayList<AppManagerPackageInfo> appInfoList = new ArrayList<>();
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        for (PackageInfo pkgInfo: pkgList) {
            boolean bHasLauncher;
            boolean bHasLauncherKnown;
            if (bLaunchersOnly) {
                bHasLauncher = pm.getLaunchIntentForPackage(pkgInfo.packageName) != null;
                bHasLauncherKnown = true;
            } else {
                bHasLauncher = false;
                bHasLauncherKnown = false;
            }
            if ((bIncludeSystemApps || (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) &&
                (bIncludePendingUninstall || !isPendingUninstall(pkgInfo.packageName)) &&
                (!bLaunchersOnly || bHasLauncher)) {
                AppManagerPackageInfo appInfo = getInstalledPackageInfoFromNative(pkgInfo, bHasLauncherKnown, bHasLauncher);
                appInfoList.add(appInfo);
            }
        }
        return appInfoList;
    }

    /**
     * Get details about a specific installed package, independent of app download state
     *
     * @param packageName name of app/package to query
     * @return details about package if installed, null otherwise
     */
    static AppManagerPackageInfo getInstalledPackageInfo(String packageName) {
        // An unknown package gives null. The launch intent is resolved inside
        // getInstalledPackageInfoFromNative because no cached value is passed.
        AppManagerPackageInfo appPackageInfo = null;

        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }
        if (pInfo != null) {
            appPackageInfo = getInstalledPackageInfoFromNative(pInfo, false, false);
        }
        return appPackageInfo;
    }

    /**
     * packageSize is the size of the file at publicSourceDir only. The label is loaded only for
     * apps with a launch intent, so other apps get an empty appName. bInternalOnly is true for
     * INSTALL_LOCATION_INTERNAL_ONLY and, from M on, also for an unspecified location (-1).
     */
    private static AppManagerPackageInfo getInstalledPackageInfoFromNative(PackageInfo pkgInfo, boolean bCachedHasLauncher, boolean bIsLauncher) {
        AppManagerPackageInfo appInfo = new AppManagerPackageInfo();
        appInfo.packageName = pkgInfo.packageName;
        appInfo.versionCode = pkgInfo.versionCode;
        appInfo.firstInstallTime = pkgInfo.firstInstallTime;
        appInfo.userInfo = mInstalledAppsInfo != null ? mInstalledAppsInfo.get(appInfo.packageName) : null;
        appInfo.packageSize = (new File(pkgInfo.applicationInfo.publicSourceDir)).length();

        if (bCachedHasLauncher) {
            appInfo.bHasLauncher = bIsLauncher;
        } else {
            appInfo.bHasLauncher = pm.getLaunchIntentForPackage(pkgInfo.packageName) != null;
        }

        CharSequence name = appInfo.bHasLauncher ? pm.getApplicationLabel(pkgInfo.applicationInfo) : null;
        appInfo.appName = name != null ? name.toString() : "";
        appInfo.bExternal = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        appInfo.bSystemApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        appInfo.bUpdatedSystemApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        // -1: install location unspecified
        appInfo.bInternalOnly = pkgInfo.installLocation == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pkgInfo.installLocation == -1);
        return appInfo;
    }

    static String getInstallerPackageName(String packageName) {
        String installerPackageName = null;
        try {
            // Any exception, including an unknown package, gives null.
            installerPackageName = pm.getInstallerPackageName(packageName);
        } catch (Exception e) {
        }
        return installerPackageName;
    }

    /**
     * Checks the permissions the package requests in its manifest, compared case-insensitively,
     * not whether they are granted. An unknown package gives false.
     */
    static boolean packageHasPermission(String packageName, String permission) {
        boolean bHasPermission = false;

        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }

        if (pInfo != null) {
            String[] requestedPermissions = pInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String perm : requestedPermissions) {
                    if (perm.equalsIgnoreCase(permission)) {
                        bHasPermission = true;
                        break;
                    }
                }
            }
        }

        return bHasPermission;
    }

    /**
     * Return download progress, 0-100%
     *
     * @param packageName name of app
     */
    static int getAppDownloadProgress(String packageName) {
        // 0 when there is no entry, including after a finished install has removed it.
        int result = 0;
        AppDownloadInfo downloadInfo = mDownloadInfo.get(packageName);
        if (downloadInfo != null) {
            result = downloadInfo.mDownloadPercent;
        }
        return result;
    }

    /**
     * Check if an app is installed on the device
     *
     * @param packageName name of app to check
     * @return true if app is installed, false otherwise
     */
    static boolean isAppInstalled(String packageName) {
        // Installed means getPackageInfo finds the package; NameNotFoundException gives false.
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pInfo = null;
        }

        return pInfo != null;
    }

    static boolean isRunningAsSystemApp() {
        // Compares this app's first signing certificate with that of the android package. The
        // result is true only for apps signed with the platform key, and the install, uninstall
        // and move paths require that. Each call does two package lookups and writes a log line.
        boolean bIsSystem = false;

        try {
            String packageName = appContext.getPackageName();
            PackageInfo pInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            PackageInfo pInfoC = pm.getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);

            if (pInfo != null && pInfo.signatures != null) {
                if (pInfoC.signatures[0].equals(pInfo.signatures[0])) {
                    bIsSystem = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            bIsSystem = false;
        }
        Ln.w("isRunningAsSystemApp " + bIsSystem);

        return bIsSystem;
    }

    private static HashSet<String> getExternalMounts() {
        // Runs the mount command, reads its whole output, and keeps path tokens from lines that
        // look like read-write vold mounts of common card filesystems or that mention /mnt/expand;
        // asec lines are skipped. Example: a line with /dev/block/vold/public:179,1
        // /mnt/media_rw/card vfat rw adds /mnt/media_rw/card. An error leaves the output empty and
        // the set empty.
        final HashSet<String> out = new HashSet<String>();
        String reg = "(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        String s = "";
        try {
            final Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
            process.waitFor();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            while (is.read(buffer) != -1) {
                s = s + new String(buffer);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // parse output
        final String[] lines = s.split("\n");
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg) || line.toLowerCase(Locale.US).contains("/mnt/expand")) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        // The condition groups as (no vold and no /dm) or /mnt/expand, so device
                        // node paths are dropped and mount points are kept.
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold") && !part.toLowerCase(Locale.US).contains("/dm")
                                    || part.toLowerCase(Locale.US).contains("/mnt/expand")
                                    )
                                out.add(part);

                    }
                }
            }
        }
        return out;
    }

    private static File getSdCardLocation() {
        // From M on, picks the first app external cache directory on removable storage. Earlier
        // levels take the first existing directory in the colon-separated SECONDARY_STORAGE
        // variable. Null when nothing qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File[] dirs = appContext.getExternalCacheDirs();
            for (File dir : dirs) {
                if (Environment.isExternalStorageRemovable(dir)) {
                    return dir;
                }
            }
        } else {
            // non-standard way of getting 2nd non-removable sd cards
            final String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
            if (secondaryStoragePath != null) {
                String[] paths = secondaryStoragePath.split(":");
                File testFile;
                for (String path : paths) {
                    testFile = new File(path);
                    if (testFile.isDirectory()) {
                        return testFile;
                    }
                }
            }
        }
        return null;
    }

    static void setSdCardDisabled(boolean disabled) {
        bSdCardDisabled = disabled;
    }

    static boolean isRemovableSdCardDisabled() {
        return bSdCardDisabled;
    }

    static boolean isRemovableSdCardMounted() {
        // The disabled flag wins. From M on, the answer is whether getExternalMounts found any
        // mount. Below M, the card from getSdCardLocation is checked by its storage state from
        // LOLLIPOP, where the prefix match also accepts read-only mounts, and by nonzero free
        // space before that.
        boolean bMounted = false;
        if (!isRemovableSdCardDisabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bMounted = !getExternalMounts().isEmpty();
            } else {
                File sdCardLocation = getSdCardLocation();
                if (sdCardLocation != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String state = Environment.getExternalStorageState(sdCardLocation);
                        Ln.d("isRemovableSdCardMounted state: " + sdCardLocation.getAbsolutePath() + " state:" + state);
                        bMounted = state.startsWith(Environment.MEDIA_MOUNTED);
                    } else {
                        StatFs stat = new StatFs(sdCardLocation.getAbsolutePath());
                        long availableBlocks = stat.getAvailableBlocks();
                        long availableSize = stat.getBlockSize() * availableBlocks;
                        Ln.d("isRemovableSdCardMounted file: " + sdCardLocation.getAbsolutePath() + " free:" + availableSize);
                        bMounted = availableSize != 0;
                    }
                } else {
                    bMounted = false;
                }
            }
        }
        Ln.d("isRemovableSdCardMounted: " + bMounted);
        return bMounted;
    }

    static long getInternalStorageFreeSpace() {
        // Usable space is what this process may write on the data partition, which can be less
        // than the raw free space.
        return (new File(Environment.getDataDirectory().getAbsoluteFile().toString())).getUsableSpace();
    }

    static long getInternalStorageTotalSpace() {
        return (new File(Environment.getDataDirectory().getAbsoluteFile().toString())).getTotalSpace();
    }

    static long getSdCardStorageFreeSpace() {
        // Returns 0 when the card is disabled or not mounted. It also returns 0 when a mount was
        // seen but getSdCardLocation finds no removable directory.
        if (isRemovableSdCardMounted()) {
            File sdCardLocation = getSdCardLocation();
            if (sdCardLocation != null) {
                return sdCardLocation.getUsableSpace();
            }
        }
        return 0;
    }

    static long getSdCardStorageTotalSpace() {
        if (isRemovableSdCardMounted()) {
            File sdCardLocation = getSdCardLocation();
            if (sdCardLocation != null) {
                return sdCardLocation.getTotalSpace();
            }
        }
        return 0;
    }

    public static String getPackageName() {
        return appContext.getPackageName();
    }

    /**
     * Set just before the platform installer activity starts; onResume consumes it.
     */
    static boolean gbStartedInstallActivity = false;

    static void onResume() {
        // Runs only after the platform installer was shown. It then finishes every started install
        // item that used the platform UX with INSTALL_SUCCEEDED. Install items are recognised by a
        // non-null mApkFile. Pending items are left alone, and the completed flag in
        // finishPackageOperation stops a repeat callback.
        if (gbStartedInstallActivity) {
            gbStartedInstallActivity = false;
            if (gActiveItemsDict != null) {
                Object keys[] = gActiveItemsDict.keySet().toArray();
                Arrays.sort(keys);
                for (Object key : keys) {
                    PackageOperationItem item = gActiveItemsDict.get(key);
                    if (!item.mbPending) {
                        // make sure operation was complete
                        if (item.mApkFile != null) {
                            // install operation
                            if (item.mbUsePlatformInstallUX) {
                                // app was installed with platform UX, so we assume it succeeded
                                finishPackageOperation(item, AppManagerInternal.INSTALL_SUCCEEDED);
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean intentExists(Intent intent) {
        PackageManager pm = appContext.getPackageManager();
        // True when at least one activity resolves the intent. With an explicit component set,
        // that means the component exists.
        List<ResolveInfo> lst = pm.queryIntentActivities(intent, 0);
        return lst.size() > 0;
    }

    //
    // USE Android Settings UI to install
    //

    static void installPackageWithSystemUI(PackageOperationItem item) {
        // Targets one package installer component and falls back to a second component name when
        // the first does not resolve. If neither resolves, or anything throws, the item fails
        // through operationStartFailure. FLAG_ACTIVITY_NEW_TASK is needed because the application
        // context is not an activity. Completion comes later from onResume.
        try {
            ComponentName googlepkginstall = new ComponentName("com.google.android.packageinstaller",
                    "com.android.packageinstaller.PackageInstallerActivity");

            Intent pkgIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            pkgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            pkgIntent.setComponent(googlepkginstall);
            pkgIntent.setDataAndType(Uri.fromFile(new File(item.mApkFile)),
                    "application/vnd.android.package-archive");

            if (!intentExists(pkgIntent)) {
                // try the original name
                ComponentName pkginstall = new ComponentName("com.android.packageinstaller",
                        "com.android.packageinstaller.PackageInstallerActivity");
                pkgIntent.setComponent(pkginstall);
            }

            if (intentExists(pkgIntent)) {
                // set so that onResume knows we were at the system UI
                gbStartedInstallActivity = true;
                appContext.startActivity(pkgIntent);
            } else {
                operationStartFailure(item);
            }
        } catch (Exception e) {
            Ln.e("installPackageWithSystemUI exception", e);
            operationStartFailure(item);
        }
    }

    static Drawable getDeviceAppIcon(String packageName) {
        Drawable iconDrawable;
        try {
            // Null for an unknown package, after logging.
            iconDrawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            iconDrawable = null;
            Ln.e("getDeviceAppIcon exception for " + packageName);
        }
        return iconDrawable;
    }

    public static TestAppUpdateInfo getSamsungStubAPITestInfo() {
        TestAppUpdateInfo info;
        File file;
        // Reads an XML file at a fixed external storage path into TestAppUpdateInfo with Simple
        // XML's Persister. A missing file, or any read or parse error, gives null.
        try {
            file = new File("/sdcard/samsung_kids_updateOverride");
            if (file.exists()) {
                org.simpleframework.xml.Serializer serializer = new Persister();
                info = serializer.read(TestAppUpdateInfo.class, file);
            } else {
                info = null;
            }
        } catch (Exception e) {
            Ln.e(e);
            info = null;
        }
        return info;
    }
}
