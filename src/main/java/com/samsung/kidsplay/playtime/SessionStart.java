/*
 * Maps device ids to their latest session start time. A lookup returns 0 for an empty id, an
 * unknown id or a null map. The map constructor keeps the caller's map itself, so update writes
 * into that same map.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionStart {
    private Map<String, Long> sessionStartTimes;

    public SessionStart() {
        sessionStartTimes = new HashMap<>();
    }

    public SessionStart(Map<String, Long> startTime) {
        this.sessionStartTimes = startTime;
    }

    //Get latest start Time for a session using the device ID
    public long getStartTimeByDeviceId(String deviceId) {
        if(!TextUtils.isEmpty(deviceId) && sessionStartTimes != null && sessionStartTimes.containsKey(deviceId)) {
            return sessionStartTimes.get(deviceId);
        }
        return 0;
    }

    public void update(String deviceId, long startTime) {
        sessionStartTimes.put(deviceId, startTime);
    }
}
