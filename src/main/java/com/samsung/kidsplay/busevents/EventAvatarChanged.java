package com.samsung.kidsplay.busevents;

/**
 * Event indicating that a new avatar image has been selected.
 */

public class EventAvatarChanged {
    /**
     * Index of the chosen thumbnail. No range check is made here.
     */
    public final int mThumbnailIndex;

    public EventAvatarChanged(final int thumbnailIndex) {
        mThumbnailIndex = thumbnailIndex;
    }
}
