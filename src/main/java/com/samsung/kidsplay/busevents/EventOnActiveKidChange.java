package com.samsung.kidsplay.busevents;

/**
 * This event is broadcast to notify subscribers that the active kid has changed
 */

public class EventOnActiveKidChange {
}
