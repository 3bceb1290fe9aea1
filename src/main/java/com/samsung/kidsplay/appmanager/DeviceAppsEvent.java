/*
 * An EventBus payload holding the device apps list, where hasApps is false for a null or empty
 * list.
 */
package com.samsung.kidsplay.appmanager;

import java.util.List;

/**
 * Event posted using EventBus with the apps found on the device.
 */
public class DeviceAppsEvent {
    public final List<DeviceApp> apps;

    public DeviceAppsEvent(List<DeviceApp> apps) {
        this.apps = apps;
    }

    public boolean hasApps() {
        return apps != null && !apps.isEmpty();
    }
}
