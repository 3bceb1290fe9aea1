/*
 * Pairs a video account configuration with per-territory video category lists, on top of whatever
 * BaseResponse carries.
 */
package com.samsung.kidsplay.rest.models;

import com.samsung.kidsplay.rest.response.BaseResponse;

import java.util.Map;

public class BrightCoveConfig extends BaseResponse {
    /**
     * There is a getter but no setter, so only reflective deserialization or BaseResponse code can
     * fill this.
     */
    private VideoConfig config;
    private Map<String, VideoCategories> territories;

    public VideoConfig getConfig() {
        return config;
    }

    public void setTerritories(Map<String, VideoCategories> territories) {
        this.territories = territories;
    }

    /**
     * Keys are territory strings. The map itself is returned, so changes through it alter this
     * object.
     */
    public Map<String, VideoCategories> getTerritoryVideoCategoriesMap() {
        return territories;
    }
}
