/*
 * Runs a catalog update on a Looper thread as a staged state machine: stage 0 fetches the update
 * list, stage 1 downloads each update's archive, stage 2 extracts each one and stage 3 applies
 * them all. UpdaterState holds the stage, the index and the update list. process turns the stage
 * into a message handled later by handleMessage, and next advances the index or stage before
 * calling process again. endUpdateSession cancels any pending request, download or unzip, drops
 * the state and calls the service callback. Status changes are published on the EventBus from the
 * main thread.
 */
package com.samsung.kidsplay.catalog.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.FileManager;
import com.samsung.kidsplay.rest.response.GetUpdatesResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.GetUpdatesAPISync;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class UpdateHandler extends Handler {
    /**
     * Marks that no download or unzip is in flight, so endUpdateSession has nothing to cancel.
     */
    private static final int INVALID = -1;
    static final int MSG_GET_UPDATES = 0;
    static final int MSG_DOWNLOAD = 1;
    static final int MSG_UNZIP = 2;
    static final int MSG_APPLY = 3;
    static final int MSG_INIT_UPDATER = 5;

    /**
     * Bound to the main looper so EventBus posts happen on the main thread rather than on the
     * handler thread.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Used in applyUpdate to invalidate cached images for directories that were changed.
     */
    @Inject Picasso picasso;

    private UpdaterState mUpdaterState;
    private UpdateStateCb mServiceCb;

    // INSIDE handler thread
    private GetUpdatesAPISync mActiveRequest;
    private int mActiveDownloadId = INVALID;
    /**
     * Kept so endUpdateSession can cancel the unzip through Unzipper2.cancel.
     */
    private int mActiveUnzipId = INVALID;
    private Unzipper2 mUnzipper = null;

    interface UpdateStateCb {
        void onUpdateFinished();
    }

    //ctor
    public UpdateHandler(Looper looper, UpdateStateCb cb) {
        super(looper);
        mServiceCb = cb;
        // Injection happens during construction, so picasso is set before any message is handled.
        SKApplication.getInstance().getAppComponent().inject(this);
    }


    @Override
    public void handleMessage(Message message) {
        // INSIDE handler thread
        switch(message.what) {


            case MSG_GET_UPDATES:
                getUpdates();
                break;

            case MSG_DOWNLOAD:
                download();
                break;

            case MSG_UNZIP:
                unzip();
                break;

            case MSG_APPLY:
                applyUpdate();
                // Applying is the last stage, so the session ends right after it.
                endUpdateSession();
                break;

            case MSG_INIT_UPDATER:
                // Reuses a state the handler still holds, so processing continues from that
                // state's stage.
                initState();
                initDownloader(SKApplication.getInstance().getApplicationContext());
                process();
                break;

            default:
                Ln.w("handleMessage unknown message " + message.what + ". ignored");
                break;
        }
    }

    public void initState() {
        if (mUpdaterState == null) {
            mUpdaterState = new UpdaterState();
        }

        Ln.d("getState stage " + mUpdaterState.getStage() + " index " + mUpdaterState.getIndex());
    }

    public void initDownloader(Context context) {
        Download.DownloadFile.init(context);
    }

    /**
     * Each stage only queues a message, so its work runs in a later handleMessage call and not
     * inside this call stack; an unknown stage is logged and the session is left open.
     */
    private void process() {
        if (mUpdaterState == null) {
            Ln.e("process - updaterState invalid. bail");
            endUpdateSession();
            return;
        }

        int stage = mUpdaterState.getStage();
        int index = mUpdaterState.getIndex();

        Ln.d("process - stage " + stage + " index " + index);

        switch (stage) {

            case 0:
                sendEmptyMessage(MSG_GET_UPDATES);
                break;

            case 1:
                sendEmptyMessage(MSG_DOWNLOAD);
                break;

            case 2:
                sendEmptyMessage(MSG_UNZIP);
                break;

            case 3:
                sendEmptyMessage(MSG_APPLY);
                break;

            default:
                Ln.w("process - uknown stage " + stage + " index " + index);
                break;
        }
    }


    /**
     * Makes a blocking request on the handler thread. A null response or an error reports ERROR,
     * no update needed reports NOT_NEEDED, and both end the session; only NEEDED stores the
     * updates and continues through next.
     */
    public void getUpdates() {
        Ln.d("getUpdates ");

        mActiveRequest = new GetUpdatesAPISync();
        GetUpdatesResponse updates = mActiveRequest.doRequest();
        CatalogUpdateEvent.UpdateStatus status = CatalogUpdateEvent.UpdateStatus.ERROR;

        if (updates != null) {
            if (updates.needUpdate()) {
                Ln.d("getUpdates update needed");
                status = CatalogUpdateEvent.UpdateStatus.NEEDED;

                mUpdaterState.setUpdates(updates);
                // next only queues the following message, so the NEEDED status below is still
                // reported in this call.
                next();
            }
            else {
                if (updates.hasError()) {
                    Ln.e("getUpdates check for update error " + updates.getError());
                    status = CatalogUpdateEvent.UpdateStatus.ERROR;
                    mActiveRequest = null;
                }
                else {
                    Ln.d("getUpdates update not needed");
                    status = CatalogUpdateEvent.UpdateStatus.NOT_NEEDED;
                }
            }
        }
        else {
            Ln.e("getUpdate error");
            status = CatalogUpdateEvent.UpdateStatus.ERROR;
            mActiveRequest = null;
        }

        reportUpdateStatus(status);

        if (status != CatalogUpdateEvent.UpdateStatus.NEEDED) {
            endUpdateSession();
        }
    }



    /**
     * Downloads the archive of the update at the current index; updates without a URL are skipped.
     */
    private void download() {
        Ln.d("download");

        int index = mUpdaterState.getIndex();
        Update update = mUpdaterState.getUpdate(index);
        String url = update.getUrl();


        if (url == null) {
            Ln.w("download url is null -> must be a DELETE update");
            next();
        }
        else {

            String zipPath = update.getZipPath();
            // Removes any earlier archive at the same path before downloading.
            Updater.deletePath(zipPath);
            Ln.v("download url " + url);

            // downloader just need relative path from kidsplay root :/
            String p1 = Updater.getPath(zipPath);
            Ln.v("download p before: " + p1);
            String skidsRootPath = FileManager.getSkidsRootDirectory().toString() + "/";
            Ln.v("download strip: " + skidsRootPath);

            // Strips the root prefix: with root "<root>/" and path "<root>/tmp/a.zip", p2 becomes
            // "tmp/a.zip".
            String p2 = p1.substring(skidsRootPath.length());
            Ln.v("download p after: " + p2);

            // The returned id is kept so endUpdateSession can cancel; onSuccess advances to the
            // next update or stage, and onError ends the session.
            mActiveDownloadId = Download.DownloadFile.download(url, p2, null, new Download.DownloadFile.DownloadDelegateInterface() {
                @Override
                public void onSuccess(int downloadId) {
                    mActiveDownloadId = INVALID;
                    Ln.d("onSuccess " + downloadId);
                    next();
                }

                @Override
                public void onError(int errorCode, int downloadId) {
                    Ln.e("onError " + errorCode + " id " + downloadId);
                    reportUpdateStatus(CatalogUpdateEvent.UpdateStatus.ERROR);
                    mActiveDownloadId = INVALID;
                    endUpdateSession();
                }

                @Override
                public void onProgress(int progress, long bytesDownloaded, long bytesTotal, int downloadId) {

                }

                @Override
                public void onComplete(boolean success, int downloadId) {
                }
            });
        }
    }

    /**
     * Clears the extraction directory first, then unzips synchronously, so the delegate below runs
     * inside the call to mUnzipper.unzip.
     */
    private void unzip() {
        Ln.d("unzip");

        int index = mUpdaterState.getIndex();
        Update update = mUpdaterState.getUpdate(index);

        if (update.getUrl() == null) {
            Ln.w("unzip url is null -> must be a DELETE update");
            next();
        }
        else {

            String zipPath = update.getZipPath();
            String dirPath = update.getDirPath();
            Updater.deletePath(dirPath);



            mUnzipper = Unzipper2.getUnzipper(Updater.getPath(zipPath), Updater.getPath(dirPath), new Unzipper2.UnzipperDelegate() {
                @Override
                public void onUnzipProgress(int percentComplete, int sessionId) {

                }

                @Override
                public void onUnzipComplete(boolean success, int sessionId) {
                    Ln.d("onUnzipComplete " + (success ? "success" : "failed") + " sessionId " + sessionId);
                    mActiveUnzipId = INVALID;
                    if (success) {
                        // The archive is deleted only after a successful extraction, and the index
                        // is read again from the state.
                        String zipPath = mUpdaterState.getUpdate(mUpdaterState.getIndex()).getZipPath();
                        Updater.deletePath(zipPath);
                        next();
                    }
                    else {
                        reportUpdateStatus(CatalogUpdateEvent.UpdateStatus.ERROR);
                        mUpdaterState.clear();
                        endUpdateSession();
                    }
                }

                @Override
                public void onUnzipCancelled(int sessionId) {
                    Ln.w("onUnzipCancelled sessionId " + sessionId);
                }
            });

            // Set before the call; onUnzipComplete resets it to INVALID before unzip returns.
            mActiveUnzipId = mUnzipper.getUnzipperId();
            mUnzipper.unzip(mActiveUnzipId);
        }
    }

    /**
     * Walks every update regardless of the current index, with sourceDir as dirPath/name and
     * destDir as layer/name; for example, layer "L", name "n" and dirPath "D" give "D/n" and
     * "L/n".
     */
    private void applyUpdate() {
        Ln.d("applyUpdate");

        int count = mUpdaterState.getCount();
        for (int i = 0; i < count; i++) {
            Update update = mUpdaterState.getUpdate(i);
            String action = update.getAction();
            String layer = update.getLayer();
            String name = update.getName();
            String dirPath = update.getDirPath();
            String sourceDir = dirPath + "/" + name;
            String destDir = layer + "/" + name;

            Ln.v("applyUpdate action " + action + " dirPath " + dirPath);
            Ln.v("applyUpdate action " + action + " srcDir " + sourceDir + " dstDir " + destDir);

            // Entries whose source or destination resolves outside the kidsplay root are skipped,
            // while the remaining updates still apply.
            if (!isInsideRoot(destDir) || !isInsideRoot(sourceDir)) {
                Ln.w("applyUpdate skipping update outside root: " + destDir);
                continue;
            }

            if (action.equals("replace")) {
                Updater.replaceDirectory(destDir, sourceDir);
                Updater.deletePath(dirPath);
                Updater.invalidateImageCache(destDir, picasso);
            }
            else if (action.equals("overlay")) {
                Updater.overlayDirectory(destDir, sourceDir);
                Updater.deletePath(dirPath);
                Updater.invalidateImageCache(destDir, picasso);
            }
            else if (action.equals("delete")) {
                Updater.deletePath(destDir);
            }
        }

        // Clears the state only after the whole loop, then removes older data and reports APPLIED.
        mUpdaterState.clear();
        Updater.deleteIfOlder();
        reportUpdateStatus(CatalogUpdateEvent.UpdateStatus.APPLIED);
    }

    /**
     * Resolves the path with Updater.getPath and compares canonical forms against the root plus
     * separator; an IOException counts as outside the root.
     */
    private static boolean isInsideRoot(String path) {
        try {
            String root = new File(FileManager.getSkidsRootDirectory().toString()).getCanonicalPath() + File.separator;
            return new File(Updater.getPath(path)).getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stage 0 has a range of 1, so it moves to stage 1, index 0. With 3 updates, stage 1 goes
     * through index 0, 1 and 2, then moves to stage 2, index 0.
     */
    private void next() {
        int stage = mUpdaterState.getStage();
        int index = mUpdaterState.getIndex();

        Ln.d("next IN stage " + stage + " index " + index);

        int range = (stage == 0 ? 1 : mUpdaterState.getCount());

        if ((index + 1) == range) {
            stage += 1;
            index = 0;
        }
        else {
            index += 1;
        }

        mUpdaterState.setStageAndIndex(stage, index);
        Ln.d("next OUT stage " + stage + " index " + index);
        process();
    }

    /**
     * Cancels whatever is in flight, then nulls the state so the next MSG_INIT_UPDATER starts with
     * a fresh UpdaterState; the service callback comes last.
     */
    private void endUpdateSession() {
        Ln.d("endUpdateSession ");
        if (mActiveRequest != null) {
            mActiveRequest.cancel();
            mActiveRequest = null;
        }

        if (mActiveDownloadId != INVALID) {
            Download.DownloadFile.cancel(mActiveDownloadId);
            mActiveDownloadId = INVALID;
        }

        if (mActiveUnzipId != INVALID) {
            Unzipper2.cancel(mActiveUnzipId);
            mUnzipper = null;
            mActiveUnzipId = INVALID;
        }


        mUpdaterState = null;

        if (mServiceCb != null) {
            mServiceCb.onUpdateFinished();
        }
    }

    /**
     * Posted rather than sent directly, so subscribers get the event on the main thread.
     */
    private void reportUpdateStatus(final CatalogUpdateEvent.UpdateStatus updateStatus) {
        Ln.v("reportUpdateStatus " + updateStatus);
        mMainHandler.post(() -> EventBus.getDefault().post(new CatalogUpdateEvent(updateStatus)));
    }
}
