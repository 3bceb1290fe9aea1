/*
 * Stores play sessions through PlaySessionsInternal; each method loads a fresh instance, changes
 * it and saves it. Sessions are tagged with the active child ID held in shared preferences.
 * getSyncSessions and setSyncSessions exchange per-device latest start times and this device's new
 * sessions with a sync peer.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TimeStore {
    public static final String ACTIVE_CHILD = "ActiveChild";

    static void setActiveChild(String kidId) {
        Ln.d("setActiveChild " + kidId);
        SharedPreferenceHelper.INSTANCE.putString(ACTIVE_CHILD, kidId);
    }
    /**
     * A missing or empty ID is replaced by a random UUID that is saved, so later calls return the
     * same ID.
     */
    static String getActiveChild() {
        String kidId = SharedPreferenceHelper.INSTANCE.getString(ACTIVE_CHILD, "");
        if (TextUtils.isEmpty(kidId)) {
            kidId = UUID.randomUUID().toString();
            setActiveChild(kidId);
            Ln.w("getActiveChild WARNING!!! generated randome ACTIVE CHILD ID "+kidId);
        }
        return kidId;
    }
    /**
     * A session with no device ID counts as this device. For each device it keeps the largest
     * start time, and it queues this device's sessions newer than the stored latest time. For
     * example, with a stored latest of 100 and sessions at 90 and 120, only 120 is queued and the
     * latest becomes 120.
     */
    static SyncSessions getSyncSessions() {
        Ln.d("getSyncSessions");
        SyncSessions syncs = new SyncSessions();
        PlaySessionsInternal internal = new PlaySessionsInternal();
        String deviceId = DeviceUtils.getDeviceIdCore();
        int n = internal.mSessions.size();
        for (int i = 0; i < n; i++) {
            PlaySession session = internal.mSessions.get(i);
            String id = session.getDeviceId();
            if (id == null) id = deviceId;
            long time = session.getStartTime();
            if (time > syncs.getStartTimeByDeviceId(id)) {
                syncs.updateLatest(id, time);
            }
            if (id.equals(deviceId) && time > internal.mLatest.getStartTimeByDeviceId(id)) {
                syncs.addToUpdates(session);
            }
        }
        return syncs;
    }
    static void setSyncSessions(SyncSessions syncs) {
        Ln.d("setSyncSessions");
        Map<String,Long> latest = syncs.getLatest();
        List<PlaySession> sessions = syncs.getUpdates();
        PlaySessionsInternal internal = new PlaySessionsInternal();
        // The known session IDs are read before the loop, so an incoming session whose ID is
        // already stored is skipped.
        HashSet<String> ids = internal.getKnownIds();
        // Replaces the stored latest start times with the incoming map instead of merging them.
        internal.mLatest = new SessionStart(latest);
        int n = sessions.size();
        for (int i = 0; i < n; i++) {
            PlaySession session = sessions.get(i);
            if (!ids.contains(session.getId())) {
                internal.add(session);
            }
        }
        internal.save();
    }
    /**
     * A null kidId returns every stored session.
     */
    static List<PlaySession> getPlaySessions(String kidId) {
        List<PlaySession> sessions = new ArrayList<>();
        PlaySessionsInternal internal = new PlaySessionsInternal();
        int n = internal.mSessions.size();
        for (int i = 0; i < n; i++) {
            PlaySession session = internal.mSessions.get(i);
            if (null == kidId || kidId.equals(session.getKidId())) {
                sessions.add(session);
            }
        }
        return sessions;
    }
    /**
     * Each call creates a new UUID, so saving the same values twice produces two separate records.
     */
    static void savePlaySession(String appId, long start, long elapsed) {
        String kidId = getActiveChild();
        String id = UUID.randomUUID().toString();
        Ln.d("savePlaySession appId:"+appId+" kid:"+kidId+" start:"+start+" elapsed:"+elapsed+ " session id:"+id);
        PlaySessionsInternal internal = new PlaySessionsInternal();
        internal.add(new PlaySession(id, kidId, start, elapsed, appId));
        internal.save();
    }

    static void saveVideoSession(String videoId, long start, long elapsed, String videoName, String thumbnailUrl, String subjectArea) {
        String kidId = getActiveChild();
        String id = UUID.randomUUID().toString();
        Ln.d("saveVideoSession " + videoId + " " + kidId + " " + start + " " + elapsed);
        PlaySessionsInternal internal = new PlaySessionsInternal();
        internal.add(new PlaySession(id, kidId, start, elapsed, videoId, videoName, thumbnailUrl, subjectArea));
        internal.save();
    }
}
