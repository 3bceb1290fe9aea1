/*
 * Builds and sends sync requests that carry the session's account, kids, deleted kids, PIN,
 * device, territory and play-session data. prepareSyncRequest reads from a given SKSessionManager
 * and from static app helpers to fill a new SyncRequest. The instance sync methods post that
 * request through SyncAPI using the session manager injected at construction.
 * getOnStartSyncRequest builds the same request and marks it as an on-start request. Boolean flags
 * decide whether timestamps, territory and the PIN field are included.
 */
package com.samsung.kidsplay.onboarding;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AppsFlyer;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.playtime.SyncSessions;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.KidsUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.SyncAPI;

import javax.inject.Inject;

import retrofit2.Call;

public class SyncHelper {

    /**
     * Filled by the app component inside the constructor, and null before injection.
     */
    @Inject
    SKSessionManager mSessionManager;
    public SyncHelper() {
        // Because injection happens in the constructor, SKApplication must already have an
        // instance and component when a SyncHelper is created.
        SKApplication.getInstance().getAppComponent().inject(this);

    }

    /**
     * Timestamps are never sent on this path, and the Call returned by the posting overload is
     * discarded.
     */
    public void sync(String onboardingState, boolean forceIncludeTerritory, boolean forceIncludePinRemoval){
            SyncRequest request = prepareSyncRequest(mSessionManager, onboardingState, false, forceIncludeTerritory, forceIncludePinRemoval);
            sync(request);
    }

    /**
     * Returns the Call produced by SyncAPI.post so callers can decide what to do with it.
     */
    public Call<SyncResponse>  sync(SyncRequest request) {
        SyncAPI syncAPI = new SyncAPI();
        return syncAPI.post(request);
    }

    public static SyncRequest getOnStartSyncRequest(SKSessionManager sessionManager, String onboardingState, boolean sendTS) {
        // No territory or PIN is forced here; only the on-start flag differs from a plain request.
        SyncRequest request = prepareSyncRequest(sessionManager, onboardingState, sendTS, false, false);
        request.setOnStartRequest(true);
        return request;
    }

    public static SyncRequest prepareSyncRequest(SKSessionManager sessionManager, String onboardingState, boolean sendTS, boolean forceIncludeTerritory, boolean includePinInRequest) {
        SyncRequest request = new SyncRequest();
        request.setAppVersions(Utils.getAppversionObj());
        SSOInfo sso = new SSOInfo();
            // Only the email and user id are sent in the SSO block.
            sso.setEmail_id(sessionManager.getEmailId());
            sso.setUser_id(sessionManager.getUserId());

            request.setSso(sso);

        Kids kids = sessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid[] kd = new Kid[kids.getKids().size()];
            kids.getKids().toArray(kd);
            request.setKids(kd);
            // Kid timestamps are set only when there are kids and sendTS is true, since they apply
            // to the kids already on the request.
            if (sendTS)
                KidsUtils.setKidsTimeStamp(request);
        }

        String[] idDeleteKids = sessionManager.getDeletedKidIds();
        // A null or empty deleted-kid list leaves the field unset rather than sending an empty
        // array.
        if(idDeleteKids != null && idDeleteKids.length >0){
            request.setDeletedKids(idDeleteKids);
        }

        String localPIN = sessionManager.getLocalPin();
        // The local PIN is always sent as localPin, but it is copied into pin only when this flag
        // is true.
        if (includePinInRequest) {
            request.setPin(localPIN);
        }
        request.setLocalPin(localPIN);
        request.setDevice(DeviceUtils.getDeviceInfoObj());
        request.setAppsflyerUID(AppsFlyer.INSTANCE.getAppsFlyerUID());

        if(forceIncludeTerritory) {
            String territory = sessionManager.getTerritory();
            Ln.v("Sync prepareSyncRequest force send territory " + territory);
            // Territory is sent only when forced and non-empty; a blank stored territory is logged
            // but skipped.
            if (!TextUtils.isEmpty(territory)) {
                request.setTerritory(territory);
            }
        }

        request.setPartner("samsung");
        request.setbEnableGlobalPayment(true);
        request.setClientTime(Utils.getCurrentTimeInEpoch());
        // A null or empty onboarding state leaves the field unset.
        if (!TextUtils.isEmpty(onboardingState)) {
            request.setOnboarding_state(onboardingState);
        }

        // play sessions are only sent while a child profile is active
        if (AccountMgr.INSTANCE.getActiveChild() != null) {
            SyncSessions syncSessions = PlaySessionsTracker.getSyncSessions();
            // Sessions are attached only when the tracker reports updates, so an idle child sends
            // none.
            if (syncSessions.hasUpdates()) {
                request.setSessions(syncSessions);
            }
        }

        return request;
    }
}
