/*
 * A plain holder that Gson serializes into sync and update requests. toString lists both fields
 * for logging.
 */
package com.samsung.kidsplay.rest.models.sync;

/**
 * The installed app's version, sent with sync and update requests.
 */
public class APKVersion {

    private int versionCode;

    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // The output starts with a generic prefix rather than the class name, so searches in the
        // logs must use that text.
        return "ClassPojo [versionCode = " + versionCode + ", versionName = " + versionName + "]";
    }
}
