/*
 * Spaces side-by-side video items so that a fractional number of them fills the display width. The
 * constructor picks that number by device class from DisplayHelper and works out the per-side gap
 * once from the item width dimension. getItemOffsets then applies the gap, with a separate leading
 * margin for the first item.
 */
package com.samsung.kidsplay.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.DisplayHelper;

public class VideoItemDecorator extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int top;
    private int bottom;
    /**
     * Fractional counts leave part of the next item showing at the edge.
     */
    private final static float VIDEO_ITEM_COUNT_TABLET = 4.35f;
    private final static float VIDEO_ITEM_COUNT_MOBILE = 2.25f;
    private final static float VIDEO_ITEM_COUNT_GFOLD_MAIN = 3.25f;
    private final int startMargin;

    public VideoItemDecorator() {
        super();
        boolean isTablet = DisplayHelper.isTablet();
        boolean isGalaxyFoldMainDisplay = DisplayHelper.isGalaxyFoldMainDisplay();
        // The tablet check wins over the Galaxy Fold main display check.
        float counts = isTablet? VIDEO_ITEM_COUNT_TABLET :
                isGalaxyFoldMainDisplay? VIDEO_ITEM_COUNT_GFOLD_MAIN :
                        VIDEO_ITEM_COUNT_MOBILE;
        startMargin = DisplayHelper.getResources().getDimensionPixelSize(isTablet?R.dimen.dp_24:R.dimen.dp_11);
        // Example: with a 1080 px width, a 400 px item and a count of 2.25, the gap is
        // (1080-900)/2.25/2 = 40 px per side. The cast truncates, and if the items are wider than
        // the screen the gap comes out negative.
        int v = DisplayHelper.getResources().getDimensionPixelSize(R.dimen.video_item_width);
        // calculate left/right margins so that the given item count fits the screen width
        left = right = (int)((DisplayHelper.getDisplayWidthPx()-(v*counts)) / counts / 2);
        top = bottom = 0;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Adapter position 0 takes startMargin. A view without a position gets NO_POSITION (-1)
        // and so uses the normal gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = startMargin;
        } else {
            outRect.left = left;
        }
        outRect.right = right;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
