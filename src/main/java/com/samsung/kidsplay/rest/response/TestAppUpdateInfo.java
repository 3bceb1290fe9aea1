/*
 * Mirrors StubVersionInfo's version elements plus currentVersionCode, under its own root element.
 * strict = false lets the file hold other elements, and since every element is optional, an absent
 * versionName reads null.
 */
package com.samsung.kidsplay.rest.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A test override of the store's update-check answer, read with simple-xml from a file on the
 * device (see AppManagerInternal.getSamsungStubAPITestInfo). Any element left out keeps its
 * default, so a file can fake just the store's version, or the installed one too.
 * <pre>
 * &lt;updateOverride&gt;
 *     &lt;versionCode&gt;200&lt;/versionCode&gt;
 *     &lt;versionName&gt;2.0.0&lt;/versionName&gt;
 *     &lt;currentVersionCode&gt;100&lt;/currentVersionCode&gt;
 * &lt;/updateOverride&gt;
 * </pre>
 */
@Root(name = "updateOverride", strict = false)
public class TestAppUpdateInfo {

    /**
     * The store version to report; 0 when not given.
     */
    @Element(name = "versionCode", required = false)
    private int versionCode;

    @Element(name = "versionName", required = false)
    private String versionName;

    /**
     * The installed version to report instead of the real one; 0 when not given.
     */
    @Element(name = "currentVersionCode", required = false)
    private int currentVersionCode;

    /**
     * Reads 200 for the sample file above, a store version newer than the installed 100 the same
     * file reports.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }
}
