/*
 * Spaces grid items of a known width by spreading the parent's leftover width across the gaps
 * between columns, with no offset on the outer left and right edges. Offsets are recomputed from
 * parent.getWidth() on every call.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemSpaceDecor2 extends RecyclerView.ItemDecoration {
    protected int mItemSpacing, mItemWidth;

    public GridItemSpaceDecor2(int spacing, int width) {
        super();
        mItemSpacing = spacing;
        mItemWidth = width;
    }

    public GridItemSpaceDecor2(Context context, int spacingResId, int widthResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId),
                context.getResources().getDimensionPixelSize(widthResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //TODO: take care of item set spanCount == 0
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // Leftover width: parent width minus all item widths minus one mItemSpacing. Example:
        // width 1080, items 300, spanCount 3 and mItemSpacing 30 give 150, so spacing is 150 / 4 =
        // 37 and the columns get left/right 0/37, 37/37 and 37/0, with 18 at top and bottom.
        int info = parent.getWidth() - (mItemWidth * spanCount) - mItemSpacing;
        // Each of the spanCount - 1 gaps takes two offsets, hence the divisor; a single column
        // gets no spacing. Integer division drops the remainder, and a negative leftover yields
        // negative offsets.
        int spacing = spanCount > 1 ? info / ((spanCount - 1) * 2) : 0;
        if (position % spanCount == 0) {// this is first column. Don't need leading space
            outRect.set(0, spacing / 2, spacing, spacing / 2);
        } else if ((position % spanCount > 0 && position % spanCount == spanCount - 1)) {
            // last column. Don't need closing space)
            outRect.set(spacing, spacing / 2, 0, spacing / 2);
        } else {
            outRect.set(spacing, spacing / 2, spacing, spacing / 2);
        }
    }
}
