/*
 * Event object asking the UI to show a parent PIN popup, tagged with why the PIN is needed.
 */
package com.samsung.kidsplay.platform;

/**
 * Event to request displaying UI popup to enter Parent PIN;
 */
public class ShowEnterParentPinPopupEvent {

    /**
     * Ordinal positions matter because getPurpose maps plain ints back to values by position, so
     * reordering entries changes what stored ints mean.
     */
    public enum PinPopupPurpose {
		UNKNOWN, 
		EXIT_APP,
		SETTINGS,
		SWITCH_CHILD_PROFILE,
		PARENTAL_CONTROL,
        APP_UPDATE,
        UNLOCK_FUN_VIDEOS,
        PARENTAL_CONTROL_RESUME
	}

    public final PinPopupPurpose purpose;

    public ShowEnterParentPinPopupEvent(PinPopupPurpose purpose) {
        this.purpose = purpose;
    }

    /**
     * Converts an int to a purpose by comparing it with each value's ordinal: 1 gives EXIT_APP,
     * and 0, negatives or anything past the last entry give UNKNOWN.
     */
    public static PinPopupPurpose getPurpose(int index) {
        if (index == PinPopupPurpose.EXIT_APP.ordinal()) {
            return PinPopupPurpose.EXIT_APP;
        } else if (index == PinPopupPurpose.SETTINGS.ordinal()) {
            return PinPopupPurpose.SETTINGS;
        } else if (index == PinPopupPurpose.SWITCH_CHILD_PROFILE.ordinal()) {
            return PinPopupPurpose.SWITCH_CHILD_PROFILE;
        } else if (index == PinPopupPurpose.PARENTAL_CONTROL.ordinal()) {
            return PinPopupPurpose.PARENTAL_CONTROL;
        } else if (index == PinPopupPurpose.APP_UPDATE.ordinal()) {
            return PinPopupPurpose.APP_UPDATE;
        } else if (index == PinPopupPurpose.UNLOCK_FUN_VIDEOS.ordinal()) {
            return PinPopupPurpose.UNLOCK_FUN_VIDEOS;
        } else if (index == PinPopupPurpose.PARENTAL_CONTROL_RESUME.ordinal()) {
            return PinPopupPurpose.PARENTAL_CONTROL_RESUME;
        } else {
            return PinPopupPurpose.UNKNOWN;
        }
    }

}
