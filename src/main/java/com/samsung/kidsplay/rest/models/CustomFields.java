/*
 * Content metadata fields, including allow and deny user groups that are stored as comma-separated
 * strings and returned as trimmed lists. Provider, storage location and destination playlist are
 * plain string fields. They can be read and written either directly, because they are public, or
 * through accessors.
 */
package com.samsung.kidsplay.rest.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class CustomFields {
    private String allowusergroups;
    private String denyusergroups;

    @SerializedName("provider") public String provider;

    @SerializedName("original_s3_location") public String original_s3_location;

    @SerializedName("destplaylist") public String destplaylist;

    /**
     * Null or empty input gives null rather than an empty list. Group.shouldShowThisContent treats
     * a null list as no restriction. For example, "a, b ,c" gives [a, b, c]. Trailing commas are
     * dropped by split, and "a,,b" keeps an empty middle entry. The list is backed by the array,
     * so it is fixed-size.
     */
    private List<String> getUserGroupList(String groups) {
        if (TextUtils.isEmpty(groups)) {
            return null;
        }

        String[] groupArray = groups.split(",");
        for (int i=0 ; i<groupArray.length; i++) {
            groupArray[i] = groupArray[i].trim();
        }

        return Arrays.asList(groupArray);
    }

    /**
     * Both getters parse the stored string again on each call, so each call returns a new list.
     */
    public List<String> getAllowUserGroups() {
        return getUserGroupList(allowusergroups);
    }

    public List<String> getDenyUserGroups() {
        return getUserGroupList(denyusergroups);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String p) {
        provider = p;
    }

    public String getOriginal_s3_location() {
        return original_s3_location;
    }

    public void setOriginal_s3_location(String url) {
        original_s3_location = url;
    }

    public String getDestplaylist() {
        return destplaylist;
    }

    public void setDestplaylist(String playlist) {
        destplaylist = playlist;
    }
}
