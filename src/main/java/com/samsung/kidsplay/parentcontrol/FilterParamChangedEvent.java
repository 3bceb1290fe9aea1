package com.samsung.kidsplay.parentcontrol;

/**
 * A filter parameter has changed.
 *
 */

public class FilterParamChangedEvent {
}
