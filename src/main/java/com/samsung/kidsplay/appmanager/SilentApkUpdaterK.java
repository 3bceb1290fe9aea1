/*
 * Runs the same silent update session as a plain started Service, driven by an intent instead of a
 * job. onStartCommand starts a session only for ACTION_RUN_UPDATER while no session is running,
 * posting MSG_INIT with a 2 second delay onto a dedicated HandlerThread. When the handler reports
 * the end, the service stops itself. It shares the State enum of SilentApkUpdater.
 */
package com.samsung.kidsplay.appmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.samsung.kidsplay.utils.Ln;

public class SilentApkUpdaterK extends Service implements SilentUpdateHandler.SilentUpdateStateCb {

    private static final String TAG = SilentApkUpdaterK.class.getSimpleName();

    public static final String ACTION_RUN_UPDATER = TAG + ".runSilentUpdater";

    private HandlerThread mHandlerThread;

    private Handler mHandler;

    private SilentApkUpdater.State mState = SilentApkUpdater.State.NOT_STARTED;

    @Override
    public void onUpdateFinished() {

        Ln.d("onUpdateFinished");
        // Setting STOPPED before stopSelf means the onDestroy that follows sends no MSG_QUIT, and
        // a later ACTION_RUN_UPDATER may start a new session.
        mState = SilentApkUpdater.State.STOPPED;

        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Ln.d("onCreate");

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new SilentUpdateHandler(mHandlerThread.getLooper(), this);
        mState = SilentApkUpdater.State.NOT_STARTED;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Ln.d("onStartCommand() action " + action + " state " + mState);
                if (ACTION_RUN_UPDATER.equals(action) && mState != SilentApkUpdater.State.STARTED) {
                    mHandler.sendEmptyMessageDelayed(SilentUpdateHandler.MSG_INIT, 2*1000);
                    mState = SilentApkUpdater.State.STARTED;
                } else {
                    Ln.w("onStartCommand unhandled action " + action + " or state " + mState);
                }
            }
        }
        // Not sticky, so the system will not recreate the service with a null intent after killing
        // it; an interrupted session is simply lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.d("onDestroy " + mState);
        if (mState == SilentApkUpdater.State.STARTED) {
            mHandler.sendEmptyMessage(SilentUpdateHandler.MSG_QUIT);
        }
        mHandlerThread.quitSafely();
        mState = SilentApkUpdater.State.STOPPED;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
