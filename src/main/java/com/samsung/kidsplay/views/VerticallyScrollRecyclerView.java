/*
 * RecyclerView that lets a new touch stop a fling that is still moving. On a finger down while the
 * list is settling, it halts the scroll before the normal interception runs, so the gesture begins
 * from a stopped list and can reach the children.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VerticallyScrollRecyclerView extends RecyclerView {
    public VerticallyScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public VerticallyScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticallyScrollRecyclerView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN during SCROLL_STATE_SETTLING is handled. stopScroll leaves the list
        // idle, so super sees a resting list rather than treating the tap as part of the ongoing
        // scroll.
        if (e.getAction() == MotionEvent.ACTION_DOWN && getScrollState() == SCROLL_STATE_SETTLING) {
            stopScroll();
        }
        return super.onInterceptTouchEvent(e);
    }
}
