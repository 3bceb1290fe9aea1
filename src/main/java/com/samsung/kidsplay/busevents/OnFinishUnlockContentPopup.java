package com.samsung.kidsplay.busevents;

/**
 * This event is used to finish the unlock content popup.
 */

public class OnFinishUnlockContentPopup {
}
