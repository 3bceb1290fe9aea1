/*
 * Custom view drawing a ring chart of weighted skills, with one colored arc per non-zero skill.
 * setData sorts the skills by weight, splits the available degrees among them and stores Arc
 * objects. onDraw only replays those arcs, or draws a full ring in the empty-state color when
 * there are none. onMeasure derives square drawing bounds from the width so the stroke fits inside
 * the view.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.playtime.PlayActivityData;
import com.samsung.kidsplay.rest.models.CatalogItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DonutChart extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 degrees starts the first slice at 12
     * o'clock.
     */
    private static final float START_ANGLE = -90;
    /**
     * Gap in degrees left after each slice, applied only when there is more than one slice.
     */
    private final float mEmptySpaceAngle = 12;
    private int mSweepAngle = 60;
    private Paint mPaint;
    private RectF mBaseRectF;
    private int mCircleRadius;
    private int mWidth;
    private int mHeight;
    private int mDonutThickness;
    private int mMaxItems = 6;
    private float totalAngleForSlices = 360 - mMaxItems * mEmptySpaceAngle;
    private List<Arc> mAllSlices = new ArrayList<>();

    public DonutChart(Context context) {
        super(context);
        init(context, null);
    }

    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DonutChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DonutChart);
            mDonutThickness = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.donut_chart_thickness));
        }

        // One Paint is reused for every arc; onDraw changes only its color per slice.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDonutThickness);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBaseRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (!mAllSlices.isEmpty()) {
            for (Arc slice : mAllSlices) {
                mPaint.setColor(slice.mColor);
                canvas.drawArc(mBaseRectF, slice.mStartAngle, slice.mSweepAngle, false, mPaint);
            }
        } else {
            mPaint.setColor(getResources().getColor(R.color.skill_zero_bg_color));
            canvas.drawArc(mBaseRectF, START_ANGLE, 360, false, mPaint);

        }
        canvas.restore();
    }

    /**
     * Clears the old slices first, so a data set with no non-zero skills redraws as the empty
     * ring.
     */
    public void setData(PlayActivityData playActivityData) {
        mAllSlices.clear();
        List<CatalogItem.WeightedSkill> weightedSkills = playActivityData.getWeightedNonZeroSkills();
        if (weightedSkills.isEmpty()) {
            invalidate();
            return;
        }

        // Example, assuming getTotalSkills returns 100: skills weighted 50, 30 and 20 get 360 −
        // 3×12 = 324 degrees. That gives sweeps of 162, 97.2 and 64.8, starting at −90, 84 and
        // 193.2, and the last gap closes the ring back at −90. A single skill gets the full 360
        // degrees with no gap.
        float startAngle = START_ANGLE;
        // Descending order puts the largest slice first, starting at the top.
        Collections.sort(weightedSkills, CatalogItem.WeightedSkill.SKILL_DESCENDING_COMPARATOR);
        int size = weightedSkills.size();
        totalAngleForSlices = 360 - (size > 1 ? size * mEmptySpaceAngle : 0);

        for (int i = 0; i < size; i++) {
            CatalogItem.WeightedSkill weightedSkill = weightedSkills.get(i);
            float sweep = totalAngleForSlices * weightedSkill.weightedValue / playActivityData.getTotalSkills();
            // Each slice's color comes from its skill's color resource.
            mAllSlices.add(new Arc(startAngle, sweep, mCircleRadius, getResources().getColor(weightedSkill.skill.color), 1.0f));
            startAngle += sweep + (size > 1 ? mEmptySpaceAngle : 0);
        }
        invalidate();
    }

    /**
     * Radius is half the width minus half the stroke, so the stroke's outer edge touches the
     * sides. For example, width 200 and thickness 20 give radius 90 and a horizontal span of 10 to
     * 190. Height only places the center, and the bounds are recomputed only when the size
     * changes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        setMeasuredDimension(width, height);
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;

            float centerX = mWidth / 2;
            float centerY = mHeight / 2;
            mCircleRadius = mWidth / 2;
            mCircleRadius -= mDonutThickness / 2;
            mBaseRectF.set(centerX - mCircleRadius, centerY - mCircleRadius, centerX + mCircleRadius,
                    centerY + mCircleRadius);
        }
    }
}
