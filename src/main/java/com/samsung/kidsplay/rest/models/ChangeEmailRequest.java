/*
 * A write-only request body. Gson sends each field under its own snake_case name, so renaming a
 * field changes the key the server receives.
 */
package com.samsung.kidsplay.rest.models;

/**
 * Body of the change-email call: the current password and the old and new addresses.
 */
public class ChangeEmailRequest {

    private String password;

    private String old_email;

    private String new_email;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldEmail(String oldEmail) {
        this.old_email = oldEmail;
    }

    public void setNewEmail(String newEmail) {
        this.new_email = newEmail;
    }
}
