/*
 * Posts a sync request and applies the server's reply to local state: email, kid list, active
 * child, PINs, onboarding state, territory, DRM key, play sessions and subscription info. post
 * keeps the request body because the success path and sendError both read its isOnStartRequest
 * flag. That flag decides what is broadcast: start-up syncs get an OnStartSyncEvent carrying
 * success or failure, and other syncs get the SyncResponse itself. In onResponse,
 * checkActiveKidDeleted must run before the active-kid test, so that a kid deleted locally is not
 * picked again.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.busevents.OnStartSyncEvent;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.playtime.SyncSessions;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SyncAPI extends BaseContentRetriever<SyncResponse> {

    /**
     * Body of the last post call; the callbacks read it, so post must come before any callback.
     */
    SyncRequest mRequestBody;

    /**
     * Returns the same call object that is stored in mRequest.
     */
    public Call<SyncResponse> post(SyncRequest body) {
        mRequestBody = body;
        mRequest = mRestService.sync(body, this);
        return mRequest;
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
        SyncResponse syncResponse = response.body();
        // Any non-null body counts as success; the HTTP status is not checked on this path.
        if (syncResponse != null) {
            syncResponse.setSuccess(true);

            mSessionManager.setEmailId(syncResponse.getEmail_id());

            List<Kid> kidList = syncResponse.getKids();
            // An empty or missing kid list leaves the stored kids and the active child unchanged.
            if (kidList != null && kidList.size() > 0) {
                Kids kids = new Kids();
                kids.setKids(syncResponse.getKids());
                mSessionManager.setKidsInfo(kids);

                checkActiveKidDeleted();
                // If no active kid id remains (none was set, or checkActiveKidDeleted just cleared
                // it), the first kid from the server becomes active. Otherwise the matching kid
                // object is refreshed from the new list.
                if (mSessionManager.getActiveKid() == null) {
                    AccountMgr.INSTANCE.setActiveChild(kids.getKids().get(0));
                } else {
                    updateActiveKid(kids);
                }
            }
            // reset deleted kid
            mSessionManager.setDeletedKidId(null);
            // The server PIN overwrites both the server and local PIN copies.
            mSessionManager.setServerPin(syncResponse.getPin());
            mSessionManager.setLocalPin(syncResponse.getPin());
            mSessionManager.setOnboardingState(syncResponse.getOnboarding_state());

            Ln.i("Sync OnResponse received territory " + syncResponse.getTerritory());
            // An empty territory keeps the stored one, which updateConfig reads at the end.
            if (!TextUtils.isEmpty(syncResponse.getTerritory())) {
                mSessionManager.setTerritory(syncResponse.getTerritory());
            }

            if (!TextUtils.isEmpty(syncResponse.getDrmKey())) {
                mSessionManager.setDrmToken(syncResponse.getDrmKey());
                Ln.i("Sync OnResponse DRM key length = "+syncResponse.getDrmKey().length());
            } else {
                Ln.e("Sync OnResponse DRM key empty");
            }

            // Play sessions from the reply are stored only while an active child exists.
            if (AccountMgr.INSTANCE.getActiveChild() != null) {
                SyncSessions syncSessions = syncResponse.getSessions();
                if (syncSessions != null) {
                    PlaySessionsTracker.setSyncSessions(syncSessions);
                }
            }

            AccountMgr.INSTANCE.updateSubscriptionInfo(syncResponse.getSubscription(), syncResponse.getPlansNext(), syncResponse.getPlans_next());

            // Start-up syncs get only an OnStartSyncEvent(true), and the SyncResponse itself is
            // not posted.
            if (mRequestBody.isOnStartRequest()) {
                OnStartSyncEvent event = new OnStartSyncEvent(true);
                mEventBus.post(event);
            } else {
                mEventBus.post(syncResponse);
            }
            // Runs after the event is posted and uses either the territory stored above or the
            // earlier stored value.
            VideoCatalog.INSTANCE.updateConfig(mSessionManager.getTerritory());
        } else {
            Ln.e("SyncAPI sync response error code = " + response.code() +", err msg = " + response.message());
            sendError(response.message());
        }
    }

    /**
     * Matches ids without regard to case and stops at the first hit. If no kid matches, AccountMgr
     * keeps its current active child.
     */
    private void updateActiveKid(Kids kids) {
        String activeKidStr = mSessionManager.getActiveKid();
        List<Kid> kidList = kids.getKids();

        for(Kid kid : kidList) {
            if(kid.getId().equalsIgnoreCase(activeKidStr)) {
                AccountMgr.INSTANCE.setActiveChild(kid);
                break;
            }
        }
    }

    /**
     * Clears the stored active kid id when it appears, ignoring case, among the locally recorded
     * deleted ids. For example, active "A1" with deleted ["a1"] is cleared. Returns early if
     * either value is missing or the array is empty.
     */
    private void checkActiveKidDeleted() {
        String activeKidStr = mSessionManager.getActiveKid();
        String[] deletedKidIdList = mSessionManager.getDeletedKidIds();

        if (activeKidStr == null || deletedKidIdList == null || deletedKidIdList.length <= 0) {
            return;
        }

        for(String deletedKidId : deletedKidIdList) {
            if (deletedKidId.equalsIgnoreCase(activeKidStr)) {
                mSessionManager.setActiveKid(null);
                return;
            }
        }
    }

    @Override
    public void onFailure(Call<SyncResponse> call, Throwable t) {
        Ln.e(t);
        Ln.e("SyncAPI sync response onFailure err msg = " + t.getMessage());
        sendError(t.getMessage());
    }

    /**
     * Start-up syncs get OnStartSyncEvent(false). Other syncs get a SyncResponse with success
     * false and the given message, which may be null when the Throwable carries no message.
     */
    private void sendError(String errMsg) {
        if(mRequestBody.isOnStartRequest()) {
            OnStartSyncEvent event = new OnStartSyncEvent(false);
            mEventBus.post(event);
        } else {
            SyncResponse response = new SyncResponse();
            response.setSuccess(false);
            response.setError(errMsg);
            mEventBus.post(response);
        }
    }
}
