/*
 * Immutable holder of the child, the video id and the content type for an unlock notice about a
 * fun video.
 */
package com.samsung.kidsplay.appmanager;

public class ShowUnlockFunVideoEvent {

    public final String childId;
    public final String videoId;
    public final String contentType;

    public ShowUnlockFunVideoEvent(String childId, String videoId, String contentType) {
        this.childId = childId;
        this.videoId = videoId;
        this.contentType = contentType;
    }
}
