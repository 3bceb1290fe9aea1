package com.samsung.kidsplay.platform;

/**
 * Event to provide result from user's Parent PIN entry result
 */

public class ParentPinEntryResultEvent {

    public final boolean success;
    /**
     * Identifies which popup request this result answers, using the same enum as
     * ShowEnterParentPinPopupEvent.
     */
    public final ShowEnterParentPinPopupEvent.PinPopupPurpose mPurpose;

    public ParentPinEntryResultEvent(boolean success, ShowEnterParentPinPopupEvent.PinPopupPurpose purpose) {
        this.success = success;
        this.mPurpose = purpose;
    }

}
