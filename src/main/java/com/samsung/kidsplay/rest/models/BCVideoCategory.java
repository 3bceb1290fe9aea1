/*
 * Gson fills name, destplaylist and custom_fields from the video config. localizedNames is the
 * only field filled on the device, by VideoCatalog reading the custom fields, so a freshly parsed
 * category holds an empty map rather than null.
 */
package com.samsung.kidsplay.rest.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One video category of a territory in the video config: its default name, the playlist holding
 * its videos, and custom fields whose "localized_name_<lang>" entries give the localized names.
 */
public class BCVideoCategory {

    private String name;

    private String destplaylist;

    /**
     * Keys are kept exactly as the config sends them. The field stays null when the config gives
     * this category no custom fields.
     */
    private Map<String, String> custom_fields;

    /**
     * Not sent by the server; VideoCatalog fills it from the custom fields. Starts empty so it can
     * be added to.
     */
    private Map<String, String> localizedNames = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getDestplaylist() {
        return destplaylist;
    }

    public Map<String, String> getCustom_fields() {
        return custom_fields;
    }

    public Map<String, String> getLocalizedNames() {
        return localizedNames;
    }

    /**
     * Replaces the whole map instead of merging into it, and a null passed here is what
     * getLocalizedNames then returns.
     */
    public void setLocalizedNames(Map<String, String> localizedNames) {
        this.localizedNames = localizedNames;
    }
}
