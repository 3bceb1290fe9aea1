/*
 * Background work that loads the stored account type and user from LegacyStorage and publishes
 * them as a LegacyInfoEvent on the default EventBus, posting from the main thread.
 */
package com.samsung.kidsplay.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.kidsplay.rest.models.RegisterUser;

import org.greenrobot.eventbus.EventBus;

public class LegacyInfoRetriever  extends Worker {
    /**
     * One handler on the main looper is shared by every instance.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LegacyInfoRetriever(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Integer acctType = LegacyStorage.get(LegacySignInHelper.ACCOUNT_TYPE_STORAGE_KEY, Integer.class);
        RegisterUser u = LegacyStorage.get(LegacySignInHelper.SSO_STORAGE_KEY, RegisterUser.class);
        // A missing stored type becomes ACCOUNT_SERVICE_NONE, so the event still posts and reports
        // no legacy sign-in.
        final int accountType = (acctType != null ? acctType : LegacySignInHelper.ACCOUNT_SERVICE_NONE);
        // Post the result on the main thread
        mMainHandler.post(() -> {
            EventBus.getDefault().post(new LegacyInfoEvent(accountType, u));
        });
        // Reports success even when nothing was stored; the event carries the outcome.
        return Result.success();
    }
}
