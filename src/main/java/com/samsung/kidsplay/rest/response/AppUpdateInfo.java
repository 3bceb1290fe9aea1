/*
 * Gson fills forceUpdate and description from the app server. The update check then attaches the
 * store's answer through setmStubVersionInfo, so one object carries both for the update prompt.
 */
package com.samsung.kidsplay.rest.response;

import java.util.HashMap;

/**
 * The app server's answer to "is an update from this version to the store's version needed":
 * whether it must be forced, and a description of the update keyed by language code. The store's
 * version is attached by the update check, not sent by the server.
 */
public class AppUpdateInfo {

    private boolean forceUpdate;

    /**
     * Null when the reply has no description key.
     */
    private HashMap<String, String> description;

    /**
     * transient, so Gson neither reads nor writes it.
     */
    private transient StubVersionInfo mStubVersionInfo;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public HashMap<String, String> getDescription() {
        return description;
    }

    public StubVersionInfo getmStubVersionInfo() {
        return mStubVersionInfo;
    }

    public void setmStubVersionInfo(StubVersionInfo stubVersionInfo) {
        mStubVersionInfo = stubVersionInfo;
    }
}
