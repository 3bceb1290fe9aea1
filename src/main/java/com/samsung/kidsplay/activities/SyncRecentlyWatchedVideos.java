/*
 * Declares an empty class with no fields or methods.
 */
package com.samsung.kidsplay.activities;

public class SyncRecentlyWatchedVideos {
}
