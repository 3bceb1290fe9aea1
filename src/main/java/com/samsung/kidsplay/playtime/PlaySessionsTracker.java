/*
 * Forwards every call to TimeStore, TimeMonitor or PlaySessionsInternal and keeps no state of its
 * own, so which instance is used makes no difference. Session lists, the active child and sync
 * data are read and written through TimeStore. Starting, ending and events go to TimeMonitor, and
 * clearing goes to PlaySessionsInternal.clear.
 */
package com.samsung.kidsplay.playtime;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Provides access to stored play sessions */
public class PlaySessionsTracker {

    public PlaySessionsTracker() {}

    public static void clearSessions() {
        PlaySessionsInternal.clear();
    }

    public static String getActiveChild() {
        return TimeStore.getActiveChild();
    }

    public void setActiveChild( String child ) {
        TimeStore.setActiveChild(child);
    }

    public static List<PlaySession> getAllSessions() {
        // Passes null as the child, whereas getSessionsForChild never forwards a null or empty
        // child.
        return TimeStore.getPlaySessions(null);
    }

    public static List<PlaySession> getSessionsForChild(String child ) {
        // A null or empty child gives a fresh empty list without reaching the store.
        if (TextUtils.isEmpty(child)) {
            return new ArrayList<>();
        }
        return TimeStore.getPlaySessions(child);
    }

    public  List<PlaySession> getSessionsForActiveChild() {
            String activeChild = TimeStore.getActiveChild();
            // The active child is forwarded as is, even when empty, unlike getSessionsForChild.
            return TimeStore.getPlaySessions(activeChild);
    }

    public static SyncSessions getSyncSessions() {
        return TimeStore.getSyncSessions();
    }

    public static void setSyncSessions(SyncSessions syncSessions) {
        TimeStore.setSyncSessions(syncSessions);
    }

    public void startSession(String child, String device, String type, int age, boolean allowed) {
        TimeMonitor.doStartSession(child, device, type, age, allowed);
    }

    public static void endSessionIfAny() {
        TimeMonitor.doEndSessionIfAny();
    }

    public static void sendSessionEvent(String event) {
        TimeMonitor.doSessionEvent(event);
    }

    public void savePlaySession(String appId, int start, int elapsed) {
        TimeStore.savePlaySession(appId, start, elapsed);
    }

    /** Stores a video session */
    public void saveVideoSession(String videoId, int start, int elapsed, String videoName, String thumbnailUrl, String subjectArea) {
        TimeStore.saveVideoSession(videoId, start, elapsed, videoName, thumbnailUrl, subjectArea);
    }

    /** Sums the elapsed time of all sessions of a child */
    public static int calculateRemainingPlayTime(String child) {

        // An empty child yields 0 because getSessionsForChild returns an empty list. Otherwise
        // elapsed times are summed, for example sessions of 120 and 300 give 420.
        List<PlaySession> sessions = getSessionsForChild(child);
        int elapsed = 0;
        if (sessions != null && sessions.size() > 0) {
            for (PlaySession session : sessions) {
                elapsed += session.getElapsedTime();
            }
        }
        return elapsed;
    }

}
