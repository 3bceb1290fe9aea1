/*
 * Runs the catalog update as a scheduled job on a private background thread. onCreate starts a
 * HandlerThread and an UpdateHandler with this service as its callback. onStartJob accepts only
 * job id 11, stores its parameters and posts the init message. onUpdateFinished later reports
 * completion through jobFinished using those stored parameters.
 */
package com.samsung.kidsplay.catalog.update;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.kidsplay.utils.Ln;

public class CatalogUpdater  extends JobService implements UpdateHandler.UpdateStateCb {

    public static final int JOB_ID_RUN_UPDATER = 11;

    private static final String TAG = CatalogUpdater.class.getSimpleName();

    private JobParameters mJobParams = null;
    /**
     * Passed to jobFinished as the reschedule request when the update ends.
     */
    private boolean mNeedsReschedule = false;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    @Override
    public void onUpdateFinished() {
        Ln.d("onUpdateFinished finishing job " + mJobParams.getJobId() + " needsReschedule " + mNeedsReschedule);
        jobFinished(mJobParams, mNeedsReschedule);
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
    public void onDestroy() {
        super.onDestroy();
        Ln.d("onDestroy");
        // quitSafely lets messages that are already due finish and discards delayed ones, then
        // stops the looper thread.
        mHandlerThread.quitSafely();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        int id = params.getJobId();
        Ln.d("onStartJob id " + id);
        // Any other job id is rejected by returning false, which tells the scheduler no work is
        // pending.
        switch (id) {
            default:
                Ln.e("onStartJob unknown jobId " + id);
                return false;

            case JOB_ID_RUN_UPDATER:
                mJobParams = params;
                // message to kick off the update
                mHandler.sendEmptyMessage(UpdateHandler.MSG_INIT_UPDATER);
                // Returning true keeps the job running until onUpdateFinished calls jobFinished,
                // so mJobParams must be set before the handler's update completes.
                return true;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to retry a job stopped early.
        return false;
    }
}
