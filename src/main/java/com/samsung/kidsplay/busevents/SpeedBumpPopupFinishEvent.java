package com.samsung.kidsplay.busevents;

/**
 * This class is used to post an event that the speed bump pop-up is being finished.
 */

public class SpeedBumpPopupFinishEvent {
}
