/*
 * Gson fills secret, BaseResponse supplies success and error, and secret has no setter.
 */
package com.samsung.kidsplay.rest.response;

/**
 * Reply to a forgot-password request. A non-empty secret means the reset code was issued.
 */
public class ForgotPasswordResponse extends BaseResponse {

    private String secret;

    public String getSecret() {
        return secret;
    }
}
