/*
 * Holds one immutable request code and no other state.
 */
package com.samsung.kidsplay.utils;

public class EventPermissionGranted {
    public final int requestCode;

    public EventPermissionGranted(int requestCode) {
        this.requestCode = requestCode;
    }
}
