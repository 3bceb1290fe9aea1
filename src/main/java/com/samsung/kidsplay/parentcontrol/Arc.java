/*
 * Holds one ring segment's start angle, sweep, radius, alpha and color; DonutChart builds these in
 * setData and draws them by angle and color.
 */
package com.samsung.kidsplay.parentcontrol;

public class Arc {
    public final float mStartAngle;
    public final float mSweepAngle;
    public final float mRadius;
    public final float mAlpha;
    public int mColor;

    public Arc(float startAngle, float sweepAngle, float radius, int color, float alpha) {
        this.mStartAngle = startAngle;
        this.mSweepAngle = sweepAngle;
        this.mRadius = radius;
        this.mAlpha = alpha;
        this.mColor = color;
    }

}
