/*
 * simple-xml builds the object from the store's XML. Because strict is false and every element is
 * optional, a missing element leaves its field at 0 or null. isUpdateAvailable compares only
 * resultCode with the constant, so any answer other than 2, including a missing resultCode that
 * reads 0, counts as no update.
 */
package com.samsung.kidsplay.rest.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The app store's update-check answer (XML), read with simple-xml. resultCode 2 means the store
 * has a newer version, given by versionCode and versionName; 1 means none, 0 that the store does
 * not carry the app. Unknown elements are ignored.
 */
@Root(name = "result", strict = false)
public class StubVersionInfo {

    public static final int RESULT_UPDATE_AVAILABLE = 2;

    @Element(name = "resultCode", required = false)
    private int resultCode;

    @Element(name = "versionCode", required = false)
    private int versionCode;

    @Element(name = "versionName", required = false)
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isUpdateAvailable() {
        return resultCode == RESULT_UPDATE_AVAILABLE;
    }
}
