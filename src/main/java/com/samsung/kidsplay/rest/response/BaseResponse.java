/*
 * Subclasses add their own reply fields and inherit this pair. @SerializedName maps the JSON keys
 * success and error onto the m-prefixed fields, so renaming the fields does not change the wire
 * format.
 */
package com.samsung.kidsplay.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every server reply may carry: a success flag and an error message. The API classes set
 * the flag themselves after judging a reply, so a reply the server leaves it out of reads false.
 */
public class BaseResponse {

    @SerializedName("success")
    private boolean mSuccess;

    /**
     * The server's error text, shown to the user as is; null when the reply has none.
     */
    @SerializedName("error")
    private String mError;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }
}
