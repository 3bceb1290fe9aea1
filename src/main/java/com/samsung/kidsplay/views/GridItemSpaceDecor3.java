/*
 * Computes one offset from the parent's width, the item width and the span count, and applies it
 * to all four sides of every item.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the width left beside the items evenly around every item.
 */
public class GridItemSpaceDecor3 extends RecyclerView.ItemDecoration {
    protected int mItemSpacing, mItemWidth;

    public GridItemSpaceDecor3(int spacing, int width) {
        super();
        mItemSpacing = spacing;
        mItemWidth = width;
    }

    public GridItemSpaceDecor3(Context context, int spacingResId, int widthResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId),
                context.getResources().getDimensionPixelSize(widthResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //TODO: take care of item set spanCount == 0
        int position = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // Example: parent 1080, item 300 and spanCount 3 leave 180, and 180 / 6 = 30, so the outer
        // edges get 30 while neighbouring items, and rows, sit 60 apart. Items wider in total than
        // the parent give negative offsets.
        int info = parent.getWidth() - (mItemWidth * spanCount);
        int spacing = info / (spanCount * 2);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
