/*
 * Loads three JSON values from shared preferences with Gson when constructed: the list of play
 * sessions, the per-device latest start times and the last session. It keeps them in memory and
 * writes them back in save. add only appends to the in-memory list, so save must follow for a new
 * session to outlive this object. save first drops sessions that started more than 61 days before
 * now, then writes the pruned list, the start-time map and the final list entry. The static clear
 * writes null under the same three keys and does not touch any instance already loaded, so a later
 * save from such an instance writes its state back.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class PlaySessionsInternal {
    private static final String PLAY_SESSIONS= "PlaySessions";
    private static final String LAST_PLAY_SESSION = "LastPlaySession";
    private static final String PLAY_LATEST = "PlayLatest";

    // Purge session records older than about 2 months (61 days)
    static final long TWO_MONTH_IN_SEC =  60 * 60 * 24 * 61;

    List<PlaySession> mSessions;
    /**
     * Stays null when nothing is stored under the last-session key.
     */
    PlaySession mLastPlaySession;
    SessionStart mLatest;

    public PlaySessionsInternal() {
        String json = SharedPreferenceHelper.INSTANCE.getString(PLAY_SESSIONS, "");
        Ln.v("PlaySessionsInternal retrieve - sessions:" + json);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PlaySession objects rather than untyped maps.
            mSessions = new Gson().fromJson(json, new TypeToken<ArrayList<PlaySession>>(){}.getType());
        } else {
            mSessions = new ArrayList<>();
        }
        json = SharedPreferenceHelper.INSTANCE.getString(PLAY_LATEST, "");
        Ln.v("PlaySessionsInternal - retrieve latest start time:" + json);
        if (!TextUtils.isEmpty(json)) {
            mLatest = new Gson().fromJson(json, SessionStart.class);
        } else {
            mLatest = new SessionStart();
        }
        json = SharedPreferenceHelper.INSTANCE.getString(LAST_PLAY_SESSION, "");
        Ln.v("PlaySessionsInternal - retrieve last session :" + json);
        if (!TextUtils.isEmpty(json)) {
            mLastPlaySession = new Gson().fromJson(json, PlaySession.class);
        }
    }

    static void clear() {
        Ln.i("clear");
        SharedPreferenceHelper.INSTANCE.putString(PLAY_SESSIONS, null);
        SharedPreferenceHelper.INSTANCE.putString(LAST_PLAY_SESSION, null);
        SharedPreferenceHelper.INSTANCE.putString(PLAY_LATEST, null);
    }

    /**
     * Duplicate ids across sessions collapse into one entry, and only sessions currently in memory
     * count.
     */
    HashSet<String> getKnownIds() {
        HashSet<String> ids = new HashSet<>();

        int n = mSessions.size();
        for (int i = 0; i < n; ++i) {
            ids.add(mSessions.get(i).getId());
        }
        return ids;
    }

    void save() {
        Ln.d("save");

        //Clean old sessions
        long now = (new Date()).getTime() / 1000L;
        // Start times must be epoch seconds to compare with this cutoff. For example, now =
        // 10,000,000 gives a cutoff of 4,729,600, and a session starting exactly at the cutoff is
        // kept because the test is >=.
        long oldies = now - TWO_MONTH_IN_SEC;
        List<PlaySession> newSessions = new ArrayList<>();
        int n = mSessions.size();

        for (int i = 0; i < n; ++i) {
            PlaySession playSession = mSessions.get(i);
            if (playSession.getStartTime() >= oldies) {
                newSessions.add(playSession);
            }
        }

        // The field gets a new list, so a caller still holding the old list reference does not see
        // the pruning.
        mSessions = newSessions;

        Gson gson = new Gson();
        String json = gson.toJson(mSessions);

        SharedPreferenceHelper.INSTANCE.putString(PLAY_SESSIONS, json);
        Ln.i("save play sessions: " + json);

        if (mLatest != null) {
            String start_times = gson.toJson(mLatest);
            if (!TextUtils.isEmpty(start_times)) {
                SharedPreferenceHelper.INSTANCE.putString(PLAY_LATEST, start_times);
                Ln.i("save latest session start times : " + start_times);
            }
        }

        // The last session is the final entry in list order after pruning. If every session was
        // pruned, the previously stored last session is left as it was.
        if (!mSessions.isEmpty()) {
            PlaySession lastSession = mSessions.get(mSessions.size() - 1);
            String lastPlaySession = gson.toJson(lastSession);
            SharedPreferenceHelper.INSTANCE.putString(LAST_PLAY_SESSION, lastPlaySession);
            Ln.i("save last session " + lastPlaySession);
        } else {
            Ln.w("save - no last session - not saving");
        }
    }

    /** Adds to in-memory list. Does not persist until next save.*/
    void add(PlaySession sessions) {
        // No check for an existing id, so adding the same session twice stores it twice.
        mSessions.add(sessions);
    }

}
