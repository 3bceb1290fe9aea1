/*
 * Gson sends the four fields under their own names, so renaming a field changes the JSON key.
 * There are only setters because the object is built and sent, never read back here.
 */
package com.samsung.kidsplay.rest.models;

/**
 * Body shared by the forgot-password, verify-secret and change-password calls. Each call fills
 * only the fields it needs; unset fields stay null and Gson leaves them out.
 */
public class ForgetPasswordRequest {

    private String email_id;

    private String secret;

    private String new_password;

    private String old_password;

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }
}
