/*
 * Immutable holder for a speed-bump notice: the action that triggered it, plus the app, its type
 * and the child.
 */
package com.samsung.kidsplay.appmanager;

public class ShowSpeedBumpEvent {

    public enum Type {
        UNKNOWN,
        DOWNLOAD,
        ADD_TO_FAVORITES,
        RECOMMENDED,
        RECOMMENDED_VIDEO
    }

    /**
     * Stored from the constructor's action argument.
     */
    public final Type eventType;
    public final String appId;
    public final String appType;
    public final String childId;

    public ShowSpeedBumpEvent(Type action, String appId, String appType, String childId) {
        this.eventType = action;
        this.appId = appId;
        this.appType = appType;
        this.childId = childId;
    }
}
