/*
 * A read-only holder that Gson fills from the reply's error object. code suits branching in code,
 * and message suits display to the user.
 */
package com.samsung.kidsplay.rest.response;

/**
 * The "error" object of a failed card-token reply (see StripeErrorInfo): a machine code such as
 * "expired_card" and a message fit to show the user.
 */
public class StripeError {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
