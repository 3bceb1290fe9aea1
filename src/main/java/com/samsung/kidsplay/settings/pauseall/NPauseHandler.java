/*
 * Keeps a per-child record of pause windows for this device and answers whether a child should be
 * paused now or warned shortly before. Pause replies arrive from the event bus, or as a raw JSON
 * string offline. They are turned into per-child entries with start and end times in local
 * milliseconds, stored under the "PauseDataLocal" preference and mirrored in gPauseObjArr.
 * shouldPause and shouldShowToast read only that in-memory copy. Each update is announced as a
 * synchronous local broadcast that the handler's own receiver picks up. init must set the activity
 * before onCreate or onDestroy run, because both reach the broadcast manager through its
 * application context.
 */
package com.samsung.kidsplay.settings.pauseall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.busevents.OnPauseAllStateChangedEvent;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.pause_all.GetPauseResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.pause_all.GetPauseStateAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so the cached pause array, the receiver and the activity reference are
 * shared process-wide by every caller of INSTANCE.
 */
public enum NPauseHandler implements LandingPageActivity.ActivityEventHandler {
    INSTANCE;
    /**
     * Used both as the action of outgoing broadcasts and as the receiver's filter, so changing it
     * here keeps both sides matched.
     */
    public static final String PAUSE_RECEIVED_ACTION = "com.fingerprintplay.masterapp.PAUSE_STATE_RECEIVED";
    static final String TAG = "NPauseHandler ";

    private LandingPageActivity mActivityContext = null;

    @Inject
    SKSessionManager mSessionManager;

    @Override
    public void onCreate() {
        // Injection must come before any lookup of the active kid or kids list, since
        // mSessionManager stays null until this call.
        SKApplication.getInstance().getAppComponent().inject(this);
        registerForPauseStateEvents();
    }

    public void init(LandingPageActivity activity) {
        mActivityContext = activity;
        // Adding the handler to the activity is what routes the activity's lifecycle callbacks
        // (onCreate, onDestroy) here.
        mActivityContext.addActivityEventHandler(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Unregistering before dropping mActivityContext matters, because the receiver is removed
        // through that activity's application context.
        unregisterForPauseStateEvents();
        if (mActivityContext != null) {
            mActivityContext.removeActivityEventHandler(this);
        }
        mActivityContext = null;
    }

    /**
     * Holds the last value read for the "bAccelerateTime" preference; it is refreshed on every
     * call to getRespDataAndCalculateLocalTimes.
     */
    private static String bAccelerateTimeStr = null;

    public static void requestPauseData() {
        GetPauseStateAPI apiCall = new GetPauseStateAPI();
        apiCall.get();
    }

    public void offlinePauseAttempt(String response) {
        // Whole seconds, because the server's "now", "start" and "delaySeconds" fields are
        // combined with it in seconds before scaling to milliseconds.
        long nowSeconds = System.currentTimeMillis() / 1000;
        final JSONArray optimisticUpdate = getRespDataAndCalculateLocalTimes(response, nowSeconds);
        updateLocalPauseObject(optimisticUpdate);
    }

    public void updateLocalPauseObject(JSONArray localPauseObjects) {
        // Persist first, then reload the memory copy from the preference, then broadcast, so
        // listeners woken by "doGetPause" already see the new state.
        SharedPreferenceHelper.INSTANCE.putString("PauseDataLocal", localPauseObjects.toString());
        setPauseObj();
        notifyPauseState("doGetPause", null);
    }

    public void receivedDidGetPause(Bundle params) {
        notifyPauseState("didGetPause", params);
    }

    public boolean shouldShowPauseTimesUp(String inChildId) {
        String localId = inChildId;
        // A missing id or the literal "undefined" falls back to the child tracked by
        // PlaySessionsTracker.
        if (inChildId == null || inChildId.equals("undefined")) {
            localId = PlaySessionsTracker.getActiveChild();
        }
        return shouldPause(localId);
    }

    public void setPauseData() {
        setPauseObj();
    }

    public void resetPauseData(String inChildId) {
        cleanupPauseObj(inChildId);
    }

    public boolean shouldPause() {
        boolean result = false;
        // With no active kid this returns false without touching the pause array.
        String currentChildId = mSessionManager.getActiveKid();
        if (currentChildId != null)
            result = shouldPause(currentChildId);

        return result;
    }

    public boolean shouldPause(String inChildId) {
        boolean result = false;
        // Every entry matching the child is checked, not only the first; any one live window makes
        // the result true.
        if (inChildId != null && gPauseObjArr != null) {
            for (int i = 0; i < gPauseObjArr.length(); ++i) {
                try {
                    JSONObject item = gPauseObjArr.getJSONObject(i);
                    if (item.has("childId") && item.has("state")) {
                        if (item.get("childId").equals(inChildId)) {
                            if (item.get("state").equals("PAUSING")) {
                                final long nowUnix = System.currentTimeMillis();
                                final long pauseStartTimeUnix = item.getLong("startTime");
                                final long pauseEndTimeUnix = item.getLong("endTime");
                                // Both bounds are exclusive and in milliseconds. At exactly
                                // endTime the result is false and no cleanup happens; one
                                // millisecond later the entry is reset.
                                if (nowUnix > pauseStartTimeUnix && nowUnix < pauseEndTimeUnix) {
                                    // Example: startTime 960000, endTime 29760000 and now 1000000
                                    // gives true.
                                    result = true;
                                } else if (nowUnix > pauseEndTimeUnix) {
                                    // let's clean it up since the pause has ended
                                    cleanupPauseObj(inChildId);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Ln.e(TAG + "shouldPause exception", e);
                }
            }
        }
        return result;
    }

    public boolean shouldShowToast(String inChildId) {
        boolean result = false;
        if (gPauseObjArr != null) {
            for (int i = 0; i < gPauseObjArr.length(); ++i) {
                try {
                    JSONObject item = gPauseObjArr.getJSONObject(i);
                    if (item.has("childId") && item.has("state")) {
                        if (item.get("childId").equals(inChildId)) {
                            if (item.get("state").equals("PAUSING")) {
                                // Example: with now at 0, a startTime of 240001 to 300000 gives
                                // true, and 240000 gives false.
                                final long nowUnix = System.currentTimeMillis();
                                final long pauseStartTimeUnix = item.getLong("startTime");
                                // pause starts between four and five minutes from now
                                if ((pauseStartTimeUnix > (nowUnix + 240000L))
                                        && (pauseStartTimeUnix <= (nowUnix + 300000L))) {
                                    result = true;
                                    break; // found it
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Ln.e(TAG + "shouldShowToast exception", e);
                }
            }
        }
        return result;
    }

    /**
     * Parsed copy of the "PauseDataLocal" preference; it is null until setPauseObj first runs, and
     * both query methods then report false.
     */
    private JSONArray gPauseObjArr;

    public void setPauseObj() {
        // A missing or unparsable stored value becomes an empty array rather than an error.
        gPauseObjArr = safeArray(SharedPreferenceHelper.INSTANCE.getString("PauseDataLocal", null));
    }

    public void cleanupPauseObj(String inChildId) {
        try {
            if (gPauseObjArr == null) {
                // no need to cleanup
            } else {
                for (int i = 0; i < gPauseObjArr.length(); ++i) {
                    JSONObject resultInst = (JSONObject) gPauseObjArr.get(i);
                    // Entries without "childId" throw JSONException here, which ends the loop and
                    // is only logged.
                    if (resultInst.getString("childId").equals(inChildId)) {
                        resultInst.remove("startTime");
                        resultInst.remove("endTime");
                        resultInst.remove("startOffset");
                        resultInst.remove("endOffset");

                        // Removing the times and switching to RESUMING makes shouldPause skip this
                        // entry from now on; the array is written back to the preference after
                        // each matching entry.
                        resultInst.put("state", "RESUMING");
                        gPauseObjArr.put(i, resultInst);
                        SharedPreferenceHelper.INSTANCE.putString("PauseDataLocal", gPauseObjArr.toString());
                    }
                }
            }
        } catch (JSONException e) {
            Ln.e(TAG + "cleanupPauseObj exception", e);
        }
    }

    /**
     * Builds the new per-child list. Every child already stored (or from the session's kids list
     * when nothing is stored) gets a bare {childId} entry. Each server result whose kid_id matches
     * that child's id then replaces it. Server results for children not in that list are dropped.
     */
    public JSONArray getRespDataAndCalculateLocalTimes(String response, long nowTimeSeconds) {
        JSONArray localPauseObjectsJSONResult = new JSONArray();

        // pause length in seconds, shortened when accelerated time is enabled
        long pauseLengthInSeconds = 28800L;
        // An empty default means a missing flag keeps the full 28800-second (8-hour) pause; only
        // the exact string "true" shortens it to 480 seconds.
        bAccelerateTimeStr = SharedPreferenceHelper.INSTANCE.getString("bAccelerateTime", "");
        if (bAccelerateTimeStr != null && bAccelerateTimeStr.equals("true")) {
            pauseLengthInSeconds = 480L;
        }

        try {
            String localJsonStr = SharedPreferenceHelper.INSTANCE.getString("PauseDataLocal", "");
            if (TextUtils.isEmpty(localJsonStr)) {
                // If no kids are known, this still yields an empty string, which the JSONArray
                // constructor below rejects; the catch then returns an empty result.
                localJsonStr = loadDefaultPauseData();
            }

            JSONArray localPauseObjects = new JSONArray(localJsonStr);
            // setup something based on kids
            for (int i = 0; i < localPauseObjects.length(); ++i) {
                JSONObject kid = (JSONObject) localPauseObjects.get(i);
                JSONObject localPauseKidInst = new JSONObject();
                localPauseKidInst.put("childId", kid.get("childId"));
                localPauseObjectsJSONResult.put(localPauseKidInst);
            }
            JSONObject root = new JSONObject(response);
            // A missing or non-array "pauseStates" throws here, leaving only the seeded bare
            // entries in the result.
            JSONArray results = (JSONArray) root.get("pauseStates");
            for (int i = 0; i < results.length(); ++i) {
                JSONObject resultInst = (JSONObject) results.get(i);
                // Only an explicit true counts as paused; a missing "bPaused" goes to the else
                // branch.
                if (resultInst.has("bPaused") && (boolean) resultInst.get("bPaused")) {
                    // we had a live one....
                    long nowUnix = resultInst.getLong("now");
                    long launchUnix = resultInst.getLong("start");
                    int pauseOffsetSeconds = resultInst.getInt("delaySeconds"); // seconds
                    // Example: a delay of 60 s with the 28800 s length gives endOffset 28860 s
                    // after the server's "start".
                    final long endOffsetSeconds = pauseOffsetSeconds + pauseLengthInSeconds;

                    // only pauses that have not ended yet are stored
                    if ((nowUnix - launchUnix) < endOffsetSeconds) {
                        JSONObject localPauseKidInst = new JSONObject();
                        localPauseKidInst.put("childId", resultInst.get("kid_id"));
                        localPauseKidInst.put("localTime", nowTimeSeconds * 1000);

                        localPauseKidInst.put("startOffset", pauseOffsetSeconds);// because the time started earlier
                        localPauseKidInst.put("endOffset", endOffsetSeconds);// because the time started earlier
                        // The server's elapsed time is subtracted to map its clock onto ours. With
                        // local now 1000 s, delay 60 and elapsed 100, startTime is
                        // (1000+60-100)*1000 = 960000 ms, and endTime is (1000+60+28800-100)*1000
                        // = 29760000 ms.
                        localPauseKidInst.put("startTime", ((nowTimeSeconds + pauseOffsetSeconds) - (nowUnix - launchUnix)) * 1000L);
                        localPauseKidInst.put("endTime", ((nowTimeSeconds + pauseOffsetSeconds + pauseLengthInSeconds) - (nowUnix - launchUnix)) * 1000L);
                        localPauseKidInst.put("state", "PAUSING");

                        localPauseKidInst.put("pause_id", resultInst.get("pause_id"));
                        localPauseKidInst.put("kid_device_count_total", resultInst.get("kid_device_count_total"));
                        localPauseKidInst.put("kid_device_count_acknowledged", resultInst.get("kid_device_count_acknowledged"));
                        // Matches on the string form of childId against kid_id with equals, so a
                        // kid_id of another JSON type does not match a string id.
                        for (int internalIndex = 0; internalIndex < localPauseObjectsJSONResult.length(); ++internalIndex) {
                            JSONObject resultInternalInst = (JSONObject) localPauseObjectsJSONResult.get(internalIndex);
                            if (resultInternalInst.getString("childId").equals(resultInst.get("kid_id"))) {
                                localPauseObjectsJSONResult.put(internalIndex, localPauseKidInst);
                            }
                        }
                    }
                } else { // we got data but nothing to pause
                    // Results carrying a pause_id but not paused replace the child's entry with
                    // one that has no times or state, so shouldPause finds nothing to act on.
                    if (resultInst.has("pause_id")) {
                        // parroting the bPause "false" live results to the local state
                        JSONObject localPauseKidInst = new JSONObject();
                        localPauseKidInst.put("childId", resultInst.get("kid_id"));
                        localPauseKidInst.put("pause_id", resultInst.get("pause_id"));
                        localPauseKidInst.put("kid_device_count_total", resultInst.get("kid_device_count_total"));
                        localPauseKidInst.put("kid_device_count_acknowledged", resultInst.get("kid_device_count_acknowledged"));
                        for (int internalIndex = 0; internalIndex < localPauseObjectsJSONResult.length(); ++internalIndex) {
                            JSONObject resultInternalInst = (JSONObject) localPauseObjectsJSONResult.get(internalIndex);
                            if (resultInternalInst.getString("childId").equals(resultInst.get("kid_id"))) {
                                localPauseObjectsJSONResult.put(internalIndex, localPauseKidInst);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On any JSON error the entries built so far are still returned and later persisted by
            // the caller.
            Ln.e(TAG + "calculateLocalTimes exception", e);
        }
        return localPauseObjectsJSONResult;
    }

    /**
     * Extras are copied only when present in params, so "doGetPause" broadcasts carry just the
     * message type.
     */
    public void notifyPauseState(String messageType, Bundle params) {
        Intent messageIntent = new Intent(NPauseHandler.PAUSE_RECEIVED_ACTION);
        messageIntent.putExtra("messageType", messageType);
        if (params != null) {
            String key = "device_id";
            String val = params.getString(key);
            String pauseKey = "pause_id";
            String pauseVal = params.getString(pauseKey);
            if (val != null) {
                messageIntent.putExtra(key, val);
            }

            if (pauseVal != null) {
                messageIntent.putExtra(pauseKey, pauseVal);
            }
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SKApplication.getInstance());
        // Synchronous delivery means the receiver's onReceive has finished before this method
        // returns.
        manager.sendBroadcastSync(messageIntent);
    }

    private void dispatchEvents(Object[] argv) {
        sendPauseStateResults(argv);
    }

    protected NPauseHandler.PauseStateBroadcastReceiver mReceiver;

    /**
     * Splits incoming broadcasts by message type; types other than "doGetPause" and "didGetPause"
     * are ignored.
     */
    protected class PauseStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Ln.v("NPauseHandler " + "My device id: " + DeviceUtils.getDeviceIdCore());
            String messageType = intent.getStringExtra("messageType");
            if (messageType.equals("doGetPause")) {
                dispatchEvents(new Object[]{messageType});
            } else if (messageType.equals("didGetPause")) {
                // this is a special pause state notification
                String device_id = intent.getStringExtra("device_id");
                String pause_id = intent.getStringExtra("pause_id");
                dispatchEvents(new Object[]{messageType, device_id, pause_id});
            }
        }
    }

    public void registerForPauseStateEvents() {
        // The isRegistered check lets this run again without a second bus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Creating the receiver only when none exists keeps a single registration per handler even
        // if onCreate repeats.
        if (mReceiver == null) {
            mReceiver = new NPauseHandler.PauseStateBroadcastReceiver();
            IntentFilter filter = new IntentFilter(NPauseHandler.PAUSE_RECEIVED_ACTION);
            LocalBroadcastManager.getInstance(mActivityContext.getApplicationContext()).registerReceiver(mReceiver, filter);
        }
    }

    public void unregisterForPauseStateEvents() {
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            // An IllegalArgumentException from unregistering is only logged.
            try {
                // Uses mActivityContext, so this must run before onDestroy clears it.
                LocalBroadcastManager.getInstance(mActivityContext.getApplicationContext()).unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Ln.d(TAG + " Pause broadcast receiver is already unregistered");
            }
            // Clearing the field lets a later registerForPauseStateEvents create and register a
            // fresh receiver.
            mReceiver = null;
        }
    }

    public void sendPauseStateResults(Object[] argv) {

    }

    private String loadDefaultPauseData() {
        // Reread here because the method is callable on its own; an existing stored value is
        // returned unchanged.
        String result = SharedPreferenceHelper.INSTANCE.getString("PauseDataLocal", "");
        if (TextUtils.isEmpty(result)) {
            Kids kids = mSessionManager.getKidsInfo();
            if (kids != null && kids.hasKids()) {
                JSONArray localPauseObjectsJSONResult = new JSONArray();
                // list all kids as unpaused. this will initialize properly
                for (Kid kid : kids.getKids()) {
                    try {
                        JSONObject kidObject = new JSONObject();
                        kidObject.put("childId", kid.getId());
                        localPauseObjectsJSONResult.put(kidObject);
                    } catch (JSONException e) {
                        // do nothing
                    }
                }
                result = localPauseObjectsJSONResult.toString();
                // Persisted so later calls reuse this list instead of rebuilding it from the
                // session.
                SharedPreferenceHelper.INSTANCE.putString("PauseDataLocal", result);
            }
        }

        return result;
    }

    /**
     * Delivered on the main thread, so the preference write, the synchronous broadcast and its
     * receiver all run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseStateResponse(GetPauseResponse response) {
        // Failed responses leave the stored pause data and the in-memory copy untouched.
        if (response.isSuccess()) {
            long nowSeconds = System.currentTimeMillis() / 1000;
            Ln.d(TAG, "requestPauseData SUCCESS result:\n");
            // The response object is re-serialised to a JSON string so it can share the parsing
            // path used by offlinePauseAttempt.
            final String objectStringValue = EncodingUtil.mapToJSONString(response);
            final JSONArray optimisticUpdate = getRespDataAndCalculateLocalTimes(objectStringValue, nowSeconds);
            updateLocalPauseObject(optimisticUpdate);
            // Posted only after the new state is stored and broadcast, so bus subscribers read
            // up-to-date data.
            EventBus.getDefault().post(new OnPauseAllStateChangedEvent());
        }
    }

    /**
     * Any parse failure, including a null string, yields an empty array instead of an exception.
     */
    static JSONArray safeArray(String jsonString) {
        JSONArray result;
        try {
            result = new JSONArray(jsonString);
        } catch (Exception e) {
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Same fallback as safeArray, giving an empty object when parsing fails.
     */
    static JSONObject safeObject(String jsonString) {
        JSONObject result;
        try {
            result = new JSONObject(jsonString);
        } catch (Exception e) {
            result = new JSONObject();
        }
        return result;
    }
}
