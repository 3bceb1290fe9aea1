/*
 * Gson fills user_id and email_id from the reply, and BaseResponse supplies success and error.
 * With no setters, only parsing sets the account fields.
 */
package com.samsung.kidsplay.rest.models;

import com.samsung.kidsplay.rest.response.BaseResponse;

/**
 * Reply to a secret-code check: the account the code belongs to, or an error.
 */
public class VerifySecretCode extends BaseResponse {

    private String user_id;

    private String email_id;

    public String getUser_id() {
        return user_id;
    }

    public String getEmail_id() {
        return email_id;
    }
}
