/*
 * Gson fills user_id, which stays null when the reply has none. account_type is only set on the
 * device and has no getter here.
 */
package com.samsung.kidsplay.rest.response;

/**
 * Reply to the (deprecated) user-exists check: the user id of the account, if any. On error
 * UserExistsAPI echoes the account type it asked about.
 */
public class UserExistsResponse extends BaseResponse {

    private String user_id;

    private String account_type;

    public String getUser_id() {
        return user_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }
}
