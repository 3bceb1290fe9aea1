package com.samsung.kidsplay.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that centres pages narrower than itself: every page is shifted right by half of the
 * width it leaves free, so the current page sits in the middle with its neighbours showing at the
 * sides.
 */
public class CenteredViewPager extends ViewPager {

    /** Listener of the centred pager's page changes. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public CenteredViewPager(Context context) {
        this(context, null);
    }

    public CenteredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            int free = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - page.getWidth();
            page.setTranslationX(free > 0 ? free / 2f : 0f);
        });
    }
}
