/*
 * Immutable description of one pager tab: its position, icon resource and title.
 */
package com.samsung.kidsplay.adapter;

public class PageData {
    public final int pos;
    public final int iconRes;
    public final String title;

    public PageData(int pos, int iconRes, String title) {
        this.pos = pos;
        this.iconRes = iconRes;
        this.title = title;
    }
}
