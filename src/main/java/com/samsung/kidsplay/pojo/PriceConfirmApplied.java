/*
 * Mutable holder of one success flag, read and written through accessors.
 */
package com.samsung.kidsplay.pojo;

public class PriceConfirmApplied {

    boolean mSuccess;

    public boolean ismSuccess() {
        return mSuccess;
    }

    public void setmSuccess(boolean mSuccess) {
        this.mSuccess = mSuccess;
    }
}
