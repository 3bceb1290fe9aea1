/*
 * Receives Kids Home broadcasts that KHManager registers for and turns them into mode changes and
 * session events. A default-home change updates KHManager's mode and records an exit event when KH
 * is left. A state change is acted on only while a user is signed in: it becomes a resume,
 * sleep-start or sleep-end event, and a resume is also posted on the EventBus as
 * KHAppResumedEvent.
 */
package com.samsung.kidsplay.kidshome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks up system notifications and broadcast received from the Kids Home App like if it is switched to, switched off etc
 */

public class KHReceiver extends BroadcastReceiver {

    // keys to listen to below: 1) launcher being switched to (from KH app) 2) state change
    public static final String ACTION_KIDS_HOME_CHANGE = "com.sec.android.app.kidshome.action.DEFAULT_HOME_CHANGE";
    /**
     * Boolean extra of the home-change broadcast; a missing extra reads as false, which is treated
     * as leaving KH.
     */
    public static final String KEY_IS_KIDS_HOME = "kids_home_mode";

    public static final String ACTION_KH_STATE_CHANGE = "com.sec.android.app.kidshome.action.STATE_CHANGE";
    public static final String KEY_STATE_CHANGE = "state_change";

    /**
     * Set by the constructor through the application's component; onReceive reads it only for
     * state changes.
     */
    @Inject
    SKSessionManager mSessionManager;

    public KHReceiver() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            final String intentAction = intent.getAction();
            if (intentAction == null) {
                Ln.e(KHManager.COMMON_TAG + " " + "onReceive null action. Ignored");
                return;
            }
            // Action strings and state values are compared ignoring case.
            if (intentAction.equalsIgnoreCase(ACTION_KIDS_HOME_CHANGE)) {
                onKHHomeChange(intent.getBooleanExtra(KEY_IS_KIDS_HOME, false));
            } else if (intentAction.equalsIgnoreCase(ACTION_KH_STATE_CHANGE)) {
                String state = intent.getStringExtra(KEY_STATE_CHANGE);
                Ln.i(KHManager.COMMON_TAG + " " + "onReceive " + KEY_STATE_CHANGE + " = " + state );

                // Home changes above are handled regardless of sign-in; only state changes need a
                // signed-in session.
                if (!mSessionManager.isSignedIn()) {
                    Ln.v(KHManager.COMMON_TAG +" onReceive -> not signed in -> ignoring com.sec.android.app.kidshome.action.STATE_CHANGE");
                    return;
                }
                if ("app_resumed".equalsIgnoreCase(state)) {
                    onKHResumed();
                } else if ("sleep_started".equalsIgnoreCase(state)) {
                    onKHTimeout(true);
                } else if ("sleep_exited".equalsIgnoreCase(state)) {
                    onKHTimeout(false);
                } else {
                    Ln.w(KHManager.COMMON_TAG + " onReceive -> UNHANDLED state " + state);
                }
             } else {
                Ln.w(KHManager.COMMON_TAG + " onReceive -> UNHANDLED action " + intentAction);
            }
        }
    }

    private void onKHHomeChange(boolean isKH) {
        final boolean isKHModeCurr = KHManager.INSTANCE.isKHMode();

        Ln.d(KHManager.COMMON_TAG + " onKHAppHomeChange received:" + isKH + " current KHmode " + isKHModeCurr);
        // ignore if not changing KH mode
        if (isKH && isKHModeCurr || !isKH && !isKHModeCurr ) {

            Ln.w(KHManager.COMMON_TAG + " onKHHomeChange -> received same KH mode as current mode.. Ignoring...");
            return;
        }

        KHManager.INSTANCE.setKHMode(isKH);
        // Leaving KH records a KHExit session event; entering records nothing here.
        if (!isKH) {
            PlaySessionsTracker.sendSessionEvent("KHExit");
        }
    }

    private void onKHResumed() {

        Ln.d(KHManager.COMMON_TAG +" onKHResumed");
        PlaySessionsTracker.sendSessionEvent("KHAppResumed");
        EventBus.getDefault().post(new KHAppResumedEvent());
    }

    private void onKHTimeout(boolean isSleepStarted) {
        Ln.d(KHManager.COMMON_TAG +" onKHTimeout " + isSleepStarted);
        if (isSleepStarted) {
            PlaySessionsTracker.sendSessionEvent("KHSleepStarted");
        } else {
            PlaySessionsTracker.sendSessionEvent("KHSleepExited");
        }
    }
}
