/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: a video of the video
 * service, as its catalog answers it.
 */
package com.brightcove.player.model;

import java.net.URI;
import java.util.Map;

/**
 * A video held as a property map. Keys: "id", "name", "duration" (Integer, ms), "customFields"
 * (HashMap of the video's custom fields), "thumbnail" and "stillImageUri" (URI), "tags"
 * (ArrayList of String).
 */
public class Video {
    private final Map<String, Object> mProperties;

    public Video(Map<String, Object> properties) {
        mProperties = properties;
    }

    public String getId() {
        return (String) mProperties.get("id");
    }

    public String getName() {
        return (String) mProperties.get("name");
    }

    /**
     * The length in milliseconds, 0 when the service gave none.
     */
    public int getDuration() {
        Object duration = mProperties.get("duration");
        return duration != null ? (Integer) duration : 0;
    }

    public URI getStillImageUri() {
        return (URI) mProperties.get("stillImageUri");
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }
}
