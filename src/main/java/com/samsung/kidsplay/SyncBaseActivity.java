/*
 * Base for screens that post the on-start sync request and wait for its OnStartSyncEvent.
 * mSyncCall tracks the request that is in flight. It is set when the request is posted and cleared
 * when the event arrives or when the request is cancelled. Subclasses start a sync with
 * getOnStartSyncUpdate and handle the outcome in onOnStartSyncUpdate.
 */
package com.samsung.kidsplay;

import android.os.Bundle;

import com.samsung.kidsplay.activities.BaseActivity;
import com.samsung.kidsplay.busevents.OnStartSyncEvent;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.SyncAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * A screen that runs the on-start account sync. It is registered on the EventBus for its whole
 * life, so its subclasses' subscriptions work too, and hands the sync's result to
 * {@link #onOnStartSyncUpdate(OnStartSyncEvent)}.
 */
public abstract class SyncBaseActivity extends BaseActivity {
    private static final String TAG = SyncBaseActivity.class.getSimpleName();

    /**
     * Non-null only between posting a request and either its event or a cancel. It holds only the
     * latest posted call.
     */
    private Call<SyncResponse> mSyncCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered without an isRegistered check, so a subclass must not register itself again;
        // EventBus would throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The call is cancelled before the activity leaves the bus, so a destroyed screen stops
        // tracking its request.
        cancelSyncRequest();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the on-start sync request; the result arrives in onOnStartSyncUpdate.
     */
    protected void getOnStartSyncUpdate(boolean sendTS) {
        Ln.i(TAG + " getOnStartSyncUpdate sendTS " + sendTS);
        // The request is built from the current onboarding state in the session, and sendTS is
        // passed through unchanged.
        SyncRequest request = SyncHelper.getOnStartSyncRequest(mSessionManager,
                mSessionManager.getOnboardingState(), sendTS);
        mSyncCall = new SyncAPI().post(request);
    }

    protected boolean isSyncRequestInProgress() {
        return mSyncCall != null;
    }

    protected void cancelSyncRequest() {
        if (mSyncCall != null) {
            mSyncCall.cancel();
            mSyncCall = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartSyncEvent(OnStartSyncEvent event) {
        // Cleared before the handler runs, so the subclass can start another sync from
        // onOnStartSyncUpdate and sees isSyncRequestInProgress() as false.
        mSyncCall = null;
        onOnStartSyncUpdate(event);
    }

    /**
     * Called on the main thread when the on-start sync has succeeded or failed.
     */
    protected abstract void onOnStartSyncUpdate(OnStartSyncEvent event);
}
