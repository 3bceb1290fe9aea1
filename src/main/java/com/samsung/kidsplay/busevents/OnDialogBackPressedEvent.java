package com.samsung.kidsplay.busevents;

/**
 * This event is fired when back is pressed for a dialog.
 */

public class OnDialogBackPressedEvent {
}
