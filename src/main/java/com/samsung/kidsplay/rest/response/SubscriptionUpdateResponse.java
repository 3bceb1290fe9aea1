package com.samsung.kidsplay.rest.response;

/**
 * Reply to a subscription update: the success flag plus a message to show the user.
 */
public class SubscriptionUpdateResponse extends BaseResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
