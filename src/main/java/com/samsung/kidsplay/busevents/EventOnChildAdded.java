package com.samsung.kidsplay.busevents;

/**
 * This event is used to signal that a kid has been added.
 */

public class EventOnChildAdded {
}
