package com.samsung.kidsplay.busevents;

/**
 * This event is fired when the email for a user has changed.
 */

public class EmailChangedEvent {
}
