/*
 * Keeps two maps: the last seek position for each video id, and the PlayListState for each
 * playlist id. Every add method puts into its map, so a repeated id overwrites the earlier value.
 */
package com.samsung.kidsplay.videoplayer;

import com.samsung.kidsplay.playtime.PlayListState;

import java.util.HashMap;
import java.util.Map;

public class PlayState {
    private Map<String,Integer> mVideoPlayStates=new HashMap<>();
    private Map<String,PlayListState> mPlayListPlayStates=new HashMap<>();

    public void addVideoPlayStates(String id,Integer seekPos) {
        mVideoPlayStates.put(id,seekPos);
    }

    /**
     * Returns the live map, so changes made through it alter this state.
     */
    public Map<String, PlayListState> getPlayListPlayStates() {
        return mPlayListPlayStates;
    }

    public void addPlayListPlayStates(String id,PlayListState playListState) {
        mPlayListPlayStates.put(id, playListState);
    }

    public boolean containsPlayList(String playListId) {
        return mPlayListPlayStates.containsKey(playListId);
    }

    public boolean containsVideo(String videoId) {
        return mVideoPlayStates.containsKey(videoId);
    }

    /**
     * Returns null, not 0, for a video with no stored position.
     */
    public Integer getSeekPosition(String videoId) {
        return mVideoPlayStates.get(videoId);
    }

    public PlayListState getPlayListState(String playListId){
        return mPlayListPlayStates.get(playListId);
    }
}
