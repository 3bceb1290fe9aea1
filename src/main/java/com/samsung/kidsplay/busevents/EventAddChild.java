package com.samsung.kidsplay.busevents;

/**
 * Event which broadcast the signal to add a kid profile
 */

public class EventAddChild {
}
