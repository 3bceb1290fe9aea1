/*
 * A WorkManager job that fetches the device apps for the child id in its input data and hands them
 * over through EventBus.
 */
package com.samsung.kidsplay.appmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Worker thread for obtaining the list of apps on the device.
 * We use the EventBus to communicate with the UI thread.
 */
public class DeviceAppsWorker extends Worker {

    /**
     * A single Handler on the main looper, shared by all instances, so the event is posted from
     * the main thread.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DeviceAppsWorker (Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String childId = getInputData().getString("childId");
        List<DeviceApp> deviceApps = AppManager.INSTANCE.doGetDeviceApps(
                100, childId);
        // An empty list ends the job as a failure and posts no event, so subscribers hear nothing.
        // A null list would throw here.
        if (!deviceApps.isEmpty()) {
            mMainHandler.post(() -> {
                EventBus.getDefault().post(new DeviceAppsEvent(deviceApps));
            });
            return ListenableWorker.Result.success();
        }
        return ListenableWorker.Result.failure();
    }

}
