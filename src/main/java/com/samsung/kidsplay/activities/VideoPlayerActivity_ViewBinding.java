/*
 * Binds VideoPlayerActivity's views with Butter Knife and routes their clicks and touches to the
 * activity. The constructor finds each required view under source, casts it into the activity's
 * fields, and attaches debounced click listeners or plain touch listeners. Views that only carry a
 * listener are referenced only inside this class. unbind() clears the fields and detaches every
 * listener it added, and it can run only once. Unlike the contact support binding, this class
 * implements Unbinder directly and has no parent binding.
 */
package com.samsung.kidsplay.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.samsung.kidsplay.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View view7f090041;

  private View view7f090102;

  private View view7f090360;

  private View view7f0901e3;

  private View view7f09035f;

  private View view7f09023c;

  /**
   * This binds against the window's decor view, so the layout must already be set on the activity.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mBrightCoveVideoView = Utils.findRequiredViewAsType(source, R.id.brightcove_video_view, "field 'mBrightCoveVideoView'", BrightcoveExoPlayerVideoView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackBtn' and method 'goBack'");
    target.mBackBtn = Utils.castView(view, R.id.back, "field 'mBackBtn'", ImageView.class);
    view7f090041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.episodes_list_container, "field 'mListContainer' and method 'touchContainer'");
    target.mListContainer = Utils.castView(view, R.id.episodes_list_container, "field 'mListContainer'", ConstraintLayout.class);
    view7f090102 = view;
    // The touch result comes from target.touchContainer(). A true return consumes the event, so
    // views underneath do not receive it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchContainer();
      }
    });
    target.mEpisodesList = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'mEpisodesList'", RecyclerView.class);
    target.mVerticalEpisodesList = Utils.findRequiredViewAsType(source, R.id.vertical_episodes_list, "field 'mVerticalEpisodesList'", RecyclerView.class);
    target.mTryNextText = Utils.findRequiredViewAsType(source, R.id.try_next_text, "field 'mTryNextText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.watch_again_container, "field 'mWatchAgainContainer' and method 'touchContainer'");
    target.mWatchAgainContainer = Utils.castView(view, R.id.watch_again_container, "field 'mWatchAgainContainer'", ConstraintLayout.class);
    view7f090360 = view;
    // Both containers share touchContainer(), so the activity cannot tell from the call which
    // container was touched.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_video_container, "field 'mNextVideoBtn' and method 'playNextVideo'");
    target.mNextVideoBtn = Utils.castView(view, R.id.next_video_container, "field 'mNextVideoBtn'", RelativeLayout.class);
    view7f0901e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNextVideo();
      }
    });
    // watch_again_btn and playpause_center_btn have no activity field. The only reference to each
    // is kept here so unbind() can detach its listener.
    view = Utils.findRequiredView(source, R.id.watch_again_btn, "method 'repeatEpisode'");
    view7f09035f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatEpisode();
      }
    });
    view = Utils.findRequiredView(source, R.id.playpause_center_btn, "method 'playPauseClick'");
    view7f09023c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPauseClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind() throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight fields set in the constructor are cleared. The two buttons bound by method
    // alone have no field to clear.
    target.mBrightCoveVideoView = null;
    target.mBackBtn = null;
    target.mListContainer = null;
    target.mEpisodesList = null;
    target.mVerticalEpisodesList = null;
    target.mTryNextText = null;
    target.mWatchAgainContainer = null;
    target.mNextVideoBtn = null;

    view7f090041.setOnClickListener(null);
    view7f090041 = null;
    // Each view is detached the way it was wired: touch listeners with setOnTouchListener(null),
    // click listeners with setOnClickListener(null).
    view7f090102.setOnTouchListener(null);
    view7f090102 = null;
    view7f090360.setOnTouchListener(null);
    view7f090360 = null;
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f09035f.setOnClickListener(null);
    view7f09035f = null;
    view7f09023c.setOnClickListener(null);
    view7f09023c = null;
  }
}
