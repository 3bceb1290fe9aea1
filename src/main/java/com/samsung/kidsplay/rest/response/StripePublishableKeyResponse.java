/*
 * Holds a single publishable key string alongside BaseResponse data, set and read through plain
 * accessors.
 */
package com.samsung.kidsplay.rest.response;

public class StripePublishableKeyResponse extends BaseResponse {
    private String mPublishableKey;

    public void setPublishableKey(String publishableKey) {
        mPublishableKey = publishableKey;
    }

    public String getPublishableKey() {
        return mPublishableKey;
    }
}
