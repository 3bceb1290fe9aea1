/*
 * Plain holder for one promo code: the code, its shown value, the applied-info message, and the
 * percent and amount off. Gets and sets simply read and write the fields.
 */
package com.samsung.kidsplay.account;

/**
 * A validated promo code, handed from ManageSubscriptionFragment to CouponValidityPopUp through
 * secure preferences ("couponData"). Field names are the stored JSON keys.
 */
public class CouponDetails {

    /**
     * The code as entered and validated.
     */
    private String couponCode;

    /**
     * The coupon's description, shown as its value.
     */
    private String couponValue;

    /**
     * The message telling the user what applying the coupon does to the account.
     */
    private String couponAppliedInfo;

    /**
     * Stays 0 when never set. The same holds for amountOff.
     */
    private int percentOff;

    /**
     * Stored as a whole number. Its unit is not fixed by this class.
     */
    private int amountOff;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCouponAppliedInfo() {
        return couponAppliedInfo;
    }

    public void setCouponAppliedInfo(String couponAppliedInfo) {
        this.couponAppliedInfo = couponAppliedInfo;
    }

    public int getPercentOff() {
        return percentOff;
    }

    public void setPercentOff(int percentOff) {
        this.percentOff = percentOff;
    }

    public int getAmountOff() {
        return amountOff;
    }

    public void setAmountOff(int amountOff) {
        this.amountOff = amountOff;
    }
}
