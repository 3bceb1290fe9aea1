/*
 * Immutable value pairing a child id with a DeviceApp and a boolean add flag, all set once in the
 * constructor.
 */
package com.samsung.kidsplay.parentcontrol;

import com.samsung.kidsplay.appmanager.DeviceApp;

public class WhitelistedAppEvent {
    public final String childId;
    public final DeviceApp deviceApp;
    public final boolean add;

    public WhitelistedAppEvent(String childId, DeviceApp deviceApp, boolean add) {
        this.childId = childId;
        this.deviceApp = deviceApp;
        this.add = add;
    }
}
