/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.samsung.kidsplay.parentcontrol;

public class FilterAppliedEvent {
}
