package com.samsung.kidsplay.busevents;

/**
 * This event marks success for manager pin entered by user to switch the child profile.
 */
public class EventSwitchChildProfilePINSuccess {
}
