/*
 * A plain event carrier whose two flags are independent. The code that answers the coupon dialog
 * sets each flag it needs, and the payment screen reads them; nothing here ties one flag to the
 * other.
 */
package com.samsung.kidsplay.pojo;

/**
 * Event posted when the user answers a coupon dialog. Both flags stay false until set: success
 * tells an accepted coupon from a declined one, and the card flag asks the payment screen for card
 * details.
 */
public class CouponApplied {

    boolean mSuccess;

    boolean mRequireCardDetails;

    public boolean ismSuccess() {
        return mSuccess;
    }

    public void setmSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

    public boolean ismRequireCardDetails() {
        return mRequireCardDetails;
    }

    public void setmRequireCardDetails(boolean mRequireCardDetails) {
        this.mRequireCardDetails = mRequireCardDetails;
    }
}
