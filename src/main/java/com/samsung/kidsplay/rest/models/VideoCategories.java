/*
 * Holds one territory's category list, stored in BrightCoveConfig's territories map.
 */
package com.samsung.kidsplay.rest.models;

import java.util.List;

public class VideoCategories {

    private List<BCVideoCategory> categories;

    public List<BCVideoCategory> getCategories() {
        return categories;
    }
}
