/*
 * Gives each grid item a fixed offset on every side except the outer edges: the first column gets
 * no left offset and the last column no right offset. The column is the adapter position modulo
 * the span count, which assumes each item fills one span.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemSpaceDecor extends RecyclerView.ItemDecoration {
    protected int mItemSpacing;

    public GridItemSpaceDecor(int spacing) {
        super();
        mItemSpacing = spacing;
    }

    public GridItemSpaceDecor(Context context, int spacingResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //TODO: take care of item set spanCount == 0
        int position = parent.getChildAdapterPosition(view);
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        // Example with spanCount 3 and spacing 8: positions 0, 1 and 2 get left/right offsets 0/8,
        // 8/8 and 8/0, so neighbouring columns sit 16 apart. With spanCount 1 every item falls in
        // this branch.
        if (position % spanCount == 0) {// this is first column. Don't need leading space
            outRect.set(0, mItemSpacing, mItemSpacing, mItemSpacing);
        } else if ((position % spanCount > 0 && position % spanCount == spanCount - 1)) {
            // last column. Don't need closing space)
            outRect.set(mItemSpacing, mItemSpacing, 0, mItemSpacing);
        } else {
            outRect.set(mItemSpacing, mItemSpacing, mItemSpacing, mItemSpacing);
        }
    }
}
