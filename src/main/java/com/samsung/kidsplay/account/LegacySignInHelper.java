/*
 * Starts one-shot WorkManager jobs that read, seed or erase legacy sign-in data, and logs each
 * job's progress through a LiveData observer that detaches itself once the job finishes. Reading
 * runs LegacyInfoRetriever, whose result arrives as a LegacyInfoEvent rather than through this
 * class. Writing and deleting both run LegacyInfoSetter with different input Data. The single enum
 * constant holds the current LiveData and observer references.
 */
package com.samsung.kidsplay.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.kidsplay.utils.Ln;

public enum LegacySignInHelper {
    INSTANCE;
    /**
     * Account types 1 to 3 are the only valid ones; -1 marks that no type was stored.
     */
    public static final int ACCOUNT_SERVICE_NONE = -1;
    public static final int ACCOUNT_SERVICE_MAIN = 1;
    public static final int ACCOUNT_SERVICE_GOOG = 2;
    public static final int ACCOUNT_SERVICE_EMAIL = 3;

    /**
     * These two keys name storage files; the account-type key also doubles as the Data key the
     * setter reads.
     */
    static final String ACCOUNT_TYPE_STORAGE_KEY = "FPAccountTypeChosen";   // enumeration value
    static final String SSO_STORAGE_KEY = "SamsungSSOState";                // RegisterUser
    private static final String TAG = LegacySignInHelper.class.getSimpleName();
    /**
     * Input Data keys are the simple class name followed by a suffix, so they stay distinct from
     * the storage keys.
     */
    static final String DATA_ARG_EMAIL = TAG + ".email";
    static final String DATA_ARG_USERID = TAG + ".userId";
    static final String DATA_ARG_DELETE_ALL = TAG + ".deleteAll";
    
    /**
     * Only the latest request of each kind is held. Seeding and deleting share the set pair, so
     * each call replaces the references that the other's observer reads when it finishes.
     */
    private LiveData<WorkInfo> mGetLegacyInfoData = null;
    private Observer<WorkInfo> mGetLegacyInfoObserver = null;
    private LiveData<WorkInfo> mSetLegacyInfoData = null;
    private Observer<WorkInfo> mSetLegacyInfoObserver = null;

    /**
     * Results reach subscribers only through the EventBus event posted by the worker.
     */
    public void getLegacyInfo() {
        Ln.i("getLegacyInfo");
        OneTimeWorkRequest work = new OneTimeWorkRequest
                .Builder(LegacyInfoRetriever.class)
                .build();
        // Observe both enqueue status and end result
        mGetLegacyInfoData = WorkManager.getInstance().getWorkInfoByIdLiveData(work.getId());
        // Logs each state change; once the state is finished, including CANCELLED, which logs
        // nothing, the observer removes itself.
        mGetLegacyInfoObserver = workStatus -> {
            // A null status is ignored and the observer stays registered.
            if (workStatus == null) {
                Ln.w("getLegacyInfo - workstatus is null");
                return;
            }
            WorkInfo.State workStatusState = workStatus.getState();
            if (workStatusState.isFinished()) {
                if (workStatusState == WorkInfo.State.SUCCEEDED) {
                    Ln.d("getLegacyInfo  - SUCCESS");
                } else if (workStatusState == WorkInfo.State.FAILED) {
                    Ln.e("getLegacyInfo - ERROR");
                }
                removeObserverIfNeeded(mGetLegacyInfoData, mGetLegacyInfoObserver);
            } else {
                String ss = workStatusState.name();
                Ln.i("getLegacyInfo " + ss + "...");
            }
        };
        // observeForever has no lifecycle owner, so the observer remains until
        // removeObserverIfNeeded detaches it.
        mGetLegacyInfoData.observeForever(mGetLegacyInfoObserver);
        WorkManager.getInstance()
                .beginWith(work) // Starts the work chain
                .enqueue();
    }

    /**
     * Skips removal when either reference is null or the LiveData has no observers left.
     */
    private void removeObserverIfNeeded(LiveData<WorkInfo> l, Observer<WorkInfo> o) {
        if (l != null && o != null) {
            if (l.hasObservers()) {
                l.removeObserver(o);
            }
        }
    }

    /**
     * Enqueues the setter with fixed sample values: type 3 plus an email and user id, which pass
     * the setter's checks.
     */
    public void setMockLegacyInfo() {
        Ln.i("setMockLegacyInfo");

        String email = "mock.user@mail.example";
        String userId = "fp_0123456789abcdef";
        int acct = LegacySignInHelper.ACCOUNT_SERVICE_EMAIL;
        // These keys must match the ones LegacyInfoSetter reads, or its validation fails and
        // nothing is stored.
        Data data = new Data.Builder()
                .putInt(LegacySignInHelper.ACCOUNT_TYPE_STORAGE_KEY, acct)
                .putString(LegacySignInHelper.DATA_ARG_EMAIL, email)
                .putString(LegacySignInHelper.DATA_ARG_USERID, userId)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest
                .Builder(LegacyInfoSetter.class)
                .setInputData(data)
                .build();
        // Observe both enqueue status and end result
        mSetLegacyInfoData = WorkManager.getInstance().getWorkInfoByIdLiveData(work.getId());
        mSetLegacyInfoObserver = workStatus -> {
            if (workStatus == null) {
                Ln.w("setMockLegacyInfo - workstatus is null");
                return;
            }
            WorkInfo.State workStatusState = workStatus.getState();
            if (workStatusState.isFinished()) {
                if (workStatusState == WorkInfo.State.SUCCEEDED) {
                    Ln.d("setMockLegacyInfo - SUCCESS");
                } else if (workStatusState == WorkInfo.State.FAILED) {
                    Ln.e("setMockLegacyInfo - ERROR");
                }
                removeObserverIfNeeded(mSetLegacyInfoData, mSetLegacyInfoObserver);
            } else {
                String ss = workStatusState.name();
                Ln.v("setMockLegacyInfo " + ss + "...");
            }
        };
        mSetLegacyInfoData.observeForever(mSetLegacyInfoObserver);
        WorkManager.getInstance()
                .beginWith(work) // Starts the work chain
                .enqueue();
    }

    /**
     * Only the delete flag is sent, which makes the setter remove the whole storage directory.
     */
    public void deleteAllLegacyInfo() {
        Ln.i("deleteAllLegacyInfo");
        Data data = new Data.Builder()
                .putBoolean(LegacySignInHelper.DATA_ARG_DELETE_ALL, true)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest
                .Builder(LegacyInfoSetter.class)
                .setInputData(data)
                .build();
        // Observe both enqueue status and end result
        mSetLegacyInfoData = WorkManager.getInstance().getWorkInfoByIdLiveData(work.getId());
        mSetLegacyInfoObserver = workStatus -> {
            if (workStatus == null) {
                Ln.w("deleteAllLegacyInfo - workstatus is null");
                return;
            }
            WorkInfo.State workStatusState = workStatus.getState();
            if (workStatusState.isFinished()) {
                if (workStatusState == WorkInfo.State.SUCCEEDED) {
                    Ln.d("deleteAllLegacyInfo - SUCCESS");
                } else if (workStatusState == WorkInfo.State.FAILED) {
                    Ln.e("deleteAllLegacyInfo - ERROR");
                }
                removeObserverIfNeeded(mSetLegacyInfoData, mSetLegacyInfoObserver);
            } else {
                String ss = workStatusState.name();
                Ln.v("deleteAllLegacyInfo " + ss + "...");
            }
        };
        mSetLegacyInfoData.observeForever(mSetLegacyInfoObserver);
        WorkManager.getInstance()
                .beginWith(work) // Starts the work chain
                .enqueue();
    }

    /**
     * For example, 2 gives true, while -1 or 0 gives false.
     */
    public static boolean isValidAccountType (int act) {
        return (act == ACCOUNT_SERVICE_MAIN || act == ACCOUNT_SERVICE_GOOG || act == ACCOUNT_SERVICE_EMAIL);
    }
}
