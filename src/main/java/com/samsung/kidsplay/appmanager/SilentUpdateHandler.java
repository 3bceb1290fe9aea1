/*
 * Drives one silent update session as a sequence of messages on its own looper. MSG_INIT registers
 * for EventBus and queues the update check, and the check fills mAppsToUpdate and then either
 * quits or queues the first update. Each update starts a download and install, and the next one
 * begins only after an AppStateChangeEvent reports INSTALLED or FAILED for that package, or at
 * once when the app is in use and skipped. MSG_QUIT unregisters, clears the queue and tells the
 * owning service the session is over. mActiveUpdateApp is shared between the looper thread and the
 * EventBus background thread.
 */
package com.samsung.kidsplay.appmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SilentUpdateHandler extends Handler {
    static final int MSG_INIT = 0;
    static final int MSG_CHECK_FOR_APK_UPDATES = 1;
    static final int MSG_APPLY_NEXT_UPDATE = 2;
    static final int MSG_QUIT = 3;

    private CatalogItem mActiveUpdateApp;
    final List<CatalogItem> mAppsToUpdate = new ArrayList<>();

    private SilentUpdateStateCb mServiceCb;

    public SilentUpdateHandler(Looper looper, SilentUpdateStateCb cb) {
        super(looper);
        mServiceCb = cb;
    }

    @Override
    public void handleMessage(Message msg) {
        Ln.d("handleMessage " + msg.what);

        switch (msg.what) {
            case MSG_INIT:
                // Queued here but handled only after this message returns, so the registration
                // below is already done when the check and any install start.
                sendEmptyMessage(MSG_CHECK_FOR_APK_UPDATES);
                registerBusIfNeeded();
                break;
            case MSG_CHECK_FOR_APK_UPDATES:
                getUpdates();
                break;
            case MSG_APPLY_NEXT_UPDATE:
                applyNextUpdate();
                break;
            case MSG_QUIT:
                endUpdateSession();
                break;
            default:
                Ln.w("handleMessage unknown message " + msg.what + " ignored");
        }
    }

    /**
     * Checks if there are updates available for the installed apps
     */
    public void getUpdates() {
        Ln.d("getUpdates");
        mAppsToUpdate.clear();
        // Replaces any earlier list, so a repeated check does not update an app twice.
        mAppsToUpdate.addAll(AppManager.INSTANCE.doGetInstalledAppsToBeUpdated());
        Ln.d("getUpdates -> updates available for " + mAppsToUpdate.size() + " apks ");
        if (mAppsToUpdate.isEmpty()) {
            sendEmptyMessage(MSG_QUIT);
        } else {
            sendEmptyMessage(MSG_APPLY_NEXT_UPDATE);
        }
    }

    private void unregisterBusIfNeeded() {
        if (EventBus.getDefault().isRegistered(this)) {
            Ln.d("Unregistering from EventBus...");
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerBusIfNeeded() {
        if (!EventBus.getDefault().isRegistered(this)) {
            Ln.d("Registering for EventBus...");
            EventBus.getDefault().register(this);
        }
    }

    private void applyNextUpdate() {
        Ln.d("applyNextUpdate ");
        if (mAppsToUpdate.isEmpty()) {
            sendEmptyMessage(MSG_QUIT);
        } else {
            // Updates are taken from the front, in the order AppManager returned them.
            mActiveUpdateApp = mAppsToUpdate.remove(0);

            if (!isAppBeingPlayed(mActiveUpdateApp.getAndroidPackage())) {
                Ln.d("applyNextUpdate -> start update for app: " + mActiveUpdateApp.getAppId() + " " + mActiveUpdateApp.getAndroidPackage());
                // The session now waits: no further message is posted until onAppStateEvent sees a
                // final state for this package, or until MSG_QUIT arrives.
                AppManager.INSTANCE.downloadAndInstallItem(mActiveUpdateApp.getAppId(), null, true);
            } else {
                Ln.w("applyNextUpdate -> skipping update for app: " + mActiveUpdateApp.getAppId() + " " + mActiveUpdateApp.getAndroidPackage() + " because it is being played");
                mActiveUpdateApp = null;
                sendEmptyMessage(MSG_APPLY_NEXT_UPDATE);
            }
        }
    }

    private boolean isAppBeingPlayed(final String packageName) {
        boolean result;

        String currentAppPlayed = AppManager.INSTANCE.getCurrentlyLaunchedAppPackage();
        // Null or empty package names count as not playing; for example "a.b" while "a.b" is
        // launched returns true, while "a.b" against "c.d" returns false.
        result = !TextUtils.isEmpty(packageName) && packageName.equals(currentAppPlayed);

        if (result) Ln.w("isAppBeingPlayed " + packageName + " " + result);
        return result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppStateEvent(AppStateChangeEvent event) {
        // Read once: this runs on a background thread while the handler thread may change the field
        CatalogItem activeApp = mActiveUpdateApp;
        if (activeApp != null && activeApp.getAndroidPackage().equals(event.packageName)) {
            Ln.v("onAppStateEvent " + event);

            if (event.newState == AppManager.AppState.FAILED) {
                Ln.w("onAppStateEvent apk update FAILED for " + mActiveUpdateApp.getAndroidPackage());
            }

            // States other than INSTALLED and FAILED leave the session waiting on the same app.
            if (event.newState == AppManager.AppState.INSTALLED || event.newState == AppManager.AppState.FAILED) {
                mActiveUpdateApp = null;
                sendEmptyMessage(MSG_APPLY_NEXT_UPDATE);
            }
        }
    }

    private void endUpdateSession() {
        Ln.d("endUpdateSession");
        unregisterBusIfNeeded();

        mActiveUpdateApp = null;
        mAppsToUpdate.clear();

        if (mServiceCb != null) {
            mServiceCb.onUpdateFinished();
        }
    }

    /**
     * Implemented by both update services so the handler can tell them the session has ended.
     */
    interface SilentUpdateStateCb {
        void onUpdateFinished();
    }
}
