/*
 * ButterKnife-style binder for UsageFragment: the constructor looks up each view in the inflated
 * source by id and assigns it to the fragment's field, and unbind nulls those same fields.
 * UsageFragment keeps the instance as its Unbinder and calls unbind from onDestroyView.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class UsageFragment_ViewBinding implements Unbinder {
    private UsageFragment target;

    @UiThread
    public UsageFragment_ViewBinding(UsageFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing from the
        // layout or the view is not of the requested type, so a layout without one of these seven
        // ids cannot be bound.
        target.mKidName = Utils.findRequiredViewAsType(source, R.id.kid_name, "field 'mKidName'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_played, "field 'mTotalTime'", TextView.class);
        target.mTotalTimeUnits = Utils.findRequiredViewAsType(source, R.id.total_time_played_units, "field 'mTotalTimeUnits'", TextView.class);
        target.mTotalTimeLabel = Utils.findRequiredViewAsType(source, R.id.total_time_label, "field 'mTotalTimeLabel'", TextView.class);
        target.mPlayedAppsList = Utils.findRequiredViewAsType(source, R.id.played_apps_list, "field 'mPlayedAppsList'", RecyclerView.class);
        target.mSkillsChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mSkillsChart'", DonutChart.class);
        target.mLegendList = Utils.findRequiredViewAsType(source, R.id.chart_legend, "field 'mLegendList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UsageFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently repeating.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKidName = null;
        target.mTotalTime = null;
        target.mTotalTimeUnits = null;
        target.mTotalTimeLabel = null;
        target.mPlayedAppsList = null;
        target.mSkillsChart = null;
        target.mLegendList = null;
    }
}
