/*
 * Holds an email id for a request, with a setter and getter over one field.
 */
package com.samsung.kidsplay.rest.models;

public class AccountTypeRequest {
    private String email_id;

    public void setEmailId(String emailId) {
        this.email_id = emailId;
    }

    public String getEmailId() {
        return email_id;
    }
}
