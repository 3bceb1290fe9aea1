/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the media controller
 * that lays a control bar over a player view.
 */
package com.brightcove.player.mediacontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Inflates the given layout into a {@link BrightcoveControlBar} over the player view and emits
 * "controlBarCreated" (property "controlBar") from the main looper, after the caller has set up.
 * A tap on the player view hides or shows the bar, emitting "didHideMediaControls" or
 * "showMediaControls". The first SeekBar in the layout follows the "progress" events.
 */
public class BrightcoveMediaController {
    private final BrightcoveExoPlayerVideoView mVideoView;
    private final BrightcoveControlBar mControlBar;
    private final SeekBar mSeekBar;
    private EventEmitter mEventEmitter;
    private Integer mProgressToken;

    public BrightcoveMediaController(BrightcoveExoPlayerVideoView videoView, int layoutId) {
        mVideoView = videoView;
        mControlBar = new BrightcoveControlBar(videoView.getContext());
        LayoutInflater.from(videoView.getContext()).inflate(layoutId, mControlBar, true);
        videoView.addView(mControlBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSeekBar = findSeekBar(mControlBar);
        videoView.setOnClickListener(v -> toggleControls());
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> properties = new HashMap<>();
            properties.put("controlBar", mControlBar);
            mVideoView.getEventEmitter().emit("controlBarCreated", properties);
        });
    }

    public BrightcoveControlBar getBrightcoveControlBar() {
        return mControlBar;
    }

    /**
     * Called by the player view when it takes this controller or changes its emitter.
     */
    public void addListeners(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
        mProgressToken = eventEmitter.on("progress", event -> {
            if (mSeekBar != null) {
                mSeekBar.setMax((Integer) event.properties.get("duration"));
                mSeekBar.setProgress((Integer) event.properties.get("playheadPosition"));
            }
        });
    }

    public void removeListeners() {
        if (mProgressToken != null) {
            mEventEmitter.off("progress", mProgressToken);
            mProgressToken = null;
        }
    }

    /**
     * Only taps change the bar here; the SDK's controller also hides the bar by itself when its
     * show-hide timeout runs out.
     */
    private void toggleControls() {
        boolean show = mControlBar.getVisibility() != View.VISIBLE;
        mControlBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mVideoView.getEventEmitter().emit(show ? "showMediaControls" : "didHideMediaControls");
    }

    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SeekBar found = findSeekBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
