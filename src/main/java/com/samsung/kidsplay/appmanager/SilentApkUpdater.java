/*
 * Runs the silent APK update as a scheduled job. onCreate starts a dedicated HandlerThread with a
 * SilentUpdateHandler. onStartJob accepts only job id 12, keeps its parameters and posts MSG_INIT,
 * and the handler later calls onUpdateFinished, which reports the job done. mState keeps a second
 * start from reinitialising a running session.
 */
package com.samsung.kidsplay.appmanager;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.kidsplay.utils.Ln;

/**
 * JobService for silent APK update feature
 */
public class SilentApkUpdater extends JobService implements SilentUpdateHandler.SilentUpdateStateCb {

    private static final String TAG = SilentApkUpdater.class.getSimpleName();

    public static final int JOB_ID_RUN_SILENT_UPDATER = 12;

    public enum State {
        NOT_STARTED,
        STARTED,
        STOPPED
    }

    private HandlerThread mHandlerThread;

    private Handler mHandler;
    private JobParameters mJobParams = null;
    private boolean mNeedsReschedule = false;
    private State mState = State.NOT_STARTED;

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.d("onCreate");

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new SilentUpdateHandler(mHandlerThread.getLooper(), this);
        mState = State.NOT_STARTED;
    }

    @Override
    public void onUpdateFinished() {
        // Runs on the handler thread and relies on mJobParams having been set by onStartJob before
        // MSG_INIT was posted; marking the state STOPPED first means a later onDestroy sends no
        // MSG_QUIT.
        Ln.d("onUpdateFinished finishing job " + mJobParams.getJobId() + " needsReschedule " + mNeedsReschedule);
        mState = State.STOPPED;
        SilentApkUpdater.this.jobFinished(mJobParams, mNeedsReschedule);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.d("onDestroy " + mState);
        if (mState == State.STARTED) {
            // MSG_QUIT is queued before quitSafely, which still delivers messages already due, so
            // the session unregisters and clears its list before the thread stops.
            mHandler.sendEmptyMessage(SilentUpdateHandler.MSG_QUIT);
        }
        mHandlerThread.quitSafely();
        mState = State.NOT_STARTED;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        int jobId = params.getJobId();
        Ln.d("onStartJob id " + jobId + " state " + mState);
        if (jobId == JOB_ID_RUN_SILENT_UPDATER && mState == State.STARTED) {
            Ln.w("onStartJob jobId " + jobId + " already started.. Ignoring...");
            // Returning true tells the system the job is still running while the current session
            // continues.
            return true;
        }

        if (jobId == JOB_ID_RUN_SILENT_UPDATER) {
            mJobParams = params;
            mHandler.sendEmptyMessage(SilentUpdateHandler.MSG_INIT);
            mState = State.STARTED;
            return true;
        } else {
            Ln.e("onStartJob unknown jobId " + jobId);
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
