/*
 * Adds account type, email id and user id to BaseResponse. Gson's @SerializedName binds the JSON
 * keys account_type, email_id and user_id to the m-prefixed fields.
 */
package com.samsung.kidsplay.rest.response;

import com.google.gson.annotations.SerializedName;

public class AccountTypeResponse extends BaseResponse {
    @SerializedName("account_type")
    private String mAccountType;

    @SerializedName("email_id")
    private String mEmailId;

    @SerializedName("user_id")
    private String mUserId;


    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getEmailId() {
        return mEmailId;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is required here.
     */
    public void setEmailId(String mEmailId) {
        this.mEmailId = mEmailId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
