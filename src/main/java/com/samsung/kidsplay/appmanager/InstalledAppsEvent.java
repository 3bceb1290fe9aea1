/*
 * An EventBus payload with the installed apps and a success flag. The one-argument constructor
 * assumes success, and hasApps is false for a null or empty list.
 */
package com.samsung.kidsplay.appmanager;

import java.util.List;

public class InstalledAppsEvent {
    public final List<InstalledApp> apps;
    public final boolean success;

    public InstalledAppsEvent(List<InstalledApp> apps) {
        this.apps = apps;
        this.success = true;
    }

    public InstalledAppsEvent(List<InstalledApp> apps, boolean success) {
        this.apps = apps;
        this.success = success;
    }

    public boolean hasApps() {
        return apps != null && !apps.isEmpty();
    }
}
