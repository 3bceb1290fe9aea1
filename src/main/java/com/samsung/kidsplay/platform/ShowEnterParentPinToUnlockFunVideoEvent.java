/*
 * PIN popup request fixed to the UNLOCK_FUN_VIDEOS purpose, carrying the content type, content id
 * and child id for the content being unlocked.
 */
package com.samsung.kidsplay.platform;

/**
 * Event to request displaying UI popup to enter Parent PIN;
 */
public class ShowEnterParentPinToUnlockFunVideoEvent extends ShowEnterParentPinPopupEvent {

    public final String contentType;
    public final String contentId;
    public final String childId;

    public ShowEnterParentPinToUnlockFunVideoEvent(final String contentType, final String contentId, final String childId) {
        super(PinPopupPurpose.UNLOCK_FUN_VIDEOS);
        this.contentType = contentType;
        this.contentId = contentId;
        this.childId = childId;
    }
}
