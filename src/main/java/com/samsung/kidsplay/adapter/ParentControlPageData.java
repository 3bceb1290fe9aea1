/*
 * Tab description with a separate icon for the selected state, read by getSelectedTabView.
 */
package com.samsung.kidsplay.adapter;

public class ParentControlPageData extends PageData {

    public final int selectedIconRes;

    public ParentControlPageData(int pos, int iconRes, int selectedIconRes, String title) {
        super(pos, iconRes, title);
        this.selectedIconRes = selectedIconRes;
    }

}
