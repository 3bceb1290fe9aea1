/*
 * Video search results that add a success flag, a from-search flag and a result count to
 * BrightCoveVideos.
 */
package com.samsung.kidsplay.rest.models;

import com.google.gson.annotations.SerializedName;

public class BrightCoveVideoSearch extends BrightCoveVideos {

    private boolean mSuccess;
    private boolean mFromSearch;

    /**
     * The count arrives under JSON key "count" and stays a string, with no numeric parsing here.
     */
    @SerializedName("count")
    private String count;

    public BrightCoveVideoSearch() {
    }

    /**
     * Both success methods override the parent's and use this class's own mSuccess field.
     */
    @Override
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void setSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    public boolean isFromSearch() {
        return mFromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        this.mFromSearch = fromSearch;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
