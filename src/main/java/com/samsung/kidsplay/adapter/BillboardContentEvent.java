/*
 * Carries a billboard category and whether loading its content succeeded; the one-argument
 * constructor means success.
 */
package com.samsung.kidsplay.adapter;

public class BillboardContentEvent {
    public final String bbCategory;
    public final boolean success;

    public BillboardContentEvent(String category, boolean success) {
        bbCategory = category;
        this.success = success;
    }

    public BillboardContentEvent(String category) {
        this(category, true);
    }

    /**
     * The match is case-sensitive.
     */
    public boolean isFeatured() {
        return "featured".equals(bbCategory);
    }
}
