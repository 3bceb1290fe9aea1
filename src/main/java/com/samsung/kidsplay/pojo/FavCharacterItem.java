/*
 * Immutable value of a name, a search term and an image resource id, exposed as public final
 * fields.
 */
package com.samsung.kidsplay.pojo;

public class FavCharacterItem {

    public final String name;
    public final String searchTerm;
    public final int imgResId;

    public FavCharacterItem(String name, String searchTerm, int imgResId) {
        this.name = name;
        this.searchTerm = searchTerm;
        this.imgResId = imgResId;
    }
}
