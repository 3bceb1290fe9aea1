/*
 * Connects SearchResultsFragment's view fields to views in its inflated layout, and nulls them
 * again on unbind.
 */
package com.samsung.kidsplay.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;

public class SearchResultsFragment_ViewBinding implements Unbinder {
  private SearchResultsFragment target;

  /**
   * Each lookup throws if the id is missing from source, and the typed lookups also throw if the
   * view is not of the expected class, so a layout without these ids cannot bind.
   */
  public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
    this.target = target;

    target.mResultsView = Utils.findRequiredView(source, R.id.results, "field 'mResultsView'");
    target.mNoResultsView = Utils.findRequiredView(source, R.id.no_results, "field 'mNoResultsView'");
    target.mBooksResultsView = Utils.findRequiredViewAsType(source, R.id.books_results, "field 'mBooksResultsView'", LinearLayout.class);
    target.mVideoResultsView = Utils.findRequiredViewAsType(source, R.id.video_results, "field 'mVideoResultsView'", LinearLayout.class);
    target.mGamesResultsView = Utils.findRequiredViewAsType(source, R.id.games_results, "field 'mGamesResultsView'", LinearLayout.class);
    target.mNoResultTitle = Utils.findRequiredViewAsType(source, R.id.sorry_text, "field 'mNoResultTitle'", TextView.class);
    target.mNoResultDesc = Utils.findRequiredViewAsType(source, R.id.sorry_desc, "field 'mNoResultDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment target = this.target;
    // unbind works once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that no longer belong to a live
    // layout.
    target.mResultsView = null;
    target.mNoResultsView = null;
    target.mBooksResultsView = null;
    target.mVideoResultsView = null;
    target.mGamesResultsView = null;
    target.mNoResultTitle = null;
    target.mNoResultDesc = null;
  }
}
