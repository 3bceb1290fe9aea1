/*
 * Keeps the app in step with the Kids Home launcher. It detects whether that launcher is the
 * default home and keeps a mode flag for it. While the flag is on, it tells the launcher which
 * packages to allow or remove, through broadcasts sent only to the launcher's package. init must
 * run first: it sets the mode and registers KHReceiver, which calls setKHMode again on later home
 * changes, and every setKHMode starts or cancels a background KHWhitelistWorker sync that is
 * watched through WorkManager. clean turns the mode off, unregisters the receiver, force-stops
 * recorded packages and drops the application reference, so no call that uses that reference may
 * follow it.
 */
package com.samsung.kidsplay.kidshome;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.common.util.ArrayUtils;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.appmanager.InstalledApp;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Integration with Kids Home App
 */
public enum KHManager {

    /**
     * The single enum constant means all mode state below is shared process-wide through
     * KHManager.INSTANCE.
     */
    INSTANCE;

    /**
     * This prefix is shared with KHReceiver and KHWhitelistWorker, so all their log lines can be
     * filtered together.
     */
    public static final String COMMON_TAG = "KHH_";
    static final String TAG = COMMON_TAG + KHManager.class.getSimpleName();

    // these are the KH app actions & messages we can send to KH
    static final String KH_PACKAGE_NAME = "com.sec.android.app.kidshome";
    /**
     * This one action carries three kinds of list, told apart by the extra key: add_app_list,
     * remove_app_list, or sync_all_list (the last one sent by KHWhitelistWorker).
     */
    static final String KH_ACTION_SHARE_ALLOWED = "com.sec.android.app.kidshome.action.SHARE_ALLOWED_APP";  // 3rd party ->KH

    /**
     * True only when the device runs Android P or later and the last setKHMode call passed true;
     * every send method checks it first.
     */
    private boolean mIsKHEnabled;

    /**
     * Taken when the enum is first used; clean sets it to null.
     */
    private SKApplication mApplication = SKApplication.getInstance();
    private KHReceiver mReceiver;

    /**
     * Filled on the first getAllowedAppsList call and not recomputed afterwards, so both filter
     * methods work from the same snapshot.
     */
    private List<ResolveInfo> mKHAllowedList;
    /**
     * Id, LiveData and observer of the sync work currently running; the id is cleared when the
     * work finishes or is cancelled, so a non-null id means a sync may still be pending.
     */
    private UUID mWhitelistWorkId;
    private LiveData<WorkInfo> mWhitelistData = null;
    private Observer<WorkInfo> mWhitelistObserver = null;
    /**
     * Holds packages recorded while in KH mode; ArraySet drops duplicates, and
     * stopPackagesIfNeeded empties it.
     */
    private Set<String> mPackagesToStop = new ArraySet<>();

    /**
     * The mode is read before the receiver is registered, so the first whitelist sync follows the
     * launcher actually set, and later changes arrive through KHReceiver.
     */
    public void init() {
        Ln.d(TAG + " init");
        checkForKHMode();
        registerReceiver();
    }

    /**
     * Turning the mode off first cancels any pending sync work; the application reference is
     * cleared last, after the receiver has been unregistered through it.
     */
    public void clean() {
        Ln.d(TAG + " clean");
        setKHMode(false);
        unregisterReceiver();
        stopPackagesIfNeeded();;
        mApplication = null;
    }

    private void registerReceiver() {
        mReceiver = new KHReceiver();

        // Both Kids Home actions go to one receiver, which tells them apart by action string.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KHReceiver.ACTION_KIDS_HOME_CHANGE);
        intentFilter.addAction(KHReceiver.ACTION_KH_STATE_CHANGE);
        mApplication.registerReceiver(mReceiver, intentFilter);
     }

    private void unregisterReceiver() {
        // Skipped when no receiver was registered or a previous clean already cleared the
        // application.
        if (mApplication!= null && mReceiver != null) {
            mApplication.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Method to check the current default launcher to nail down whether we're running in a child profile (KP) or
     * adult mode (KH).
     *
     * If engaged with the adult home, then sync with KH all app list that has been loaded so far
     */
    public void checkForKHMode() {
        // Resolves which activity answers the home intent by default.
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = mApplication.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // The KH package name is searched for inside the activity's class name, not its package
        // field; a null result means no default home and counts as not KH.
        final boolean isKH = resolveInfo != null && resolveInfo.activityInfo.name.contains(KH_PACKAGE_NAME);
        Ln.i(TAG + " checkForKHMode -> current default launcher: "
                + (resolveInfo != null ? resolveInfo.activityInfo.name : null) + " isKH: " + isKH);
        setKHMode(isKH);

    }

    /**
     * Called by init, clean and KHReceiver; each call re-runs whitelistWithKH, so passing true
     * starts a new sync even if the mode was already on.
     */
    public void setKHMode(boolean isKH) {

        // KH mode is only possible if android P or higher
        mIsKHEnabled = false;

        // Example: on an Android O device, setKHMode(true) leaves the flag false, so isKHMode
        // stays false and all broadcasts are skipped, while the log line still shows the requested
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mIsKHEnabled = isKH;
        }
        Ln.i(TAG + " @@@@@@@@@@@ setKHMode = " + isKH + " @@@@@@@@@@@@@@@");
        whitelistWithKH();
    }

    public boolean isKHMode() {
        return mIsKHEnabled;
    }

    private void whitelistWithKH(){
        if (isKHMode()) {
            Ln.d(TAG + " whitelistWithKH...");
            OneTimeWorkRequest whitelistWork =
                    new OneTimeWorkRequest.Builder(KHWhitelistWorker.class).build();
            mWhitelistWorkId = whitelistWork.getId();

            // observer
            mWhitelistData = WorkManager.getInstance().getWorkInfoByIdLiveData(mWhitelistWorkId);
            mWhitelistObserver = workStatus -> onWhitelistStatus(workStatus);
            mWhitelistData.observeForever(mWhitelistObserver);

            // run the work request
            WorkManager.getInstance().beginWith(whitelistWork).enqueue();
        } else if (mWhitelistWorkId != null){
            // If the mode turns off while a sync is pending, the work is cancelled; the observer
            // then sees CANCELLED, which counts as finished, and detaches itself.
            Ln.d(TAG + " whitelistWithKH -> cancel work...");
            WorkManager.getInstance().cancelWorkById(mWhitelistWorkId);
            mWhitelistWorkId = null;
        }
    }

    private void onWhitelistStatus(WorkInfo workStatus) {

        if (workStatus == null) {
            Ln.w(TAG + " onWhitelistStatus - workstatus is null");
            return;
        }

        final WorkInfo.State currState = workStatus.getState();
        // SUCCEEDED, FAILED and CANCELLED are all finished states; cancelled work is not logged
        // here but still detaches the observer.
        if (currState.isFinished()) {
            if (currState == WorkInfo.State.SUCCEEDED) {
                Ln.d(TAG + " onWhitelistStatus - SUCCESS");
            } else if (currState == WorkInfo.State.FAILED) {
                Ln.e(TAG + " onWhitelistStatus - ERROR");
            }

            // remove the observer, and clear the work request id
            removeObserverIfNeeded(mWhitelistData, mWhitelistObserver);
            mWhitelistWorkId = null;

        } else {
            Ln.v(TAG + " onWhitelistStatus state " + currState +"...");
        }
    }

    private void removeObserverIfNeeded(LiveData<WorkInfo> liveData, Observer<WorkInfo> observer) {
        // The hasObservers check skips the removal when nothing is attached; null arguments mean
        // no sync was ever started.
        if (liveData != null && observer != null && liveData.hasObservers()) {
            liveData.removeObserver(observer);
        }
    }

    /**
     * Wraps one package in a list and reuses addAppsForWhitelisting; a null or empty name, or a
     * call outside KH mode, sends nothing.
     */
    public void addAppForWhitelisting(String pkgName) {
        if (isKHMode() && !TextUtils.isEmpty(pkgName)) {
            final ArrayList<String> allowedAppList = new ArrayList<>();
            Ln.i(TAG + " addAppForWhitelisting in KH: " + pkgName);
            allowedAppList.add(pkgName);
            addAppsForWhitelisting(allowedAppList);
        }
    }

    public void addInstalledAppsForWhitelisting(List<InstalledApp> apps) {
        if (isKHMode() && apps != null && !apps.isEmpty()) {
            Ln.d(TAG + " addInstalledAppsForWhitelisting...");
            final ArrayList<String> allowedAppList = new ArrayList<>();
            for (InstalledApp app : apps) {
                // Each package name is sent exactly as the InstalledApp item reports it.
                allowedAppList.add(app.item.getAndroidPackage());
            }
            addAppsForWhitelisting(allowedAppList);
        }
    }

    /**
     * Sends the whole list in one broadcast under the add_app_list key, addressed only to the KH
     * package; the list itself is not checked for null or emptiness.
     */
    public void addAppsForWhitelisting(ArrayList<String> allowedAppList) {
        if (isKHMode()) {
            Ln.v(TAG + " addAppsForWhiteListing in KH: " + dumpStringList(allowedAppList));
            Intent intent = new Intent(KH_ACTION_SHARE_ALLOWED);
            intent.setPackage(KH_PACKAGE_NAME);
            intent.putStringArrayListExtra("add_app_list", allowedAppList);
            mApplication.sendBroadcast(intent);
        }
    }

    /**
     * Builds a log string joined by commas, for example [a, b] gives "a,b", and gives "Empty" for
     * a null or empty list.
     */
    static String dumpStringList(List<String> pkgs) {
        if (pkgs!= null && !pkgs.isEmpty())  {
            return TextUtils.join(",", pkgs);
        } else {
            return "Empty";
        }
    }

    /**
     * Uses the same action as whitelisting but the remove_app_list key; only the first package is
     * logged.
     */
    public void sendAppsForBlacklisting(ArrayList<String> notAllowedAppList) {
        if (isKHMode() && notAllowedAppList != null && !notAllowedAppList.isEmpty()) {
            Ln.v(TAG + " sendAppsForBlacklisting in KH: " + notAllowedAppList.get(0));
            Intent intent = new Intent(KH_ACTION_SHARE_ALLOWED);
            intent.setPackage(KH_PACKAGE_NAME);
            intent.putStringArrayListExtra("remove_app_list", notAllowedAppList);
            mApplication.sendBroadcast(intent);
        }
    }

    /**
     * Computed once from the application context and reused by both filter methods.
     */
    public List<ResolveInfo> getAllowedAppsList() {
        if (mKHAllowedList == null) {
            mKHAllowedList = getAllowablePackageList(mApplication);
        }
        return mKHAllowedList;
    }

    /**
     * Keeps the apps whose package appears in the allowed list, compared ignoring case, in input
     * order, and whitelists those packages in KH as a side effect. Example: with input com.a and
     * com.b and only com.b allowed, it returns com.b and sends add_app_list [com.b]. The inner
     * break means an app is added once even if its package has several launcher activities.
     */
    public List<DeviceApp> filterAppsForMyStuff(List<DeviceApp> unfilteredApps) {
        List<DeviceApp> parentAppsFiltered = new ArrayList<>();

        // see which apps in KH should be filtered in KP
        final List<ResolveInfo> khAllowedList = KHManager.INSTANCE.getAllowedAppsList();
        for (final DeviceApp parent : unfilteredApps) {
            for (final ResolveInfo khApp : khAllowedList) {
                if (khApp.activityInfo.packageName.equalsIgnoreCase(parent.packageName)) {
                    parentAppsFiltered.add(parent);
                    break;
                }
            }
        }
        // now whitelist in KH the filtered apps
        if (parentAppsFiltered.size()> 0) {
            final ArrayList<String> pkgList = new ArrayList<>();
            for (final DeviceApp filteredApp : parentAppsFiltered) {
                pkgList.add(filteredApp.packageName);
            }
            addAppsForWhitelisting(pkgList);
        }
        return parentAppsFiltered;
    }

    /**
     * Uses the same case-insensitive match as filterAppsForMyStuff but sends nothing to KH, and
     * the result follows the order of the allowed list rather than the input.
     */
    public List<DeviceApp> getFilteredAppsForParentalSection(List<DeviceApp> unfilteredApps) {
        List<DeviceApp> appsFiltered = new ArrayList<>();
        final List<ResolveInfo> khAllowedList = getAllowedAppsList();
        for (final ResolveInfo khApp : khAllowedList) {
            for (final DeviceApp app : unfilteredApps) {
                if (app.packageName.equalsIgnoreCase(khApp.activityInfo.packageName)) {
                    appsFiltered.add(app);
                }
            }
        }
        return appsFiltered;
    }

    /**
     * Removes in place, through the iterator, only the first entry whose package equals the KH
     * package ignoring case; the caller's list must support removal.
     */
    public void removeKHApp(List<DeviceApp> appList) {
        if (appList != null && !appList.isEmpty()) {
            for (Iterator<DeviceApp> it = appList.iterator(); it.hasNext(); ) {
                DeviceApp it_app = it.next();
                if (it_app.packageName.equalsIgnoreCase(KH_PACKAGE_NAME)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Builds a get-content intent for images aimed at one fixed gallery package; KHWhitelistWorker
     * queries it to find gallery activities to whitelist.
     */
    public Intent getGalleryIntentForKidsHome() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.setPackage("com.sec.android.gallery3d");
        intent.putExtra("set-as-contactphoto", true);
        return intent;
    }

    public void addPackageToStopList(String packageName) {
        // The request is logged even when it is then dropped because KH mode is off or the name is
        // empty.
        Ln.i(TAG + " addPackageToStopList " + packageName);
        // only add to the list to stop upon exit if in KH mode
        if (isKHMode() && !TextUtils.isEmpty(packageName)) {
            mPackagesToStop.add(packageName);
        }
    }

    /**
     * Force-stops every recorded package through AppManager, then empties the set so a second call
     * does nothing.
     */
    public void stopPackagesIfNeeded() {
        if (!mPackagesToStop.isEmpty()) {
            for (String packageToStop : mPackagesToStop) {
                Ln.i(TAG + " stopPackageIfNeeded " + packageToStop + " ... ");
                AppManager.INSTANCE.forceStopApp(packageToStop);
            }
            mPackagesToStop.clear();
        }
    }

    /**
     * Passing true sends the packages_google array as add_app_list and passing false sends it as
     * remove_app_list; nothing happens after clean or outside KH mode.
     */
    public void allowGoogleSignInPkgs(boolean isWhitelist) {
        if (mApplication != null && isKHMode()) {
            String[] googleServicesPackages = mApplication.getResources().getStringArray(R.array.packages_google);
            if (isWhitelist) {
                addAppsForWhitelisting(ArrayUtils.toArrayList(googleServicesPackages));
            } else {
                sendAppsForBlacklisting(ArrayUtils.toArrayList(googleServicesPackages));
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //  Methods that are used to determine home vs non-home packages as well as allowed/non-allowed KH packages.
    //----------------------------------------------------------------------------------------------

    static public List<ResolveInfo> getAllowablePackageList(Context context) {

        // get the default app list
        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        // Starts from every launcher-visible activity; each entry is one activity, so a package
        // can appear more than once.
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> homeList = context.getPackageManager().queryIntentActivities(main, 0);

        final List<String> homeListPackages = getHomePackagesList(context);

        // filter out the ones not allowed in KH mode
        final String[] contentPackages = context.getResources().getStringArray(R.array.packages_content_page);
        // Rules apply in order. An entry on the allowed system app array is kept at once.
        // Otherwise, system apps, packages matching a galaxy prefix and packages that provide a
        // home screen are dropped. Any remaining entries are dropped if they appear in
        // packages_content_page. Example: a system app on the allowed array is kept even though
        // its FLAG_SYSTEM bit is set.
        for (Iterator<ResolveInfo> iterator = homeList.iterator(); iterator.hasNext(); ) {
            final ResolveInfo ri = iterator.next();
            final String pkgName = ri.activityInfo.packageName;
            if (isAllowedSystemApp(context, ri)) {
                continue;  // add it
            }
            if (isSystemApp(ri)
                    || isGalaxyApp(context, pkgName)
                    || homeListPackages.contains(pkgName)) {
                iterator.remove();
                continue;
            }

            for (String contentPageName : contentPackages) {
                if (contentPageName != null && contentPageName.equals(pkgName)) {
                    iterator.remove();
                }
            }
        }
        return homeList;
    }

    private static List<String> getHomePackagesList(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_HOME);
        // Only the package names are kept from this home-screen query.
        List<ResolveInfo> homeActivitiesList = context.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_SIGNATURES);
        return homeActivitiesList.stream().map(resInfo -> resInfo.activityInfo.packageName).collect(Collectors.toList());
    }

    private static boolean isAllowedSystemApp(Context context, ResolveInfo resolveInfo) {

        // system apps not allowed in KH mode are not put on the kid's home screen
        String[] allowedSystemApps = context.getResources().getStringArray(R.array.packages_system_is_allowed);

        // Uses an exact, case-sensitive match against packages_system_is_allowed; the array is
        // read again on every call.
        for (String allowApkName : allowedSystemApps) {
            if (resolveInfo.activityInfo.packageName.equals(allowApkName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemApp(ResolveInfo resolveInfo) {
        int SYSTEM_APP_MASK = ApplicationInfo.FLAG_SYSTEM;
        // FLAG_SYSTEM is a single bit, so the masked equality is true exactly when that bit is
        // set.
        return (resolveInfo.activityInfo.applicationInfo.flags & SYSTEM_APP_MASK) == SYSTEM_APP_MASK;
    }

    private static boolean isGalaxyApp(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        final String[] prefix = context.getResources().getStringArray(R.array.packages_prefix_of_galaxy);
        String[] exceptions = context.getResources().getStringArray(R.array.packages_kids_galaxy);

        // Exceptions are checked before prefixes, so a package in packages_kids_galaxy never
        // counts as a galaxy app, even if it starts with one of the prefixes.
        for (String except : exceptions) {
            if (packageName.equals(except)) {
                return false;
            }
        }
        for (String name : prefix) {
            if (packageName.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

}
