package com.samsung.kidsplay.pojo;

import android.text.TextUtils;

import com.samsung.kidsplay.rest.models.Video;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCategory {
    private String mCatId;
    private String mCatName;
    List<Video> mVideos;
    private Map<String, String> mLocalizedNames;

    public VideoCategory(String id, String catName, Map<String, String> localizeNames) {
        // Trims the id so it matches playlist ids passed to setVideoCategoryData; a null or empty
        // id is stored unchanged.
        mCatId = !TextUtils.isEmpty(id) ? id.trim() : id;
        mCatName = catName;
        // Copies the names so later changes to the source map do not affect this category;
        // localizeNames must be non-null.
        mLocalizedNames = new HashMap<>();
        mLocalizedNames.putAll(localizeNames);
    }

    public String getId() {
        return mCatId;
    }

    public String getName() {
        return mCatName;
    }

    /* return the localize name that is mapped with the given key, or the default name*/
    public String getName(String language) {
        // Falls back to the default name when language is empty or has no entry; a key mapped to
        // null returns null.
        if (TextUtils.isEmpty(language)) return mCatName;
        if (mLocalizedNames == null || !mLocalizedNames.containsKey(language)) {
            return mCatName;
        }
        return mLocalizedNames.get(language);
    }

    public boolean hasVideos() {
        return (mVideos != null && mVideos.size() > 0);
    }

    public List<Video> getVideos() {
        return mVideos;
    }

    public void setVideos(List<Video> videos) {
        mVideos = videos;
    }

    public int getSize() {
        return mVideos != null ? mVideos.size() : 0;
    }

    /**
     * Returns the first video with this id, or null; every stored video needs a non-null id.
     */
    public Video getVideo(String videoId) {
        Video video = null;
        if (mVideos != null && !mVideos.isEmpty() && !TextUtils.isEmpty(videoId)) {
            for (Video inVideo : mVideos) {
                if (inVideo.getId().equals(videoId)) {
                    video = inVideo;
                    break;
                }
            }
        }
        return video;
    }
}
