package com.samsung.kidsplay.busevents;

/**
 * Event marks that the pause all state has changed.
 */
public class OnPauseAllStateChangedEvent {
}
