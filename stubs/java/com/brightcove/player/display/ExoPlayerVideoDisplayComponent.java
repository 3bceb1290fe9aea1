/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the video display
 * component of a player view that plays through ExoPlayer.
 */
package com.brightcove.player.display;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The display component that would hold an ExoPlayer.
 */
public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    /**
     * The stand-in decodes no media, so no ExoPlayer runs and this is null.
     */
    public ExoPlayer getExoPlayer() {
        // The SDK's component gives the ExoPlayer it created once playback is set up.
        return null;
    }
}
