/*
 * Groups billboard items with a version string. Only the category has a setter, so no code in this
 * class assigns version or items.
 */
package com.samsung.kidsplay.rest.response;

import java.util.List;

public class GetBillboardResponse {
    private String version;
    private List<BBItem> items;
    private String bbCategory;

    public String getVersion() {
        return version;
    }

    public List<BBItem> getItems() {
        return items;
    }

    public void setBbCategory(String category) {
        bbCategory = category;
    }

    public String getBbCategory() {
        return bbCategory;
    }
}
