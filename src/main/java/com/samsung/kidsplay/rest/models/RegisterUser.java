/*
 * One class serves as both request and reply. The setters fill email_id and password before
 * sending, Gson fills user_id and email_id from the reply, and BaseResponse adds success and
 * error. hasValidInfo decides whether the object counts as a signed-in record.
 */
package com.samsung.kidsplay.rest.models;

import android.text.TextUtils;

import com.samsung.kidsplay.rest.response.BaseResponse;

/**
 * Body of the register and login calls and also their reply: the app sends email_id and password,
 * and the server answers with the account's user_id and email_id. Also kept as the legacy sign-in
 * record in LegacyStorage.
 */
public class RegisterUser extends BaseResponse {

    private String email_id;

    private String password;

    private String user_id;

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * True when both the e-mail and the user id are present, which is all a signed-in session
     * needs.
     */
    public boolean hasValidInfo() {
        // TextUtils.isEmpty treats null and "" alike. A record with an e-mail but an empty or
        // missing user id therefore fails the check.
        return !TextUtils.isEmpty(email_id) && !TextUtils.isEmpty(user_id);
    }
}
