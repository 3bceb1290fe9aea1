/*
 * Runs as the one-time WorkManager job that KHManager starts when KH mode turns on, collecting
 * packages to allow in the launcher. It gathers the packages of speech recognition, camera and
 * gallery components, plus the activities that answer KHManager's gallery intent. When the catalog
 * is ready it also adds the active child's installed store apps. It then sends everything in one
 * sync_all_list broadcast to the KH package, and KHManager watches the job's state so it can
 * detach its observer when the job ends.
 */
package com.samsung.kidsplay.kidshome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.InstalledApp;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.platform.KidsModeManager;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that runs when KH home is to be used.
 *
 * Collects the packages to be whitelisted in KH and sends them to KH in a single broadcast.
 */

public class KHWhitelistWorker extends Worker {

    private static final String TAG = KHManager.COMMON_TAG + KHWhitelistWorker.class.getSimpleName();

    /**
     * @param context       The application {@link Context}
     * @param workerParams  Parameters to setup the internal state of this worker
     */
    public KHWhitelistWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        Ln.i(TAG + " doWork -> fetch apps to be whitelisted in KH");

        // Entries are added in source order and not de-duplicated, so a package found by several
        // sources appears more than once in the broadcast.
        ArrayList<String> allowedAppList = new ArrayList<>();

        // fetch the ones that are to be ~synced~ whitelisted to KH:
        // 1) apps that support speech recog
        List<ResolveInfo> speechResolveInfos = KidsModeManager.getSpeechRecogComponents();
        // A null or empty result from any source just skips that source.
        if (speechResolveInfos != null) {
            if (speechResolveInfos.size() > 0) {
                for (final ResolveInfo speechApp : speechResolveInfos) {
                    allowedAppList.add(speechApp.activityInfo.packageName);
                }
            }
        }

        // 2) camera app
        List<ResolveInfo> camResolveInfos = KidsModeManager.getCameraComponents();
        if (camResolveInfos != null) {
            if (camResolveInfos.size() > 0) {
                for (final ResolveInfo camApp : camResolveInfos) {
                    allowedAppList.add(camApp.activityInfo.packageName);
                }
            }
        }

        // 3) samsung gallery app
        List<ResolveInfo> galleryResolveInfos = KidsModeManager.getGalleryComponents();
        if (galleryResolveInfos != null) {
            if (galleryResolveInfos.size() > 0) {
                for (final ResolveInfo galleryApp : galleryResolveInfos) {
                    allowedAppList.add(galleryApp.activityInfo.packageName);
                }
            }
        }

        // 4) image gallery app registered for KH to filter on MIME type
        final Intent galleryIntent = KHManager.INSTANCE.getGalleryIntentForKidsHome();
        final List<ResolveInfo> galleryKHResolveInfos = SKApplication.getInstance().getPackageManager().queryIntentActivities(galleryIntent, 1);
        if (galleryKHResolveInfos != null) {
            if (galleryKHResolveInfos.size() > 0) {
                for (final ResolveInfo galleryApp : galleryKHResolveInfos) {
                    allowedAppList.add(galleryApp.activityInfo.packageName);
                }
            }
        }

        // 5) all installed apps from SKStore
        if (CatalogMgr.INSTANCE.isCatalogAvailable()) {
            final List<InstalledApp> installedApps =
                    AppManager.INSTANCE.getInstalledAppsSync(100, AccountMgr.INSTANCE.getActiveChildId());
            // An empty installed-app list only logs a warning.
            if (!installedApps.isEmpty()) {
                for (final InstalledApp app : installedApps) {
                    allowedAppList.add(app.item.getAndroidPackage());
                }
            } else {
                Ln.w(TAG + "doWork user has not installed any apps");
            }
        } else {
            Ln.w(TAG + " doWork catalog is not available yet");
        }

        // lastly, send all the apps we will use in KP to KH in one doWork
        Ln.i(TAG + " doWork sync_all_list :" + allowedAppList.size() + " " +KHManager.dumpStringList(allowedAppList));


        // Nothing is broadcast when no package was found.
        if (allowedAppList.size() > 0) {
            Intent intent = new Intent(KHManager.KH_ACTION_SHARE_ALLOWED);
            intent.setPackage(KHManager.KH_PACKAGE_NAME);
            intent.putStringArrayListExtra("sync_all_list", allowedAppList);
            Ln.i(TAG + " sending all installed apps to KH...");
            SKApplication.getInstance().sendBroadcast(intent);
        }

        // The job always reports success, so it is never retried, and KHManager logs SUCCESS
        // whether or not anything was sent.
        return Result.success();
    }

}
