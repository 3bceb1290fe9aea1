/*
 * Background work that either wipes all legacy storage or writes an account type and a
 * RegisterUser built from an email and user id, depending on the input Data it receives.
 */
package com.samsung.kidsplay.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.utils.Ln;

public class LegacyInfoSetter extends Worker {

    public LegacyInfoSetter(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (getInputData() == null) {
            return Result.failure();
        }
        // The delete flag takes precedence; any other input keys are ignored when it is set.
        if (getInputData().getBoolean(LegacySignInHelper.DATA_ARG_DELETE_ALL, false)) {
            LegacyStorage.deleteAll();
            Ln.i("doWork deleteAll done");
            return Result.success();
        }
        // An absent type reads as ACCOUNT_SERVICE_NONE, which fails the check below.
        int accountType = getInputData().getInt(LegacySignInHelper.ACCOUNT_TYPE_STORAGE_KEY, LegacySignInHelper.ACCOUNT_SERVICE_NONE);
        String email = getInputData().getString(LegacySignInHelper.DATA_ARG_EMAIL);
        String userId = getInputData().getString(LegacySignInHelper.DATA_ARG_USERID);
        // All three values must be valid or nothing is written; for example, type 3 with an empty
        // user id returns failure.
        if (LegacySignInHelper.isValidAccountType(accountType) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(userId)) {
            // LegacyStorage.set reports no errors, so the success below does not confirm the files
            // were written.
            LegacyStorage.set(LegacySignInHelper.ACCOUNT_TYPE_STORAGE_KEY, accountType);
            RegisterUser u = new RegisterUser();
            u.setEmail_id(email);
            u.setUser_id(userId);
            LegacyStorage.set(LegacySignInHelper.SSO_STORAGE_KEY, u);
            Ln.v("doWork set legacy info accountType:" + accountType + " email:" + u.getEmail_id() + " userId:" + u.getUser_id());
            Ln.i("doWork set legacy info accountType:" + accountType);
            return Result.success();
        } else {
            return Result.failure();
        }
    }
}
