/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: a playlist of the video
 * service, as its catalog answers it.
 */
package com.brightcove.player.model;

import java.util.List;

/**
 * The videos of one playlist, in the service's order.
 */
public class Playlist {
    private final List<Video> mVideos;

    public Playlist(List<Video> videos) {
        mVideos = videos;
    }

    public List<Video> getVideos() {
        return mVideos;
    }
}
