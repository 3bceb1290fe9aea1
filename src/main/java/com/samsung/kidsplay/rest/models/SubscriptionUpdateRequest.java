/*
 * A write-only body for a subscription update, with each field sent under its own snake_case name.
 * Fields have no defaults, so an update sent without setPlan carries no plan key at all.
 */
package com.samsung.kidsplay.rest.models;

/**
 * Body of the subscription update call. plan is "monthly", "annual" or "cancel"; token_id is the
 * card token and coupon a promo code, both left out when null.
 */
public class SubscriptionUpdateRequest {

    private String user_id;

    private String token_id;

    private String country_code;

    private String plan;

    private String coupon;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
