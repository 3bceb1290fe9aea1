/*
 * Fills the fragment's two view fields from the inflated layout and clears them again on unbind.
 * The app grid is required, and findRequiredViewAsType throws if it is missing. The no-results
 * view is looked up with findViewById, so it may be null.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class RecommendationFilterFragment_ViewBinding implements Unbinder {
  private RecommendationFilterFragment target;

  public RecommendationFilterFragment_ViewBinding(RecommendationFilterFragment target,
      View source) {
    this.target = target;

    target.mFilteredAppsView = Utils.findRequiredViewAsType(source, R.id.filtered_apps, "field 'mFilteredAppsView'", RecyclerView.class);
    target.mNoResultsView = source.findViewById(R.id.no_results);
  }

  @Override
  public void unbind() {
    RecommendationFilterFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilteredAppsView = null;
    target.mNoResultsView = null;
  }
}
