/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the answer to a
 * catalog's playlist request.
 */
package com.brightcove.player.edge;

import com.brightcove.player.model.Playlist;

/**
 * Called on the main thread with the playlist, or with the reason it could not be had.
 */
public interface PlaylistListener {
    void onPlaylist(Playlist playlist);

    void onError(String error);
}
