/*
 * Carries sessions queued for sync together with a per-device map of latest start times. Updates
 * pile up in order with no de-duplication, and updateLatest replaces any earlier time for the same
 * device. getUpdates and getLatest return the live collections, so changes made through them alter
 * this object. Lookups return 0 for an empty or unknown device id.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** POJO to exchange session data during sync */
public class SyncSessions {
    private HashMap<String, Long> latest;
    private List<PlaySession> updates;
    public SyncSessions() {
        latest = new HashMap<>();
        updates = new ArrayList<>();
    }

    public void addToUpdates(PlaySession playSession) {
        updates.add(playSession);
    }

    List<PlaySession> getUpdates() {
        return updates;
    }
    Map<String, Long> getLatest() { return latest; }

    public boolean hasUpdates() {
        return !updates.isEmpty();
    }

    //Get latest start Time for a session using the device ID
    public long getStartTimeByDeviceId(String deviceId) {
        if(!TextUtils.isEmpty(deviceId) && latest != null && latest.containsKey(deviceId)) {
            return latest.get(deviceId);
        }
        return 0;
    }

    public void updateLatest(String deviceId, long startTime) {
        latest.put(deviceId, startTime);
    }
}
