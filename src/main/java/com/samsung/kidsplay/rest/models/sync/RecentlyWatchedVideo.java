/*
 * Serializable, so a Kid holding a list of these can be stored or passed as a whole. The fields
 * mirror the parts of Video needed to show and replay an item.
 */
package com.samsung.kidsplay.rest.models.sync;

import java.io.Serializable;
import java.util.List;

/**
 * A video a kid has watched, kept in Kid's recentlyWatchedVids and synced with the server. Only
 * what the My Stuff row needs to show and play it is kept.
 */
public class RecentlyWatchedVideo implements Serializable {

    private String videoId;

    private String name;

    private String thumbnail;

    private List<String> tags;

    /**
     * True for videos added on this device from the player, so they show in My Stuff.
     */
    private boolean myStuff;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * There is no getter; Gson reads the flag by field name when syncing. The flag reads false for
     * entries whose JSON lacks the key.
     */
    public void setMyStuff(boolean myStuff) {
        this.myStuff = myStuff;
    }
}
