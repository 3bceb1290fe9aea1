/*
 * A WorkManager job that reads a child id and two inclusion flags from its input data. It asks
 * AppManager for the installed apps and posts the list from the main thread as an
 * InstalledAppsEvent.
 */
package com.samsung.kidsplay.appmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * InstalledAppsWorker gets the installed apps in the background so that the UI is not blocked,
 * and posts the result on the main thread.
 */
public class InstalledAppsWorker extends Worker {

    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public InstalledAppsWorker (Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Step 1: get the InstalledApps
        // Step 2: Post the event to the MainHandler with the result
        // Get childId from the worker data
        Data workerData = getInputData();
        String childId = workerData.getString("childId");
        // Both inclusion flags default to false when the caller leaves them out.
        boolean includeLauncherOnlyApps = workerData.getBoolean("includeLauncherOnlyApps", false);
        boolean includeSystemPackages = workerData.getBoolean("includeSystemPackages", false);
        // The first argument is fixed at 100 and the fourth at false, while only the two flags and
        // the child id vary per request.
        List<InstalledApp> apps = AppManager.INSTANCE.doGetInstalledApps(100,
                includeSystemPackages, false, includeLauncherOnlyApps, childId);
        // Unlike DeviceAppsWorker, this posts the list even when it is empty and always reports
        // success, so subscribers must check hasApps.
        mMainHandler.post(() -> EventBus.getDefault().post(new InstalledAppsEvent(apps)));
        return ListenableWorker.Result.success();
    }
}
