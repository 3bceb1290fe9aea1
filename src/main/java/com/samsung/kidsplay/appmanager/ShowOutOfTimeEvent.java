/*
 * Immutable holder of the app id and type attached to an out-of-time notice.
 */
package com.samsung.kidsplay.appmanager;

public class ShowOutOfTimeEvent {

    public final String appId;
    public final String appType;

    public ShowOutOfTimeEvent(String appId, String appType) {
        this.appId = appId;
        this.appType = appType;
    }
}
