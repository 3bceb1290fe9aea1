/*
 * Gson fills videos from the reply, while success and error come from BaseResponse.
 */
package com.samsung.kidsplay.rest.models;

import com.samsung.kidsplay.rest.response.BaseResponse;

import java.util.List;

/**
 * A list of videos from the video service's playback API: a playlist, related videos, or (through
 * BrightCoveVideoSearch) a search result. The videos come under the "videos" key.
 */
public class BrightCoveVideos extends BaseResponse {

    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Treats a missing list and an empty one alike, so callers need a single check for both.
     */
    public boolean hasVideos() {
        return videos != null && !videos.isEmpty();
    }
}
