/*
 * Wraps one APKVersion under the APK field; toString prints it after a ClassPojo label, showing
 * null when unset.
 */
package com.samsung.kidsplay.rest.models.sync;

/**
 * Holds APK version information.
 */
public class AppVersions {
    private APKVersion APK;

    public APKVersion getAPK() {
        return APK;
    }

    public void setAPK(APKVersion APK) {
        this.APK = APK;
    }

    @Override
    public String toString() {
        return "ClassPojo [APK = " + APK + "]";
    }
}
