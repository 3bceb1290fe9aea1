/*
 * An editable text field with a font named in XML, resolved through FontUtils, that also reports
 * taps on its compound drawables to a DrawableClickListener.
 * setCompoundDrawablesWithIntrinsicBounds records the four drawables in fields, and onTouchEvent
 * tests a press against a hotspot around each recorded one, in the order left, right, top, bottom.
 * The first hotspot hit is reported once through onClick, and the event then goes on to the
 * superclass.
 */
package com.samsung.kidsplay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.FontUtils;

public class CustomFontEditText extends NoFullScreenKBView {
    protected DrawableClickListener mClickListener;
    protected Drawable mDrawableLeft;
    protected Drawable mDrawableTop;
    protected Drawable mDrawableRight;
    protected Drawable mDrawableBottom;
    /**
     * Coordinates of the last ACTION_DOWN, stored only while a listener is set; subclasses can
     * read them to see where the press landed.
     */
    protected int mActionX, mActionY;

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }


    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String customFontName) {
        if(customFontName == null) { return false; }
        Typeface typeface = FontUtils.getFontTypeFace(context, customFontName);

        boolean invalid = isInEditMode() && (typeface == null);
        if (invalid) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // These fields are assigned only here, so only drawables set through this method take part
        // in the hit test; this method sizes them to their intrinsic bounds, which the hotspots
        // are measured from.
        mDrawableLeft = left;
        mDrawableTop = top;
        mDrawableRight = right;
        mDrawableBottom = bottom;
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Minimum touch target of 48dp around each drawable
        int dpWidth = 48;
        // The 48dp minimum is turned into pixels by screen density; at density 2.0 it becomes 96.
        float scale = getResources().getDisplayMetrics().density;
        int dpPx = (int) (dpWidth * scale);

        // Only a press is tested, and only with a listener set; moves, releases and presses
        // without a listener go straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mClickListener != null) {
            int action_x = (int) event.getX();
            int action_y = (int) event.getY();

            mActionX = action_x;
            mActionY = action_y;
            DrawableClickListener.DrawablePosition clickedDrawable = null;
            if (mDrawableLeft != null) {
                Rect hotspot = null;
                Rect bounds = mDrawableLeft.getBounds();
                int left, right, top, bottom;
                left = 0;

                // The left hotspot runs from x 0 to the larger of the drawable width and the
                // minimum, in a vertical band sized by the same rule and centred on the measured
                // height. Example at density 2.0 with a 40x40 drawable in a view 120 high: x 0 to
                // 96, y 12 to 108, so a press at (50, 70) reports LEFT.
                if (bounds.width() < dpPx) {
                    right = dpPx;
                } else {
                    right = bounds.width();
                }

                if (bounds.height() < dpPx) {
                    top = (getMeasuredHeight() / 2) - (dpPx / 2);
                    bottom = (getMeasuredHeight() / 2) + (dpPx / 2);
                } else {
                    top = (getMeasuredHeight() / 2) - (bounds.height() / 2);
                    bottom = top + bounds.height();
                }

                hotspot = new Rect(left, top, right, bottom);
                // Rect.contains includes the left and top edges but not the right and bottom ones.
                if (hotspot.contains(action_x, action_y)) {
                    clickedDrawable = DrawableClickListener.DrawablePosition.LEFT;
                }
            }

            // Tested only if the left hotspot missed; anchored to the measured right edge, it
            // reaches inward by at least the minimum width and is centred vertically like the left
            // one.
            if (mDrawableRight != null && clickedDrawable == null) {
                Rect hotspot = null;
                Rect bounds = mDrawableRight.getBounds();
                int left, right, top, bottom;
                if (bounds.width() < dpPx) {
                    left = getMeasuredWidth() - dpPx;
                    right = getMeasuredWidth();
                } else {
                    right = getMeasuredWidth();
                    left = right - bounds.width();
                }

                if (bounds.height() < dpPx) {
                    top = (getMeasuredHeight() / 2) - (dpPx / 2);
                    bottom = (getMeasuredHeight() / 2) + (dpPx / 2);
                } else {
                    top = (getMeasuredHeight() / 2) - (bounds.height() / 2);
                    bottom = top + bounds.height();
                }

                hotspot = new Rect(left, top, right, bottom);
                if (hotspot.contains(action_x, action_y)) {
                    clickedDrawable = DrawableClickListener.DrawablePosition.RIGHT;
                }
            }

            // The top hotspot is centred horizontally on the measured width and runs down from y 0
            // by at least the minimum height.
            if (mDrawableTop != null && clickedDrawable == null) {
                Rect hotspot = null;
                Rect bounds = mDrawableTop.getBounds();
                int left, right, top, bottom;
                if (bounds.width() < dpPx) {
                    left = (getMeasuredWidth() / 2) - (dpPx / 2);
                    right = left + dpPx;
                } else {
                    left = (getMeasuredWidth() / 2) - (bounds.width() / 2);
                    right = left + bounds.width();
                }

                top = 0;

                if (bounds.height() < dpPx) {
                    bottom = dpPx;
                } else {
                    bottom = bounds.height();
                }

                hotspot = new Rect(left, top, right, bottom);
                if (hotspot.contains(action_x, action_y)) {
                    clickedDrawable = DrawableClickListener.DrawablePosition.TOP;
                }
            }

            // The bottom hotspot mirrors the top one, anchored to the measured bottom edge.
            if (mDrawableBottom != null && clickedDrawable == null) {
                Rect hotspot = null;
                Rect bounds = mDrawableBottom.getBounds();
                int left, right, top, bottom;
                if (bounds.width() < dpPx) {
                    left = (getMeasuredWidth() / 2) - (dpPx / 2);
                    right = left + dpPx;
                } else {
                    left = (getMeasuredWidth() / 2) - (bounds.width() / 2);
                    right = left + bounds.width();
                }

                if (bounds.height() < dpPx) {
                    top = getMeasuredHeight() - dpPx;
                    bottom = getMeasuredHeight();
                } else {
                    bottom = getMeasuredHeight();
                    top = bottom - bounds.height();
                }

                hotspot = new Rect(left, top, right, bottom);
                if (hotspot.contains(action_x, action_y)) {
                    clickedDrawable = DrawableClickListener.DrawablePosition.BOTTOM;
                }
            }

            // At most one side is reported per press, even where hotspots overlap in a small view.
            if (clickedDrawable != null) {
                mClickListener.onClick(clickedDrawable);
            }
        }

        // The event is passed on whether or not a drawable was hit, so the superclass still
        // handles the same press.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        mDrawableRight = null;
        mDrawableBottom = null;
        mDrawableLeft = null;
        mDrawableTop = null;
        mClickListener = null;
        super.finalize();
    }

    /**
     * Passing null turns drawable hit testing off entirely.
     */
    public void setDrawableClickListener(DrawableClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Callback for drawable taps; target names the side whose hotspot took the press.
     */
    public interface DrawableClickListener {

        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition target);
    }
}
