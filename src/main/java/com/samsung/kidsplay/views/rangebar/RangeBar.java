package com.samsung.kidsplay.views.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.kidsplay.R;

/**
 * A bar with a stepped scale from tickStart to tickEnd (every tickInterval) and two pins that snap
 * to its ticks. As a range bar both pins move and mark a range; otherwise only the right pin (the
 * seek pin) moves and the left one stays on the first tick.
 */
public class RangeBar extends View {

    /** Told whenever a pin moves to another tick. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final int mTickStart;
    private final int mTickInterval;
    private final int mTickCount;
    private final boolean mIsRangeBar;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mLeftIndex;
    private int mRightIndex;
    private boolean mDraggingLeft;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        mTickStart = a.getInt(R.styleable.RangeBar_tickStart, 0);
        mTickInterval = Math.max(1, a.getInt(R.styleable.RangeBar_tickInterval, 1));
        mTickCount = (a.getInt(R.styleable.RangeBar_tickEnd, 4) - mTickStart) / mTickInterval + 1;
        mIsRangeBar = a.getBoolean(R.styleable.RangeBar_rangeBar, false);
        a.recycle();
        mRightIndex = mTickCount - 1;
        mBarPaint.setColor(Color.GRAY);
        mBarPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Puts the pins on the ticks of these values.
     *
     * @throws IllegalArgumentException when a value is off the scale or left is above right.
     */
    public void setRangePinsByValue(float leftValue, float rightValue) {
        int left = Math.round((leftValue - mTickStart) / mTickInterval);
        int right = Math.round((rightValue - mTickStart) / mTickInterval);
        if (left < 0 || right >= mTickCount || left > right) {
            throw new IllegalArgumentException("Pins off the scale or crossed: " + leftValue + ", " + rightValue);
        }
        setPins(left, right);
    }

    /**
     * Puts the seek (right) pin on the tick at this index.
     *
     * @throws IllegalArgumentException when the index is off the scale.
     */
    public void setSeekPinByIndex(int index) {
        if (index < 0 || index >= mTickCount) {
            throw new IllegalArgumentException("Pin index off the scale: " + index);
        }
        setPins(0, index);
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    public String getLeftPinValue() {
        return valueAt(mLeftIndex);
    }

    public String getRightPinValue() {
        return valueAt(mRightIndex);
    }

    private String valueAt(int index) {
        return String.valueOf(mTickStart + index * mTickInterval);
    }

    private void setPins(int left, int right) {
        if (left == mLeftIndex && right == mRightIndex) {
            return;
        }
        mLeftIndex = left;
        mRightIndex = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, getLeftPinValue(), getRightPinValue());
        }
    }

    private float pinRadius() {
        return getHeight() / 4f;
    }

    private float tickX(int index) {
        float start = getPaddingLeft() + pinRadius();
        float width = getWidth() - getPaddingRight() - pinRadius() - start;
        return mTickCount > 1 ? start + width * index / (mTickCount - 1) : start;
    }

    private int nearestTick(float x) {
        int nearest = 0;
        for (int i = 1; i < mTickCount; i++) {
            if (Math.abs(tickX(i) - x) < Math.abs(tickX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int tick = nearestTick(event.getX());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            mDraggingLeft = mIsRangeBar
                    && Math.abs(tickX(mLeftIndex) - event.getX()) < Math.abs(tickX(mRightIndex) - event.getX());
        }
        if (mDraggingLeft) {
            setPins(Math.min(tick, mRightIndex), mRightIndex);
        } else {
            setPins(mLeftIndex, Math.max(tick, mLeftIndex));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mBarPaint.setAlpha(isEnabled() ? 255 : 96);
        canvas.drawLine(tickX(0), y, tickX(mTickCount - 1), y, mBarPaint);
        for (int i = 0; i < mTickCount; i++) {
            canvas.drawCircle(tickX(i), y, pinRadius() / 3, mBarPaint);
        }
        mPinPaint.setColor(isEnabled() ? Color.rgb(0, 120, 215) : Color.LTGRAY);
        if (mIsRangeBar) {
            canvas.drawCircle(tickX(mLeftIndex), y, pinRadius(), mPinPaint);
        }
        canvas.drawCircle(tickX(mRightIndex), y, pinRadius(), mPinPaint);
    }
}
