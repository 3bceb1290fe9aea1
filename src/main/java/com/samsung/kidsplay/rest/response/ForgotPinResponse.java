/*
 * Not a Gson type: ForgotPinAPI sets both fields. Only isError can be read back, since the message
 * has no getter.
 */
package com.samsung.kidsplay.rest.response;

/**
 * Result of a forgot-PIN request, built by ForgotPinAPI (the server answers only a Boolean).
 */
public class ForgotPinResponse {

    private boolean mError;

    private String mErrorMessage;

    public boolean isError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
