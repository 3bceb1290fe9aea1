/*
 * Spaces the items of a horizontal RecyclerView so that a fractional number of fixed-width items
 * fits across the screen: 5.5 on tablets, 4.5 on a fold main display, otherwise 3.5. The
 * constructor works out one gap from the display width and the item width. getItemOffsets applies
 * that gap on both sides of each item, except that adapter position 0 gets a fixed start margin on
 * its left instead.
 */
package com.samsung.kidsplay.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.DisplayHelper;

public class AppItemDecorator extends RecyclerView.ItemDecoration {
    private static final float APP_ITEM_COUNT_MOBILE = 3.5f;
    private static final float APP_ITEM_COUNT_GFOLD_MAIN = 4.5f;
    private static final float APP_ITEM_COUNT_TABLET = 5.5f;
    private int top,left,right,bottom;
    private final int startMargin;

    public AppItemDecorator() {
        boolean isTablet = DisplayHelper.isTablet();
        boolean isGalaxyFoldMainDisplay = DisplayHelper.isGalaxyFoldMainDisplay();
        float appItemCount = isTablet ? APP_ITEM_COUNT_TABLET :
                (isGalaxyFoldMainDisplay ? APP_ITEM_COUNT_GFOLD_MAIN : APP_ITEM_COUNT_MOBILE);

        startMargin = DisplayHelper.getResources()
                .getDimensionPixelSize(isTablet ? R.dimen.dp_24 : R.dimen.dp_11);
        int appItemSize = DisplayHelper.getResources().getDimensionPixelSize(R.dimen.app_item_width);

        // Each item plus its two gaps takes width/count of the screen. For example, with width
        // 1080, item 270 and count 3.5: (1080 - 945) / 3.5 / 2 = 19.28, which is truncated to 19
        // px per side.
        this.right = (int) ((DisplayHelper.getDisplayWidthPx()
                - (appItemSize * appItemCount)) / appItemCount / 2);
        this.left = this.right;
        this.bottom = 0;
        this.top = 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = startMargin;
        } else {
            outRect.left = this.left;
        }
        outRect.right = this.right;
        outRect.top = this.top;
        outRect.bottom = this.bottom;
    }
}
