/*
 * Queues file downloads through the Android system DownloadManager, runs at most a configured
 * number at once, and reports progress, success, errors and completion to a delegate for each
 * download. download() returns an integer id, and a static map from that id to its DownloadFile
 * holds the queue. processDownloadQueue starts pending entries in ascending id order whenever a
 * download is added, removed or cancelled, or the queue resumes. Once enqueued, each download is
 * polled through a Handler for progress and pause time, while one shared broadcast receiver
 * handles the completion broadcast by mapping the system enqueue id back to the download id. A
 * failure sets a static one-shot flag that makes the next queue pass fail every still-pending
 * download instead of starting it.
 */
package com.samsung.kidsplay.catalog.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.FileManager;
import com.samsung.kidsplay.utils.Ln;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Instance facade over the static DownloadFile state, so every Download object shares one queue
 * and one concurrency limit.
 */
public class Download {

    // ------------------------------------------------------------------------
    //
    // PUBLIC
    //
    // ------------------------------------------------------------------------

    public void cancel(int downloadId) {
        // Uses the id that download() returned; an unknown id is handled inside the static method
        // and still leads to a queue pass.
        DownloadFile.cancel(downloadId);
    }

    public void setMaxConcurrentDownloads(Integer maxConcurrentDownloads) {
        // Takes effect on the next processDownloadQueue pass; downloads already running above a
        // lowered limit keep running. A null argument throws NullPointerException when it is
        // unboxed into the int field.
        DownloadFile.gMaxConcurrentDownloads = maxConcurrentDownloads;
    }

    public Integer getMaxConcurrentDownloads() {return DownloadFile.gMaxConcurrentDownloads;}

    // --------------

    public static class DownloadFile {
        private static final String TAG = "DownloadFile";
        /**
         * Set by init(); download() calls init with the application context when this is still
         * null, and every system service lookup and the receiver registration use it.
         */
        private static Context gAppContext;
        /**
         * Counter for download ids, starting at 1 and incremented once per constructed
         * DownloadFile, so ids grow in creation order, which the sorted queue pass uses to start
         * the oldest pending download first.
         */
        private static int gDownloadId = 1;
        /**
         * Static but reassigned by each constructor; the completion receiver and all polling
         * runnables read it.
         */
        private static DownloadManager mDownloadManager;
        /**
         * Upper bound on entries in the queue that are not pending; the default of 1 runs
         * downloads one after another.
         */
        public static int gMaxConcurrentDownloads = 1;
        /**
         * Every requested download not yet removed, keyed by download id; it is set to null
         * whenever it becomes empty, so every reader null-checks it.
         */
        private static HashMap<Integer, DownloadFile> gActiveDownloadsDict;
        private final String mPathString;
        private final String mUrl;
        private int mDownloadId;
        /**
         * System enqueue id, -1 until beginDownload enqueues the request; cancel() only asks the
         * system to remove the download once this is set.
         */
        private long mDownloadManagerEnqueueId;
        private Handler mPollStatusHandler;
        /**
         * Maps system enqueue ids to download ids because the completion broadcast carries only
         * the system id; filled in beginDownload and cleared in removeFromActiveDownloadsDict.
         */
        private static HashMap<Long, Integer> gDownloadManagerEnqueueIdMap;
        private Runnable mPollStatusRunnable;

        /**
         * Polling drops to once per second while the system reports the download as paused, and
         * returns to every 200 ms once it runs again.
         */
        private static final int DOWNLOAD_STATUS_POLL_TIME_WHEN_PAUSED = 1000;
        private static final int DEFAULT_DOWNLOAD_STATUS_POLL_TIME = 200;
        private int mPollStatusInterval;
        /**
         * 600000 ms is ten minutes; a download that stays paused longer than its limit is failed
         * with the network reason.
         */
        private static final int DEFAULT_MAX_PAUSED_WAIT_TIME = 600000;
        private long mMaxPausedWaitTime;
        private boolean mbSuccess;

        /**
         * Last percent and byte count sent to onProgress, -1 before start and 0 once beginDownload
         * runs; the poll compares against them to skip repeated events.
         */
        private int mLastProgress;
        private long mLastBytesDownloaded;
        /**
         * True from construction until beginDownload or an error-cascade pass clears it; the queue
         * pass counts every entry with this false as running.
         */
        private boolean mPending;
        /**
         * Only blocks new starts; downloads already enqueued keep running and polling.
         */
        private static boolean gbDownloadQueuePaused;
        /**
         * Wall-clock milliseconds when a pause was first seen; 0 means not paused.
         */
        private long mStartTimePaused;
        /**
         * One-shot flag set by any failure and read and cleared at the start of the next
         * processDownloadQueue call; it is cleared before the pause check, so a pass that returns
         * early because of a pause consumes it without acting.
         */
        private static boolean gbPreviousDownloadCanceledDueToError;
        private DownloadDelegateInterface mDelegate;
        /**
         * Keeps the completion receiver to a single registration for all downloads in the process.
         */
        private static boolean gBroadcastListenerRegistered;

        /**
         * Reason codes for onError: the first three come from getErrorCode or beginDownload, and
         * the fourth from the error cascade in processDownloadQueue.
         */
        public static final int DOWNLOAD_FAILED_REASON_NETWORK = 0;
        public static final int DOWNLOAD_FAILED_REASON_STORAGE = 1;
        public static final int DOWNLOAD_FAILED_REASON_OTHER = 2;
        public static final int QUEUED_DOWNLOAD_CANCELED_AFTER_PREVIOUS_ERROR = 3;

        /**
         * Each failure path in this class calls onError before onComplete, and success calls
         * onSuccess before onComplete(true); cancelling through cancel(int) calls none of them.
         * onProgress is posted to the main looper.
         */
        public interface DownloadDelegateInterface {
            void onProgress(int progress, long bytesDownloaded, long bytesTotal, int downloadId);
            void onSuccess(int downloadId);
            void onError(int reason, int downloadId);
            void onComplete(boolean bSuccess, int downloadId);
        }

        // --------------------------------------------------

        public static void init(Context appContext){
            gAppContext = appContext;
            // Must follow the assignment above because cleanup reads gAppContext; it cancels every
            // active system download whose title is this package name, the title beginDownload
            // sets, including any already enqueued by this process.
            cleanDownloadManagerActivity();
        }

        // --------------------------------------------------

        public static int download(String urlString, String pathString, Long maxPausedWaitTime,
                                   DownloadDelegateInterface delegate) {
            // Lazy setup lets callers skip init(), but it also means the first download call runs
            // the full cleanup.
            if (gAppContext == null) {
                init(SKApplication.getInstance().getApplicationContext());
            }

            // The constructor assigns the id, marks the download pending and registers the
            // receiver on first use.
            DownloadFile downloadFile = new DownloadFile(urlString, pathString, maxPausedWaitTime, delegate);

            if (gActiveDownloadsDict == null) {
                gActiveDownloadsDict = new HashMap<Integer, DownloadFile>();
            }
            try {
                gActiveDownloadsDict.put(downloadFile.getDownloadId(), downloadFile);
            } catch (Exception e) {
                //
            }

            // Created before the queue pass because beginDownload writes to it without a null
            // check.
            if (gDownloadManagerEnqueueIdMap == null) {
                gDownloadManagerEnqueueIdMap = new HashMap<Long, Integer>();
            }

            // Starts this download immediately if a slot is free and the queue is not paused,
            // otherwise it stays pending; a synchronous failure in beginDownload can call the
            // delegate before this method returns.
            processDownloadQueue();
            
            // The id is returned even when the download has already failed and been removed.
            return downloadFile.getDownloadId();
        }

        // --------------------------------------------------

        public static void cancel(int downloadId) {
            Ln.d("cancel() sessionId:" + downloadId);
            DownloadFile downloadFile = null;
            try {
                // A null map or an unknown id leads to a NullPointerException that is caught here,
                // leaving downloadFile null so only the queue pass below runs.
                downloadFile = gActiveDownloadsDict.get(downloadId);
                downloadFile.cancel();
            }
            catch (Exception e) {
                //
            }
            if (downloadFile != null) {
                downloadFile.removeFromActiveDownloadsDict();
            }
            processDownloadQueue();
        }

        // --------------------------------------------------

        public static void pauseDownloadQueue() {
            Ln.d("pauseDownloadQueue()");

            // Running downloads and their polls are untouched; only processDownloadQueue checks
            // this flag.
            gbDownloadQueuePaused = true;
        }

        // --------------------------------------------------

        public static void resumeDownloadQueue() {
            Ln.d("resumeDownloadQueue()");

            gbDownloadQueuePaused = false;
            // Starts as many pending downloads as the limit allows right away.
            processDownloadQueue();
        }

        // --------------------------------------------------

        private void downloadCanceledDueToError() {
            // Sets static state, so it affects the next queue pass, normally the one run when this
            // download is removed.
            gbPreviousDownloadCanceledDueToError = true;
        }

        // --------------------------------------------------

        public static void processDownloadQueue() {
            Ln.d("processDownloadQueue()");

            // Copied into a local and reset so the cascade happens at most once per failure.
            boolean previousDownloadCanceledDueToError = gbPreviousDownloadCanceledDueToError;
            gbPreviousDownloadCanceledDueToError = false;

            if (gbDownloadQueuePaused) {
                Ln.d("   DownloadQueue Paused - skipping processing...");
                return;
            }

            // The map is null when no downloads exist, leaving nothing to do.
            if (gActiveDownloadsDict != null) {

                int current = 0;
                ArrayList<DownloadFile> pending = new ArrayList<DownloadFile>();

                // Sorted snapshot of the keys; since ids come from an increasing counter, pending
                // downloads are collected oldest first.
                Object[] downloadIds = gActiveDownloadsDict.keySet().toArray();
                Arrays.sort(downloadIds);
                for (Object downloadId : downloadIds) {
                    DownloadFile downloadFile = gActiveDownloadsDict.get(downloadId);
                    if (downloadFile.mPending) {
                        pending.add(downloadFile);
                    } else {
                        current += 1;
                    }
                    
                }

                // Error cascade: every pending download fails with
                // QUEUED_DOWNLOAD_CANCELED_AFTER_PREVIOUS_ERROR and is dropped, while running
                // downloads are left alone.
                if (previousDownloadCanceledDueToError) {
                    int pendingSize = pending.size();
                    for (int n = 0; n < pendingSize; ++n) {
                        DownloadFile downloadFile = pending.get(n);
                        // Cleared before the callbacks so that a nested queue pass started from a
                        // delegate cannot begin this download.
                        downloadFile.mPending = false;
                        if (downloadFile.mDelegate != null) {
                            downloadFile.mDelegate.onError(QUEUED_DOWNLOAD_CANCELED_AFTER_PREVIOUS_ERROR, downloadFile.getDownloadId());
                            downloadFile.mDelegate.onComplete(false, downloadFile.getDownloadId());
                        }
                        // Rechecked on each iteration because the map is nulled once it empties,
                        // which can also happen inside the callbacks above.
                        if (gActiveDownloadsDict != null) {
                            gActiveDownloadsDict.remove(downloadFile.getDownloadId());
                            if (gActiveDownloadsDict.isEmpty()) {
                                gActiveDownloadsDict = null;
                            }
                        }
                    }
                } else {
                    // Example: limit 2, one running and three pending gives available 1 and start
                    // min(1, 3) = 1, so only the oldest pending download begins; a limit below the
                    // running count makes available negative and starts nothing.
                    int available = gMaxConcurrentDownloads - current;
                    int start = Math.min(available, pending.size());
                    Ln.d("  current:" + current + " pending:" + pending.size() + " start:" + start);

                    if (start > 0) {
                        for (int n = 0; n < start; ++n) {
                            DownloadFile downloadFile = pending.get(n);
                            // A nested pass may already have started or failed this download.
                            if (!downloadFile.mPending) {
                                continue;
                            }
                            // beginDownload clears mPending first, so this download counts as
                            // running in every later pass.
                            downloadFile.beginDownload();
                        }
                    }
                }
            }
        }

        // --------------------------------------------------

        private static void cleanDownloadManagerActivity() {

            // Clears leftovers from earlier runs, both system downloads and partial files, before
            // any new download is queued.
            DownloadManager downloadManager = (DownloadManager) gAppContext.getSystemService(Context.DOWNLOAD_SERVICE);

            // ------------------------------
            // scan through any active connections and cancel any that were initiated from this app

            DownloadManager.Query q = new DownloadManager.Query();

            // We want to list downloads that are still active (paused, pending or
            // running). In order to do a bitmask query, we use the bitwise
            // OR operator to combine each flag that we want.
            q.setFilterByStatus(DownloadManager.STATUS_PAUSED
                    | DownloadManager.STATUS_PENDING
                    | DownloadManager.STATUS_RUNNING);

            // Only rows whose title equals the package name are removed, matching the title that
            // beginDownload sets on each request.
            Cursor cursor = downloadManager.query(q);

            if (cursor != null) {
                int count = cursor.getCount();
                Boolean bCanceledSomeDownloads = false;
                // Moves to the first row, then to each next one, and stops at the row count or
                // when a move fails.
                for (int n=0; n<count; ++n) {
                    boolean ok;
                    if (n==0) {
                        ok = cursor.moveToFirst();
                    }
                    else {
                        ok = cursor.moveToNext();
                    }
                    if (! ok) {
                        break;
                    }
                    String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    if (title.equals(gAppContext.getPackageName())) {
                        String enqueueId = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                        Ln.d("cleanDownloadManagerActivity DownloadManager cleanup: cancelling DownloadManager enqueue id = " + enqueueId);
                        // COLUMN_ID is read as a string and parsed back to the long id that
                        // remove() takes.
                        downloadManager.remove(Long.parseLong(enqueueId));
                    }
                }

                cursor.close();
            }

            String downloadsPath = FileManager.getSkidsRootDirectory().toString() + "/downloads";
            File downloadsDirectory = new File(downloadsPath);

            // listFiles returns null when the directory is missing or unreadable, which skips the
            // loop; only top-level plain files are deleted and subdirectories stay.
            File[] downloadsDirectoryFiles = downloadsDirectory.listFiles();
            if (downloadsDirectoryFiles != null) {
                for (int n=0, count=downloadsDirectoryFiles.length; n<count; ++n) {
                    if (!downloadsDirectoryFiles[n].isDirectory()) {
                        boolean success = downloadsDirectoryFiles[n].delete();
                        Ln.d(TAG, "cleanDownloadManagerActivity DownloadManager cleanup: attempt to delete " + downloadsDirectoryFiles[n] + ", success = " + success);
                    }
                }
            }
        }

        // --------------------------------------------------

        private DownloadFile(String urlString, String pathString, Long maxPausedWaitTime, DownloadDelegateInterface delegate) {
            Ln.d("DownloadFile url " + urlString + " path " + pathString);

            mPathString = pathString;
            mUrl = urlString;
            mDelegate = delegate;
            // -1 means not yet enqueued, which cancel() checks before calling the system.
            mDownloadManagerEnqueueId = -1;
            mPollStatusInterval = DEFAULT_DOWNLOAD_STATUS_POLL_TIME;
            mbSuccess = false;
            // -1 differs from any computed percent, so the first progress comparison always counts
            // as a change.
            mLastProgress = -1;
            mLastBytesDownloaded = -1;
            // Every download starts pending; only processDownloadQueue calls beginDownload.
            mPending = true;
            mStartTimePaused = 0;

            // new Handler() binds to the looper of the constructing thread, so construction needs
            // a thread with a looper, and status polls run on that thread.
            initializePollStatusHandler();

            setMaxPausedWaitTime(maxPausedWaitTime);

            // Post-increment: the first download gets id 1, the next 2, and so on.
            mDownloadId = gDownloadId++;

            // Reassigns the shared static field each time a download is constructed.
            mDownloadManager = (DownloadManager) gAppContext.getSystemService(Context.DOWNLOAD_SERVICE);

            // register the receiver that is used to monitor the completed download.
            if (gBroadcastListenerRegistered == false) {
                // Registered once, from the first constructed download, and used for all downloads
                // that follow.
                registerBroadcastReceiver();
                gBroadcastListenerRegistered = true;
            }
        }

        // --------------------------------------------------

        private void setMaxPausedWaitTime(Long maxPausedWaitTime) {
            // for testing
            Boolean DEBUG_MAX_PAUSED_TIME = false;

            if (false && DEBUG_MAX_PAUSED_TIME) {
                mMaxPausedWaitTime = 30000;
            }
            else if (maxPausedWaitTime != null) {
                // The caller's value is used in milliseconds; null selects the ten-minute default.
                mMaxPausedWaitTime = maxPausedWaitTime;
            }
            else {
                mMaxPausedWaitTime = DEFAULT_MAX_PAUSED_WAIT_TIME;
            }
        }

        // --------------------------------------------------

        private void registerBroadcastReceiver() {

            // Handles every completion broadcast; it stops polling, reports the result, then
            // removes the download, which triggers the next queue pass.
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equalsIgnoreCase(intent.getAction())) {
                        // Defaults to 0 when the extra is missing, which normally matches no entry
                        // in the map.
                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                        // Enqueue ids not in the map, such as those of cancelled downloads, are
                        // logged and ignored.
                        Integer downloadId = gDownloadManagerEnqueueIdMap.get(id);
                        if (downloadId == null) {
                            Ln.d("In Download.DownloadFile BroadcastReceiver.onReceive, EXTRA_DOWNLOAD_ID not found: " + id);
                            return;
                        }

                        DownloadFile downloadFile = gActiveDownloadsDict.get(downloadId);
                        if (downloadFile == null) {
                            Ln.e("ERROR: In Download.DownloadFile BroadcastReceiver.onReceive, downloadFile not found.");
                            return;
                        }

                        // Polling stops before the final status is read, so no poll handles a
                        // download that is finishing.
                        downloadFile.cancelPollStatusHandler();

                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        Cursor cursor = mDownloadManager.query(query);

                        if (cursor != null) {
                            // it shouldn't be empty, but just in case
                            if (cursor.moveToFirst()) {
                                int colStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                int status = cursor.getInt(colStatus);
                                int colReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                                int reason = cursor.getInt(colReason);
                                int errorReason = 0;
                                // Only SUCCESSFUL and FAILED set a result; any other status still
                                // reaches onComplete with mbSuccess false, as beginDownload left
                                // it, and the entry is removed.
                                switch (status) {
                                    case DownloadManager.STATUS_SUCCESSFUL:
                                        String fullPath = downloadFile.getFullPath();
                                        Ln.d("DownloadManager.STATUS_SUCCESSFUL for downloadId: " + downloadId + " fullPath:" + fullPath);

                                        boolean fileCopySuccess = false;
                                        // Success is counted only if the file exists at the path
                                        // the request used as its destination.
                                        File file = new File(fullPath);
                                        if (file.exists()) {
                                            fileCopySuccess = true;
                                        }

                                        if (fileCopySuccess) {
                                            // download successful!
                                            Ln.d("Downloaded file successfully written to storage.  Calling onSuccess() for downloadId: " + downloadId);
                                            if (downloadFile.mDelegate != null) {
                                                downloadFile.mDelegate.onSuccess(downloadId);
                                            }
                                            downloadFile.mbSuccess = true;
                                        }
                                        else {
                                            // download failed...
                                            errorReason = getErrorCode(DownloadManager.ERROR_INSUFFICIENT_SPACE);	// STORAGE
                                            // getErrorCode maps ERROR_INSUFFICIENT_SPACE to
                                            // DOWNLOAD_FAILED_REASON_STORAGE, so a missing file is
                                            // reported as a storage failure.
                                            Ln.d("ERROR: DownloadManager reported success, but file not written.  Calling onError() for downloadId: " + downloadId + " with reason: " + errorReason);
                                            // Sets the cascade flag, so the queue pass run by the
                                            // removal below fails every pending download.
                                            downloadCanceledDueToError();
                                            if (downloadFile.mDelegate != null) {
                                                downloadFile.mDelegate.onError(errorReason, downloadId);
                                            }
                                            downloadFile.mbSuccess = false;
                                        }
                                        break;

                                    case DownloadManager.STATUS_FAILED:
                                        // COLUMN_REASON holds an ERROR_ code for failed downloads,
                                        // which is reduced to network, storage or other.
                                        errorReason = getErrorCode(reason);
                                        Ln.e("DownloadManager.STATUS_FAILED for downloadId: " + downloadId + " with reason: " + errorReason);
                                        downloadCanceledDueToError();
                                        if (downloadFile.mDelegate != null) {
                                            downloadFile.mDelegate.onError(errorReason, downloadId);
                                        }
                                        downloadFile.mbSuccess = false;
                                        break;
                                }
                                // onComplete has to run before the removal, because
                                // removeFromActiveDownloadsDict nulls mDelegate.
                                if (downloadFile.mDelegate != null) {
                                    downloadFile.mDelegate.onComplete(downloadFile.mbSuccess, downloadId);
                                }
                                downloadFile.removeFromActiveDownloadsDict();
                            }

                            // Closed whether or not a row was found.
                            cursor.close();
                        }
                    }
                }
            };
            // Registered on the application context, so the receiver stays registered for the life
            // of the process.
            gAppContext.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // --------------------------------------------------

        private String getFullPath() {
            String rootPath = FileManager.getSkidsRootDirectory().toString();

            // Example: with a path of games/pack1/file.zip this returns the root directory, a
            // slash, then games/pack1/file.zip.
            return rootPath + "/" + mPathString;
        }

        // --------------------------------------------------

        private void beginDownload() {
            Ln.d("beginDownload(): " + mDownloadId + " Thread:" + Thread.currentThread().getName());

            // Tracks which stage failed: DOWNLOAD_FAILED_REASON_STORAGE while the fields are
            // reset, DOWNLOAD_FAILED_REASON_OTHER after that, and DOWNLOAD_FAILED_REASON_NETWORK
            // when there is no connectivity; for example, a null URL reports
            // DOWNLOAD_FAILED_REASON_OTHER.
            int errorReason = DOWNLOAD_FAILED_REASON_STORAGE;
            try {
                mbSuccess = false;
                mLastProgress = 0;
                mLastBytesDownloaded = 0;
                // Cleared before any check, so the download counts as running even if it fails,
                // and the nested queue pass from cancel() skips it.
                mPending = false;

                errorReason = DOWNLOAD_FAILED_REASON_OTHER;

                // check for connectivity
                if (!Utils.isNetworkConnected()) {
                    errorReason = DOWNLOAD_FAILED_REASON_NETWORK;
                    throw new Exception("Failed Download: no network connectivity");
                }

                // safety check
                if (mUrl == null) {
                    throw new Exception("Failed Download: URL passed to Download.download() is null");
                }

                // create full path for destination
                int indexOfLastSlashAtEndOfDirectory = mPathString.lastIndexOf('/');

                // create destination file folder if needed
                if (indexOfLastSlashAtEndOfDirectory > 0) {
                    // Example: games/pack1/file.zip has its last slash at index 11, giving parent
                    // games/pack1 under the root; a path with no slash (-1) or only a leading
                    // slash (0) creates no directory.
                    String parentDir = mPathString.substring(0, indexOfLastSlashAtEndOfDirectory);
                    Ln.v("beginDownload parentDir " + parentDir);
                    Ln.v("beginDownload ensure this dir " + FileManager.getSkidsRootDirectory() + "/" + parentDir);
                    // A failed directory creation throws and is reported with the reason
                    // DOWNLOAD_FAILED_REASON_OTHER.
                    if (!FileManager.createDirectoryIfNeeded(FileManager.getSkidsRootDirectory() + "/" + parentDir)) {
                        throw new Exception("FileManager.ensureDirectory(" + parentDir + ") failed");
                    }
                }

                String fullPath = getFullPath();

                Ln.v("beginDownload fullPath " + fullPath);
                Uri destinationUri = Uri.fromFile(new File(fullPath));
                Ln.v("beginDowload destinationUri " + destinationUri);

                if (mDelegate != null) {
                    // Posts an initial 0 percent event with bytesTotal -1 to the main thread
                    // before the request is enqueued.
                    dispatchProgressEvent(0, 0, -1);
                }

                // start download
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));

                // cleanDownloadManagerActivity finds this app's system downloads by this title, so
                // both must use the same value.
                request.setTitle(gAppContext.getPackageName());
                // No system notification is shown for the download.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                // this defaults to true; false hides the download
                request.setVisibleInDownloadsUi(false);
                request.setDestinationUri(destinationUri);

                // Returns the system id used by polling, cancellation and the completion
                // broadcast.
                mDownloadManagerEnqueueId = mDownloadManager.enqueue(request);

                Ln.d("Requested download from Android DownloadManager with enqueueId = " + mDownloadManagerEnqueueId +
                        " fullPath = " + fullPath);

                // From here on the completion broadcast can be matched to this download.
                gDownloadManagerEnqueueIdMap.put(mDownloadManagerEnqueueId, mDownloadId);

                // The first status poll runs after the current interval, 200 ms by default.
                schedulePollStatusHandler();

            } catch (Exception e) {

                Ln.e("DownloadFile.beginDownload() exception: " + e);

                // Sets the cascade flag, reports the failure, then cancel() removes the entry; the
                // queue pass that removal runs fails all other pending downloads.
                mbSuccess = false;
                downloadCanceledDueToError();
                if (mDelegate != null) {
                    mDelegate.onError(errorReason, mDownloadId);
                    mDelegate.onComplete(mbSuccess, mDownloadId);
                }

                // If enqueue was never reached, the enqueue id is still -1 and no system removal
                // is attempted.
                cancel();
            }
        }

        // --------------------------------------------------

        private void schedulePollStatusHandler() {
            // Uses the interval current at call time, so a change made during a poll applies from
            // the next poll on.
            mPollStatusHandler.postDelayed(mPollStatusRunnable, mPollStatusInterval);
        }

        // --------------------------------------------------

        private void cancelPollStatusHandler() {
            if (mPollStatusHandler != null) {
                // Drops any queued poll for this download; mPollStatusHandler is set in the
                // constructor, so the null check only guards early use.
                mPollStatusHandler.removeCallbacks(mPollStatusRunnable);
            }
        }

        // --------------------------------------------------

        private void setPollStatusInterval(int pollStatusInterval) {
            mPollStatusInterval = pollStatusInterval;
        }

        // --------------------------------------------------

        private void initializePollStatusHandler() {
            mPollStatusHandler = new Handler();

            mPollStatusRunnable = new Runnable() {

                @Override
                public void run() {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(mDownloadManagerEnqueueId);

                    // Reads this download's row on each tick; the system status drives the pause
                    // timer, the poll interval and progress events.
                    Cursor cursor = mDownloadManager.query(query);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {

                            int colStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(colStatus);

                            int colReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                            int reason = cursor.getInt(colReason);

                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    // Completion itself is handled by the broadcast receiver; here
                                    // only the pause timer is reset.
                                    mStartTimePaused = 0;
                                    break;
                                case DownloadManager.STATUS_RUNNING:

                                    mStartTimePaused = 0;
                                    // Restores 200 ms polling after a pause.
                                    setPollStatusInterval(DEFAULT_DOWNLOAD_STATUS_POLL_TIME);

                                    long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    long bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    int nProgress = 0;
                                    if (bytesTotal > 0) {
                                        // Example: 512 of 2048 bytes gives 51200 / 2048 = 25;
                                        // multiplying as long avoids int overflow, and an unknown
                                        // total (-1) leaves the progress at 0.
                                        nProgress = (int) (bytesDownloaded * 100L / bytesTotal);
                                    }
                                    if (nProgress < 0) {
                                        // clamp negative progress to 0
                                        nProgress = 0;
                                    }
                                    // 100 percent is never sent as progress; completion is
                                    // reported through onSuccess and onComplete.
                                    if (mDelegate != null && nProgress < 100) {
                                        // An event is sent when the percent changes, or when the
                                        // total is unknown and the byte count changed; for
                                        // example, with total -1 and bytes going from 1000 to 3000
                                        // the percent stays 0 but a second event is still sent.
                                        if ((nProgress != mLastProgress) || ((bytesTotal < 0) && (bytesDownloaded != mLastBytesDownloaded))) {
                                            Ln.d("Downloading status - bytesDownloaded:" + bytesDownloaded + " bytesTotal:" + bytesTotal);
                                            mLastProgress = nProgress;
                                            mLastBytesDownloaded = bytesDownloaded;
                                            dispatchProgressEvent(nProgress, bytesDownloaded, bytesTotal);
                                        }
                                    }
                                    break;
                                case DownloadManager.STATUS_PAUSED:
                                    Ln.d("DownloadManager.STATUS_PAUSED for downloadId " + mDownloadId + " with reason: " + getPausedReason(reason));
                                    // Wall-clock milliseconds, compared with mStartTimePaused.
                                    long now = new Date().getTime();
                                    // The first paused poll records the start time and slows
                                    // polling to one second; later paused polls measure the
                                    // elapsed time from it.
                                    if (mStartTimePaused == 0) {
                                        mStartTimePaused = now;
                                        setPollStatusInterval(DOWNLOAD_STATUS_POLL_TIME_WHEN_PAUSED);
                                    }
                                    else {
                                        // Only allow paused downloads to be paused for so long...
                                        if ((now - mStartTimePaused) > mMaxPausedWaitTime) {
                                            // Example: with the default of 600000 ms, the first
                                            // poll more than ten minutes after the pause began
                                            // fails the download and sets the cascade flag.
                                            downloadCanceledDueToError();
                                            // Callbacks go to the main looper; the active check
                                            // there skips them if the download was removed after
                                            // this was posted.
                                            new Handler(gAppContext.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    if (mDelegate != null) {
                                                        if (isInActiveDownloadsDict()) {
                                                            mDelegate.onError(DOWNLOAD_FAILED_REASON_NETWORK, mDownloadId);
                                                            mDelegate.onComplete(mbSuccess, mDownloadId);
                                                        }
                                                        else {
                                                            Ln.d("Skipping dispatch onError and onComplete; download " + mDownloadId + " no longer active");
                                                        }
                                                        // cancel() removes the system download and the map
                                                        // entry, and the queue pass it triggers fails
                                                        // pending downloads because the flag is set.
                                                        DownloadFile downloadFile = gActiveDownloadsDict.get(mDownloadId);
                                                        if (downloadFile != null) {
                                                            downloadFile.cancel();
                                                        }
                                                    }
                                                }
                                            });

                                            // Returns without rescheduling, which ends polling for
                                            // this download.
                                            cursor.close();
                                            return;
                                        }
                                    }
                                    break;
                                default:
                            }
                        }

                        cursor.close();
                    }

                    // Keeps polling at the current interval until the download is cancelled or
                    // times out while paused.
                    schedulePollStatusHandler();
                }
            };
        }

        // --------------------------------------------------

        private void cancel() {
            Ln.d("cancel() mDownloadManagerEnqueueId:" + mDownloadManagerEnqueueId);

            // Stops polling first, so no poll runs after the download is removed.
            cancelPollStatusHandler();

            try {
                // Exceptions from the system remove are ignored, so the map cleanup below still
                // runs.
                if (mDownloadManagerEnqueueId != -1) {
                    mDownloadManager.remove(mDownloadManagerEnqueueId);
                }
            }
            catch (Exception e) {
            }

            removeFromActiveDownloadsDict();
        }

        // --------------------------------------------------

        private int getDownloadId() {
            return mDownloadId;
        }

        // --------------------------------------------------

        private void removeFromActiveDownloadsDict() {
            if (gDownloadManagerEnqueueIdMap != null) {
                // Removing the key -1 is harmless for a download that was never enqueued.
                gDownloadManagerEnqueueIdMap.remove(mDownloadManagerEnqueueId);
            }

            if (gActiveDownloadsDict != null) {
                gActiveDownloadsDict.remove(getDownloadId());
                // Clearing the delegate makes main-thread runnables posted earlier do nothing for
                // this download; this only happens while the map exists.
                mDelegate = null;
                if (gActiveDownloadsDict.isEmpty()) {
                    // The map is set to null when it empties, which other methods treat as having
                    // no downloads.
                    gActiveDownloadsDict = null;
                }
            }

            // Every removal runs a queue pass, to start the next download or to run the error
            // cascade; this pass can be nested inside the loop of another pass.
            processDownloadQueue();
        }

        // --------------------------------------------------

        private boolean isInActiveDownloadsDict() {
            boolean bActive = false;

            if (gActiveDownloadsDict != null) {
                // Used by runnables posted to the main looper to drop events for downloads removed
                // after posting.
                bActive = gActiveDownloadsDict.containsKey(Integer.valueOf(getDownloadId()));
            }

            return bActive;
        }

        // --------------------------------------------------

        private void dispatchProgressEvent(final int percent, final long bytesDownloaded, final long bytesTotal) {
            // runs on UI thread
            new Handler(gAppContext.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mDelegate != null) {
                        // Checked when the runnable runs, not when it was posted, so progress for
                        // a cancelled download is dropped.
                        if (isInActiveDownloadsDict()) {
                            mDelegate.onProgress(percent, bytesDownloaded, bytesTotal, mDownloadId);
                        }
                        else {
                            Ln.d("dispatchProgressEvent(): Skipping dispatch onProgress() (" + percent + "%) - download " + mDownloadId + " no longer active");
                        }
                    }
                }
            });
        }

        // --------------------------------------------------
        // Translate Android error reasons to our Storage vs. Network delineations
        private int getErrorCode(int reason) {
            // Codes not listed, such as ERROR_UNKNOWN, stay DOWNLOAD_FAILED_REASON_OTHER; for
            // example, ERROR_HTTP_DATA_ERROR gives DOWNLOAD_FAILED_REASON_NETWORK, which is 0.
            int errorCode = DOWNLOAD_FAILED_REASON_OTHER;
            switch(reason) {
                case DownloadManager.ERROR_FILE_ERROR:
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    errorCode = DOWNLOAD_FAILED_REASON_STORAGE;
                    break;
                case DownloadManager.ERROR_CANNOT_RESUME:
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                    errorCode = DOWNLOAD_FAILED_REASON_NETWORK;
                    break;
                default:
            }
            return errorCode;
        }

        // --------------------------------------------------
        private String getPausedReason(int reason) {
            // Used only in the log line for paused downloads.
            switch(reason) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    return "PAUSED_QUEUED_FOR_WIFI";
                case DownloadManager.PAUSED_UNKNOWN:
                    return "PAUSED_UNKNOWN";
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    return "PAUSED_WAITING_FOR_NETWORK";
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    return "PAUSED_WAITING_TO_RETRY";
            }
            // Returned for any reason code not listed above.
            return "No match for reason code.";
        }

        // --------------------------------------------------
    }

    // --------------------------------------------------

} // end Download class
