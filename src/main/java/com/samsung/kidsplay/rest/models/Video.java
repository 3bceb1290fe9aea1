/*
 * Gson builds each Video from the playback API reply, and the app then asks three questions of it.
 * isPlaylist says whether playing it means playing another playlist, isFunVideo whether a parent's
 * fun lock applies, and shouldShowThisVideo whether the current user may see it. The last two rest
 * on hasTag, which scans the tag list case-insensitively.
 */
package com.samsung.kidsplay.rest.models;

import android.text.TextUtils;

import com.samsung.kidsplay.catalog.ContentConstants;

import java.util.List;

/**
 * A video as the video service's playback API lists it in a playlist or a search. Field names are
 * that API's JSON keys. A video whose custom fields name a destination playlist stands for that
 * whole playlist.
 */
public class Video {

    private String id;

    private String name;

    /**
     * URL of the thumbnail image.
     */
    private String thumbnail;

    /**
     * Null when the reply carries no tags; hasTag handles that by returning false.
     */
    private List<String> tags;

    /**
     * Null for videos without custom fields. Every method below checks for that before reading it.
     */
    private CustomFields custom_fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public CustomFields getCustom_fields() {
        return custom_fields;
    }

    /**
     * True when the custom fields name a destination playlist; playing this item plays that
     * playlist rather than the video itself.
     */
    public boolean isPlaylist() {
        return custom_fields != null && !TextUtils.isEmpty(custom_fields.getDestplaylist());
    }

    /**
     * A fun video carries the "just for fun" tag, matched case-insensitively. Parents can lock fun
     * videos per kid.
     */
    public boolean isFunVideo() {
        return hasTag(ContentConstants.FUN_VIDEO);
    }

    /**
     * Hides videos tagged "exclude", then applies the allow and deny user groups from the custom
     * fields the same way catalog groups do (see Group.shouldShowThisContent). A video without
     * custom fields is shown to everyone.
     */
    public boolean shouldShowThisVideo(List<String> userGroups) {
        // Exclusion wins over any group rule, so an excluded video stays hidden even when the
        // user's groups would allow it.
        if (hasTag(ContentConstants.EXCLUDED_VIDEO)) {
            return false;
        }
        if (custom_fields == null) {
            return true;
        }
        return Group.shouldShowThisContent(id, userGroups, custom_fields.getAllowUserGroups(),
                custom_fields.getDenyUserGroups());
    }

    private boolean hasTag(String tag) {
        if (tags != null) {
            for (String t : tags) {
                // equalsIgnoreCase is called on the constant, so a null entry in the list is
                // simply skipped rather than throwing. For example, tags [null, "EXCLUDE"] still
                // match "exclude".
                if (tag.equalsIgnoreCase(t)) {
                    return true;
                }
            }
        }
        return false;
    }
}
