/*
 * Holds the app's in-memory catalog and drives its load and update cycle. load() enqueues a
 * CatalogLoadWorker through WorkManager and watches its WorkInfo until it finishes; setData stores
 * the resulting CatalogData, posts CatalogAvailable on the injected bus and, while the status is
 * NOT_SCHEDULED, starts the catalog updater (a JobScheduler job on API 21 and up, a started
 * service below). The updater answers with a CatalogUpdateEvent on the default EventBus,
 * subscribed only while a reply is awaited; APPLIED reloads the catalog, and NOT_NEEDED or APPLIED
 * lead on to the silent APK updater. mUpdateStatus, mIsLoading and mReloadNeeded carry the state
 * between these steps.
 */
package com.samsung.kidsplay.catalog;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.appmanager.SilentApkUpdater;
import com.samsung.kidsplay.appmanager.SilentApkUpdaterK;
import com.samsung.kidsplay.catalog.update.CatalogUpdateEvent;
import com.samsung.kidsplay.catalog.update.CatalogUpdater;
import com.samsung.kidsplay.catalog.update.CatalogUpdaterK;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Enum with a single constant, so INSTANCE is created once, on first use, through the constructor
 * below.
 */
public enum CatalogMgr {
    INSTANCE;

    /**
     * Minimum latency for both scheduled jobs: 2000 ms, so neither updater runs sooner than two
     * seconds after being scheduled.
     */
    public static final long UPDATE_DELAY_MS = 2000;

    /**
     * Filled by the app component's inject call in the constructor; used only to post
     * CatalogAvailable, while update events are received on EventBus.getDefault().
     */
    @Inject
    EventBus mBus;

    private Context mContext;
    /**
     * Set only on API 21 and up, the only path that builds a JobInfo with it; below that it stays
     * null and the updater is started as a service instead.
     */
    private ComponentName mServiceComponent;
    /**
     * Same API 21 rule as mServiceComponent, for the silent APK updater job.
     */
    private ComponentName mSilentApkUpdaterComponent;

    private CatalogData mCatalogData;
    /**
     * Starts at NOT_SCHEDULED, becomes SCHEDULED when an updater is started, then takes whatever
     * status the last CatalogUpdateEvent carried; setData and setReloadNeeded branch on it.
     */
    private CatalogUpdateEvent.UpdateStatus mUpdateStatus;

    /**
     * A reload requested while a load or update was in progress; setData consumes it by starting
     * another load instead of announcing the data it just stored.
     */
    private boolean mReloadNeeded;
    /**
     * True from load() until setData runs or the work ends in a state other than SUCCEEDED.
     */
    private boolean mIsLoading;

    /**
     * WorkInfo stream and observer of the most recent load request; each load() overwrites both,
     * and onCatalogLoadStatus removes the observer once the work finishes.
     */
    private LiveData<WorkInfo> mCatalogLoadData = null;
    private Observer<WorkInfo> mCatalogLoadObserver = null;

    /**
     * Requires SKApplication's instance and app component to exist already, since both are read
     * here on first access to INSTANCE.
     */
    CatalogMgr() {
        mContext = SKApplication.getInstance().getApplicationContext();
        SKApplication.getInstance().getAppComponent().inject(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mServiceComponent = new ComponentName(mContext, CatalogUpdater.class);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSilentApkUpdaterComponent = new ComponentName(mContext, SilentApkUpdater.class);
        }

        mUpdateStatus = CatalogUpdateEvent.UpdateStatus.NOT_SCHEDULED;

        mIsLoading = false;
        mReloadNeeded = false;
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays attached until
     * onCatalogLoadStatus removes it; LiveData also requires that call on the main thread, so
     * load() must run there. The observer is attached before the request is enqueued.
     */
    public void load() {
        Ln.d("load in ");

        mIsLoading = true;

        OneTimeWorkRequest loadRequest = new OneTimeWorkRequest.Builder(CatalogLoadWorker.class).build();

        mCatalogLoadData = WorkManager.getInstance().getWorkInfoByIdLiveData(loadRequest.getId());
        mCatalogLoadObserver = info -> {
            onCatalogLoadStatus(info);
        };
        mCatalogLoadData.observeForever(mCatalogLoadObserver);

        // Queue the load request
        WorkManager.getInstance().beginWith(loadRequest).enqueue();

        Ln.d("load out");
    }

    /**
     * Skips removal when either reference is null or the LiveData has no observers left.
     */
    private void removeObserverIfNeeded(LiveData<WorkInfo> data, Observer<WorkInfo> observer) {
        // Cleanup to avoid leaks
        if (data != null && observer != null) {
            if (data.hasObservers()) {
                // removing
                data.removeObserver(observer);
            }
        }
    }

    /**
     * Called on each WorkInfo change of the current request. A finished state is SUCCEEDED, FAILED
     * or CANCELLED; on SUCCEEDED mIsLoading stays true because setData is what clears it, while
     * FAILED and CANCELLED clear it here. Any finished state detaches the observer.
     */
    private void onCatalogLoadStatus(WorkInfo workInfo) {
        if (workInfo == null) {
            Ln.w("onCatalogLoadStatus - workstatus is null");
            return;
        }

        WorkInfo.State state = workInfo.getState();

        if (state.isFinished()) {
            if (state == WorkInfo.State.SUCCEEDED) {
                Ln.d("onCatalogLoadStatus - SUCCESS");
            }
            else if (state == WorkInfo.State.FAILED) {
                Ln.e("onCatalogStatus - ERROR");
            }

            if (state != WorkInfo.State.SUCCEEDED) {
                mIsLoading = false;
            }

            removeObserverIfNeeded(mCatalogLoadData, mCatalogLoadObserver);
        }
        else {
            Ln.v("onCatalogLoadStatus state " + state + "...");
        }
    }

    /**
     * Unregisters only if currently registered; called on each terminal update status.
     */
    private void unregisterBusIfNeeded() {
        if (EventBus.getDefault().isRegistered(this)) {
            Ln.w("Unregistering from EventBus...");
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Checks first because EventBus throws when the same subscriber is registered twice, which a
     * second schedule would otherwise do.
     */
    private void registerBusIfNeeded() {
        if (!EventBus.getDefault().isRegistered(this)) {
            Ln.w("Registering for EventBus...");
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registers for the updater's reply before scheduling, then marks the update SCHEDULED so
     * setData does not schedule it again. The job needs any network and waits at least
     * UPDATE_DELAY_MS; with the fixed JOB_ID_RUN_UPDATER, a second schedule replaces a pending one
     * rather than adding another.
     */
    private void scheduleCatalogUpdater() {
        Ln.d("scheduleCatalogUpdater status " + mUpdateStatus);

        // We are expecting communication from the updater so register
        registerBusIfNeeded();

        mUpdateStatus = CatalogUpdateEvent.UpdateStatus.SCHEDULED;

        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(CatalogUpdater.JOB_ID_RUN_UPDATER, mServiceComponent);

        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobInfoBuilder.setMinimumLatency(UPDATE_DELAY_MS);

        JobInfo jobInfo = jobInfoBuilder.build();

        // Schedule job
        JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.schedule(jobInfo);
    }

    /**
     * Pre-API 21 counterpart of scheduleCatalogUpdater: same registration and status change, but
     * the updater service is started directly with ACTION_RUN_UPDATER, without delay or network
     * constraint.
     */
    private void scheduleCatalogUpdaterK() {
        Ln.d("scheduleCatalogUpdaterK status " + mUpdateStatus);

        // We are expecting communication from CatalogUpdaterK so register
        registerBusIfNeeded();

        mUpdateStatus = CatalogUpdateEvent.UpdateStatus.SCHEDULED;

        mContext.startService(new Intent(mContext, CatalogUpdaterK.class)
                .setAction(CatalogUpdaterK.ACTION_RUN_UPDATER));
    }

    public void reloadUpdated() {
        Ln.d("reloadUpdated");
        // Reload new catalog image
        load();
    }

    /**
     * Null data is logged and ignored, leaving the flags untouched. Trace: the first load with
     * NOT_SCHEDULED posts CatalogAvailable(false) and schedules the updater (status SCHEDULED);
     * after an APPLIED event the reload reaches here again, posts CatalogAvailable(true) and
     * schedules the silent APK updater. With any other status, such as SCHEDULED or ERROR, nothing
     * is scheduled.
     */
    void setData(CatalogData data) {
        if (data == null) {
            Ln.e("setData invalid data");
            return;
        }

        Ln.d("setData  update status " + mUpdateStatus);

        mCatalogData = data;

        mIsLoading = false;
        // A pending reload wins: the stored data is not announced, and the next setData posts
        // instead.
        if (mReloadNeeded) {
            mReloadNeeded = false;
            Ln.i("setData reloading catalog...");
            load();
            return;
        }

        // Notify we have new catalog
        boolean catalogApplied = (mUpdateStatus == CatalogUpdateEvent.UpdateStatus.APPLIED);
        mBus.post(new CatalogAvailable(catalogApplied));

        // If CatalogUpdater not scheduled, schedule it
        if (mUpdateStatus == CatalogUpdateEvent.UpdateStatus.NOT_SCHEDULED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleCatalogUpdater();
            } else {
                Ln.w("setData running CatalogUpdater on API level " + Build.VERSION.SDK_INT);
                scheduleCatalogUpdaterK();
            }
        } else if (mUpdateStatus == CatalogUpdateEvent.UpdateStatus.NOT_NEEDED ||
                mUpdateStatus == CatalogUpdateEvent.UpdateStatus.APPLIED ) {
            // CatalogUpdater determined there is no new catalog or is applied so run SilentApkUpdater
            doScheduleSilentApkUpdater();
        }
    }

    /**
     * False until setData has stored data that CatalogData itself reports as valid.
     */
    public boolean isCatalogAvailable() {
        return (mCatalogData != null && mCatalogData.isValid());
    }

    /**
     * This and the lookups below return null while no catalog has been set.
     */
    public List<Category> getCategories() {
        if (mCatalogData == null) {
            Ln.e("getCategories invalid catalog data");
            return null;
        }
        return mCatalogData.getCategories();
    }

    public CatalogItem getAppById(String appId) {
        if (mCatalogData == null) {
            Ln.e("getAppById invalid catalog data");
            return null;
        }
        return mCatalogData.getAppById(appId);
    }

    public CatalogItem getAppByPackage(String appPackage) {
        if (mCatalogData == null) {
            Ln.e("getAppByPackage invalid catalog data");
            return null;
        }
        return mCatalogData.getAppByPackage(appPackage);
    }

    public Category getTopCategoryByName(String name) {
        if (mCatalogData == null) {
            Ln.e("getAppByPackage invalid catalog data");
            return null;
        }
        return mCatalogData.getTopCategoryByName(name);
    }

    /**
     * No null check here or in getMerchandisedApps, so both need setData to have stored a catalog
     * first.
     */
    public Map<String, List<String>> getTagMap() {
        return mCatalogData.getTagMap();
    }

    public List<CatalogItem> getMerchandisedApps() {
        return mCatalogData.getMerchandisedApps();
    }

    /**
     * Delivered on the main thread, and only while registered, which happens when an updater is
     * scheduled. The status is recorded first so setData and setReloadNeeded see it; APPLIED
     * reloads, NOT_NEEDED schedules the silent APK updater, ERROR only unregisters, and any other
     * status is just stored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogUpdateEvent(CatalogUpdateEvent updateEvent) {
        Ln.d("onCatalogUpdateEvent status " + updateEvent.status);

        mUpdateStatus = updateEvent.status;

        if (updateEvent.status == CatalogUpdateEvent.UpdateStatus.APPLIED) {
            // Catalog update complete
            reloadUpdated();

            unregisterBusIfNeeded();
        } else if (updateEvent.status == CatalogUpdateEvent.UpdateStatus.NOT_NEEDED) {
            // New catalog not available
            unregisterBusIfNeeded();

            // Schedule SilentApkUpdater to install pending
            doScheduleSilentApkUpdater();
        }
        else if (updateEvent.status == CatalogUpdateEvent.UpdateStatus.ERROR) {
            // Error fetching data

            // No longer need to talk to CatalogUpdater
            unregisterBusIfNeeded();
        }
    }

    /**
     * Returns an empty list, not null, when no catalog is loaded.
     */
    public List<CatalogItem> getFilteredApps(FilterData filterData) {
        if (mCatalogData != null) {
            return mCatalogData.getFilteredApps(filterData);
        }
        // Catalog not available
        return new ArrayList<>();
    }

    /**
     * Loads at once only when idle and the update cycle has settled (NOT_NEEDED or APPLIED); in
     * that branch the argument is not consulted and the flag is cleared, so even false starts a
     * load. Otherwise the flag waits: set true while SCHEDULED, it is kept, and when APPLIED
     * triggers a reload, setData sees it and loads once more.
     */
    public void setReloadNeeded(boolean reloadNeeded) {
        Ln.i("setReloadNeeded " + reloadNeeded);
        mReloadNeeded = reloadNeeded;
        if (!mIsLoading && (mUpdateStatus == CatalogUpdateEvent.UpdateStatus.NOT_NEEDED
                     || mUpdateStatus == CatalogUpdateEvent.UpdateStatus.APPLIED)) {
            Ln.i("setReloadNeeded - reloading catalog");
            mReloadNeeded = false;
            load();
        }
    }

    /**
     * Same constraints as the catalog updater job (any network, at least UPDATE_DELAY_MS, fixed
     * job id), but no bus registration, as no reply from this job is handled.
     */
    private void scheduleSilentApkUpdater() {
        Ln.i("scheduleSilentApkUpdater");

        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(SilentApkUpdater.JOB_ID_RUN_SILENT_UPDATER, mSilentApkUpdaterComponent);

        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobInfoBuilder.setMinimumLatency(UPDATE_DELAY_MS);

        JobInfo jobInfo = jobInfoBuilder.build();

        // Schedule job
        JobScheduler tm = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.schedule(jobInfo);
    }

    /**
     * Pre-API 21 path: starts the service immediately with its run action.
     */
    private void scheduleSilentApkUpdaterK() {
        Ln.d("scheduleSilentApkUpdaterK");

        mContext.startService(new Intent(mContext, SilentApkUpdaterK.class)
                .setAction(SilentApkUpdaterK.ACTION_RUN_UPDATER));
    }


    /**
     * Chooses JobScheduler or a started service by API level, matching the choice setData makes
     * for the catalog updater.
     */
    private void doScheduleSilentApkUpdater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleSilentApkUpdater();
        } else {
            Ln.w("doScheduleSilentApkUpdater running SilentApkUpdater on API level " + Build.VERSION.SDK_INT);
            scheduleSilentApkUpdaterK();
        }
    }
}
