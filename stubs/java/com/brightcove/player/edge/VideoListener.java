/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the answer to a
 * catalog's video request.
 */
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/**
 * Called on the main thread with the video, or with the reason it could not be had.
 */
public interface VideoListener {
    void onVideo(Video video);

    void onError(String error);
}
