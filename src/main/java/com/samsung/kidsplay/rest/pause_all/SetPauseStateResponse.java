/*
 * Immutable one-flag result whose success value is fixed at construction.
 */
package com.samsung.kidsplay.rest.pause_all;

public class SetPauseStateResponse {

    public final boolean mIsSuccess;

    public SetPauseStateResponse(boolean isSuccess) {
        this.mIsSuccess = isSuccess;
    }
}
