/*
 * Holds a playlist's video ids together with the last played video and its seek position, which
 * start as null and 0. contains is a linear search of the ids in insertion order, and duplicate
 * ids are kept.
 */
package com.samsung.kidsplay.playtime;

import java.util.ArrayList;

public class PlayListState {
    private String mLastPlayedVideoId = null;
    private Integer mLastPlayedSeekPos = 0;
    private ArrayList<String> mVideoIds = new ArrayList<String>();

    public void addVideoId(String id) {
        mVideoIds.add(id);
    }

    public String getLastPlayedVideoId() {
        return mLastPlayedVideoId;
    }

    public void setLastPlayedVideoId(String id) {
        mLastPlayedVideoId = id;
    }

    public Integer getLastPlayedSeekPos() {
        return mLastPlayedSeekPos;
    }

    public void setLastPlayedSeekPos(Integer pos) {
        mLastPlayedSeekPos = pos;
    }

    public boolean contains(String videoId) {
        boolean rc = false;

        rc = mVideoIds.contains(videoId);

        return rc;
    }
}
