/*
 * Holds a device app's package name, label and first install time. The whitelisted flag is the
 * only field that can change after construction.
 */
package com.samsung.kidsplay.appmanager;

public class DeviceApp {

    public final String packageName;
    public final String name;
    public final long firstInstallTime;
    private boolean whiteListed;

    public DeviceApp(String packageName, String name, boolean whitelisted, long firstInstallTime) {
        this.packageName = packageName;
        this.name = name;
        this.whiteListed = whitelisted;
        this.firstInstallTime = firstInstallTime;
    }

    public boolean isWhiteListed() {
        return this.whiteListed;
    }

    public void setWhitelisted(boolean value) {
        this.whiteListed = value;
    }
}
