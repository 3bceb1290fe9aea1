package com.samsung.kidsplay.kidshome;

/**
 * An event published if KH app is resumed
 */

public class KHAppResumedEvent {

}
