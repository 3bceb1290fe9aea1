/*
 * Wraps a launch result so listeners can tell success, the ERR_NO_TARGET case and other failures
 * apart.
 */
package com.samsung.kidsplay.appmanager;

public class ShowContentLaunchErrorEvent {
    public final AppManager.LaunchResult result;

    public ShowContentLaunchErrorEvent(AppManager.LaunchResult result) {
        this.result = result;

    }

    public boolean errNotSKApp() {
        return result == AppManager.LaunchResult.ERR_NO_TARGET;
    }
    public boolean isError() {
        // A null result also counts as an error.
        return result != AppManager.LaunchResult.SUCCESS;
    }
}
