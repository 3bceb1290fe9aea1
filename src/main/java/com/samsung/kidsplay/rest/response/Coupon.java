/*
 * Gson fills every field from the billing service's coupon object, and only success is written
 * afterwards, by CouponAPI. percent_off and amount_off describe the discount, while valid and the
 * redemption counts describe whether the code can still be used.
 */
package com.samsung.kidsplay.rest.response;

/**
 * A promo code as the billing service describes it, returned by the coupon call and carried in
 * the subscription info. Not a BaseResponse: on failure error is the billing service's error
 * object (a map with a "message" entry), so it is kept untyped, as is metadata (a map whose
 * "description" entry is shown to the user).
 */
public class Coupon {

    private String id;

    /**
     * "once", "repeating" or "forever" (see CouponType).
     */
    private String duration;

    private int percent_off;

    private double percent_off_precise;

    /**
     * In minor currency units.
     */
    private int amount_off;

    /**
     * Reads 0 when the reply leaves the key out, so a 0 here cannot be told apart from a missing
     * value; times_redeemed behaves the same way.
     */
    private int max_redemptions;

    private int times_redeemed;

    /**
     * Taken straight from the service. success says whether the call worked, and valid says
     * whether the code itself can be used.
     */
    private boolean valid;

    private Object metadata;

    private Object error;

    /**
     * Set by CouponAPI, not by the server.
     */
    private boolean success;

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public int getPercent_off() {
        return percent_off;
    }

    public double getPercent_off_precise() {
        return percent_off_precise;
    }

    public int getAmount_off() {
        return amount_off;
    }

    public int getMax_redemptions() {
        return max_redemptions;
    }

    public int getTimes_redeemed() {
        return times_redeemed;
    }

    public boolean isValid() {
        return valid;
    }

    public Object getMetadata() {
        return metadata;
    }

    public Object getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
