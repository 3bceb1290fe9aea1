/*
 * Parses the catalog on WorkManager's background thread. If the parse yields at least one
 * category, it hands the data to CatalogMgr on the main thread and reports success; otherwise it
 * reports failure and leaves the current catalog untouched.
 */
package com.samsung.kidsplay.catalog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.kidsplay.utils.Ln;

public class CatalogLoadWorker extends Worker {

    /**
     * Posting through the main looper makes setData run on the UI thread, possibly after doWork
     * has already returned success.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    CatalogParser mParser;

    public CatalogLoadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        mParser = new CatalogParser();
        final CatalogData catalogData = mParser.parse();

        if (catalogData.isValid()) {
            mMainHandler.post(() -> CatalogMgr.INSTANCE.setData(catalogData));
            Ln.d("doWork catalog loaded successfully");
            return ListenableWorker.Result.success();
        } else {
            Ln.e("doWork error loading catalog");
            return ListenableWorker.Result.failure();
        }
    }
}
