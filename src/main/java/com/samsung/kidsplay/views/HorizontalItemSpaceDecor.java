/*
 * Spaces list items by adapter position: the first item gets no left offset, the last no right
 * offset, and all others the fixed spacing on every side.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemSpaceDecor extends RecyclerView.ItemDecoration {
    protected int mItemSpacing;

    public HorizontalItemSpaceDecor(int spacing) {
        super();
        mItemSpacing = spacing;
    }

    public HorizontalItemSpaceDecor(Context context, int spacingResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // The adapter's count is read on each call, so the last-item check follows inserts and
        // removals once offsets are recomputed.
        int itemCount = parent.getAdapter().getItemCount();

        // Example with 5 items and spacing 10: item 0 gets left/right 0/10, items 1 to 3 get 10/10
        // and item 4 gets 10/0, so neighbours sit 20 apart. A lone item matches only this branch
        // and keeps its right offset.
        if (position == 0) {// this is first item. Don't need leading space
            outRect.set(0, mItemSpacing, mItemSpacing, mItemSpacing);
        } else if ((position > 0 && position == itemCount - 1)) {
            // last item. Don't need closing space)
            outRect.set(mItemSpacing, mItemSpacing, 0, mItemSpacing);
        } else {
            outRect.set(mItemSpacing, mItemSpacing, mItemSpacing, mItemSpacing);
        }
    }
}
