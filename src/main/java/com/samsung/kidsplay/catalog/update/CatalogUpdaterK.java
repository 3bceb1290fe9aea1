/*
 * Runs the catalog update as a plain started service on a background HandlerThread. An intent with
 * action ACTION_RUN_UPDATER posts the init message to the UpdateHandler after 2000 ms. When the
 * handler calls back through onUpdateFinished, the service stops itself.
 */
package com.samsung.kidsplay.catalog.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.samsung.kidsplay.utils.Ln;

public class CatalogUpdaterK extends Service  implements UpdateHandler.UpdateStateCb {

    private static final String TAG = CatalogUpdaterK.class.getSimpleName();

    /**
     * The action string is the class's simple name followed by ".runUpdater".
     */
    public static final String ACTION_RUN_UPDATER =  TAG + ".runUpdater";

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through startService.
        return null;
    }

    @Override
    public void onUpdateFinished() {
        Ln.d("onUpdateFinished");
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.d("onCreate");
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new UpdateHandler(mHandlerThread.getLooper(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and null actions are ignored without logging, and unknown actions only log
        // a warning.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Ln.d(TAG, "onStartCommand() action " + action);
                if (ACTION_RUN_UPDATER.equals(action)) {
                    // message to kick off the update
                    mHandler.sendEmptyMessageDelayed(UpdateHandler.MSG_INIT_UPDATER, 2000 /* ms */);
                } else {
                    Ln.w(TAG, "onStartCommand unhandled action " + action);
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.d("onDestroy");
        // If the service is destroyed within the 2000 ms delay, quitSafely discards the
        // still-pending init message, so no update runs.
        mHandlerThread.quitSafely();
    }
}
