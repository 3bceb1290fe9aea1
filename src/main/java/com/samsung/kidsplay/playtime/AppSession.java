/*
 * Keeps one playtime session record as a JSON object stored in shared preferences under a single
 * key. Every handler reloads the object, changes some fields and writes the whole object back, so
 * no state is kept in memory between calls. onResume starts a session on the first run or after a
 * recorded exit. onExit and onCrash set the exit flag, and the screen handlers start and end
 * sessions directly. endSession works out elapsed seconds from the stored start time and then
 * zeroes the start time and the app counter.
 */
package com.samsung.kidsplay.playtime;

import android.os.SystemClock;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;

import javax.inject.Inject;

import org.json.JSONObject;

public class AppSession {
    private static final String TAG = "AppSession";

    @Inject
    SKSessionManager mSessionManager;

    /**
     * Preference key for the whole state object; the other constants are field names inside that
     * object or values recorded as the end method.
     */
    static final String APP_SESSION_STATE = "AppSessionState";

    static final String SCREEN_OFF = "screen_off";
    static final String EXIT = "exit";
    static final String SESSION_END = "session_end";
    static final String SESSION_END_METHOD = "session_end_method";
    static final String NUM_APPS_RUN = "num_apps_run";
    static final String ELAPSED_TIME = "elapsed_time";
    static final String START_TIME = "start_time";
    static final String BDIDRUN = "bDidRun";
    static final String BDIDEXIT = "bDidExit";


    /**
     * Static, so it can run without an instance; it only sets the exit flag, so the next onResume
     * starts a new session. Any exception is swallowed.
     */
    public static void onCrash() {
        try {
            JSONObject appSessionState = load();
            appSessionState.put(BDIDEXIT, true);
            save(appSessionState);
        }
        catch (Exception e) {
        }
    }

    /**
     * A missing key gives the empty default string, which fails to parse, so callers get an empty
     * object and rely on the opt* defaults.
     */
    private static JSONObject load() {
        String appStateString = SharedPreferenceHelper.INSTANCE.getString(APP_SESSION_STATE, "");

        JSONObject state;
        try {
            state = new JSONObject(appStateString);
        }
        catch (Exception ignored) {
            state = new JSONObject();
        }

        return state;
    }

    /**
     * Writes the whole serialized object, replacing the earlier state.
     */
    private static void save(JSONObject state) {
        try {
            String appStateString = state.toString();

            SharedPreferenceHelper.INSTANCE.putString(APP_SESSION_STATE, appStateString);
        }
        catch (Exception e) {
        }
    }

    /**
     * Example: on the first run bDidRun is false, so it is stored as true and a session starts.
     * After an exit, bDidExit is true, so it is cleared and a session starts. Otherwise the stored
     * start time is kept.
     */
    public void onResume() {
        try {
            JSONObject appSessionState = load();

            // store bDidRun so that on startup we can tell app was run
            boolean bDidRun = appSessionState.optBoolean(BDIDRUN, false);
            if (!bDidRun) {
                appSessionState.put(BDIDRUN, true);
                save(appSessionState);
            }

            boolean bExited = appSessionState.optBoolean(BDIDEXIT, false);
            if (bExited) {
                // Uses the same object saved just above, so both flag changes end up persisted.
                appSessionState.put(BDIDEXIT, false);
                save(appSessionState);
            }

            boolean bStart;

            // start a new session after an exit or on the first run
            bStart = bExited;

            bStart |= !bDidRun;

            if (bStart)
                startSession();
        } catch (Exception e) {
        }
    }

    /**
     * The exit flag is saved before endSession reloads the state, so the object it saves back
     * keeps that flag.
     */
    public void onExit() {
        try {
            JSONObject appSessionState = load();
            appSessionState.put(BDIDEXIT, true);
            save(appSessionState);
        } catch (Exception e) {
        }
        endSession(EXIT);
    }

    public void onScreenOn() {
        startSession();
    }

    public void onScreenOff() {
        endSession(SCREEN_OFF);
    }

    /**
     * The count is read, incremented and saved back; endSession resets it to 0.
     */
    public void incAppCount() {
        try {
            JSONObject appSessionState = load();
            int numAppsRun = appSessionState.optInt(NUM_APPS_RUN, 0);
            numAppsRun++;
            appSessionState.put(NUM_APPS_RUN, numAppsRun);
            save(appSessionState);
        } catch (Exception e) {
        }
    }

    private void startSession() {
        try {
            JSONObject appSessionState = load();
            // Milliseconds since boot, so the start time is not affected by wall-clock changes.
            long now = SystemClock.elapsedRealtime();
            appSessionState.put(START_TIME, now);
            save(appSessionState);
        } catch (Exception e) {
        }
    }

    private void endSession(String method) {
        try {
            JSONObject appSessionState = load();

            // a zero start time means the session was already ended
            long startTime = appSessionState.optLong(START_TIME);

            // optLong returns 0 when the field is absent, and endSession itself writes 0, so a
            // second end with no new start does nothing.
            if (startTime > 0) {
                long endTime = SystemClock.elapsedRealtime();
                long timeDiff = endTime - startTime;
                // Example: start 10,000 ms and end 75,500 ms give 65,500 ms, which integer
                // division turns into 65 s.
                long timeSec = timeDiff / 1000L;

                JSONObject sessionEnd = new JSONObject();
                sessionEnd.put(SESSION_END_METHOD, method);

                int numAppsRun = appSessionState.optInt(NUM_APPS_RUN, 0);
                sessionEnd.put(NUM_APPS_RUN, numAppsRun);

                sessionEnd.put(ELAPSED_TIME, timeSec);
                // Zeroing both fields closes the session, so later app launches count toward the
                // next one.
                appSessionState.put(NUM_APPS_RUN, 0);
                appSessionState.put(START_TIME, 0);
                save(appSessionState);
            }
        } catch (Exception e) {
        }
    }
}
