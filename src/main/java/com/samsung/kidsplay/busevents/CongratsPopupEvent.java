package com.samsung.kidsplay.busevents;

import com.samsung.kidsplay.rest.response.BaseResponse;

/**
 * Event which notifies subscribers to handle congrats popup display.
 */

public class CongratsPopupEvent extends BaseResponse {

    /**
     * Fixed at construction and passed unchanged to every subscriber.
     */
    public final boolean mIgnoreSync;

    public CongratsPopupEvent(boolean ignoreSync) {
        mIgnoreSync = ignoreSync;
    }
}
