package com.samsung.kidsplay.busevents;

/**
 * This event is used to mark the pause all confirmation.
 */

public class OnPauseConfirmEvent {
}
