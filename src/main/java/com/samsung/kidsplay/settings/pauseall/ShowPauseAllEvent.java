/*
 * Immutable event carrying an app id and an app type.
 */
package com.samsung.kidsplay.settings.pauseall;

public class ShowPauseAllEvent {

    public final String appId;
    public final String appType;

    public ShowPauseAllEvent(String inId, String type) {
        appId = inId;
        appType = type;
    }
}
