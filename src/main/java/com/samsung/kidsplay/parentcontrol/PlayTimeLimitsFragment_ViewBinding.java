/*
 * Binds PlayTimeLimitsFragment's annotated view fields and click handlers to views in an inflated
 * layout, in the ButterKnife binding pattern. The constructor looks up each view by id in source,
 * casts it, and assigns it to the fragment's protected fields. It also wires the Apply and Pause
 * buttons to onApplyClick and onPauseButton. unbind reverses this by clearing the fields and click
 * listeners, and it may be called only once.
 */
package com.samsung.kidsplay.parentcontrol;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.views.rangebar.RangeBar;

public class PlayTimeLimitsFragment_ViewBinding implements Unbinder {
  private PlayTimeLimitsFragment target;

  /**
   * Holds the Apply button so unbind can remove its click listener.
   */
  private View view7f0c00dc;

  /**
   * Holds the Pause/Resume button so unbind can remove its click listener.
   */
  private View view7f0c02ba;

  public PlayTimeLimitsFragment_ViewBinding(final PlayTimeLimitsFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView methods throw if the id is missing from the layout, so every
    // bound view must exist.
    target.mOverAllTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.overall_time_seekbar, "field 'mOverAllTimeSeekBar'", RangeBar.class);
    target.mGamesTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.games_time_seekbar, "field 'mGamesTimeSeekBar'", RangeBar.class);
    target.mBooksTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.books_time_seekbar, "field 'mBooksTimeSeekBar'", RangeBar.class);
    target.mVideosTimeSeekBar = Utils.findRequiredViewAsType(source, R.id.videos_time_seekbar, "field 'mVideosTimeSeekBar'", RangeBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", ContentLoadingProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mApplyButton' and method 'onApplyClick'");
    target.mApplyButton = Utils.castView(view, R.id.btn_apply, "field 'mApplyButton'", Button.class);
    view7f0c00dc = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a fast double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    target.mCustomTimeIntervalsSwitchBtn = Utils.findRequiredViewAsType(source, R.id.custom_intervals_switch, "field 'mCustomTimeIntervalsSwitchBtn'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.pause_resume_btn, "field 'mPauseResumeButton' and method 'onPauseButton'");
    target.mPauseResumeButton = Utils.castView(view, R.id.pause_resume_btn, "field 'mPauseResumeButton'", Button.class);
    view7f0c02ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseButton();
      }
    });
    target.mGamesText = Utils.findRequiredViewAsType(source, R.id.games_time_text, "field 'mGamesText'", TextView.class);
    target.mBooksText = Utils.findRequiredViewAsType(source, R.id.books_time_text, "field 'mBooksText'", TextView.class);
    target.mVideosText = Utils.findRequiredViewAsType(source, R.id.videos_time_text, "field 'mVideosText'", TextView.class);
    target.mOverAllTimeReamining = Utils.findRequiredViewAsType(source, R.id.overall_time_remaining, "field 'mOverAllTimeReamining'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayTimeLimitsFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running on released
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverAllTimeSeekBar = null;
    target.mGamesTimeSeekBar = null;
    target.mBooksTimeSeekBar = null;
    target.mVideosTimeSeekBar = null;
    target.mLoadingView = null;
    target.mApplyButton = null;
    target.mCustomTimeIntervalsSwitchBtn = null;
    target.mPauseResumeButton = null;
    target.mGamesText = null;
    target.mBooksText = null;
    target.mVideosText = null;
    target.mOverAllTimeReamining = null;

    // Listeners are removed so the views no longer refer back to the fragment through the
    // anonymous classes.
    view7f0c00dc.setOnClickListener(null);
    view7f0c00dc = null;
    view7f0c02ba.setOnClickListener(null);
    view7f0c02ba = null;
  }
}
