/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the player view. It
 * decodes no media; it keeps the queue of videos, runs the current one's time line through its
 * PlaybackController and emits the player events on its EventEmitter.
 */
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.display.VideoStillDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player view holding a queue of videos. The first video added to an empty view becomes the
 * current one and is announced with "didSetVideo", "setVideoStill" and "readyToPlay" (property
 * "video"). start, pause, seekTo and stopPlayback act on the current video.
 */
public class BrightcoveExoPlayerVideoView extends FrameLayout {
    private final List<Video> mVideos = new ArrayList<>();
    private int mCurrentIndex = -1;
    private EventEmitter mEventEmitter = new EventEmitterImpl();
    private ImageView mStillView;
    private VideoStillDisplayComponent mVideoStillDisplay;
    private final ExoPlayerVideoDisplayComponent mVideoDisplay = new ExoPlayerVideoDisplayComponent();
    private final PlaybackController mPlaybackController = new PlaybackController(this);
    private BrightcoveMediaController mMediaController;

    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
        init(context);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mStillView = new ImageView(context);
        mStillView.setVisibility(View.GONE);
        addView(mStillView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoStillDisplay = new VideoStillDisplayComponent(mStillView);
        addListeners();
    }

    private void addListeners() {
        mPlaybackController.addListeners(mEventEmitter);
        mVideoStillDisplay.addListeners(mEventEmitter);
        if (mMediaController != null) {
            mMediaController.addListeners(mEventEmitter);
        }
    }

    /**
     * Takes the listeners of the view's own components off the emitter and stops playback's clock.
     */
    public void removeListeners() {
        mPlaybackController.removeListeners();
        mVideoStillDisplay.removeListeners();
        if (mMediaController != null) {
            mMediaController.removeListeners();
        }
    }

    public EventEmitter getEventEmitter() {
        return mEventEmitter;
    }

    /**
     * Moves the view's components to the given emitter.
     */
    public void setEventEmitter(EventEmitter eventEmitter) {
        removeListeners();
        mEventEmitter = eventEmitter;
        addListeners();
    }

    public void setMediaController(BrightcoveMediaController mediaController) {
        if (mMediaController != null) {
            mMediaController.removeListeners();
        }
        mMediaController = mediaController;
        mMediaController.addListeners(mEventEmitter);
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mMediaController;
    }

    public void add(Video video) {
        mVideos.add(video);
        if (mCurrentIndex == -1) {
            mCurrentIndex = mVideos.size() - 1;
            Map<String, Object> properties = new HashMap<>();
            properties.put("video", video);
            mEventEmitter.emit("didSetVideo", properties);
            mEventEmitter.emit("setVideoStill", properties);
            mEventEmitter.emit("readyToPlay", properties);
        }
    }

    /**
     * Removing the current video stops it; the next video added becomes current.
     */
    public void remove(int index) {
        mVideos.remove(index);
        if (index == mCurrentIndex) {
            mCurrentIndex = -1;
            mPlaybackController.reset();
        } else if (index < mCurrentIndex) {
            mCurrentIndex--;
        }
    }

    public void clear() {
        mVideos.clear();
        mCurrentIndex = -1;
        mPlaybackController.reset();
    }

    public Video getCurrentVideo() {
        return mCurrentIndex >= 0 ? mVideos.get(mCurrentIndex) : null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Also taken before a video is added: the next video added then starts there.
     */
    public void seekTo(int position) {
        mPlaybackController.seekTo(position);
    }

    public void start() {
        mPlaybackController.play();
    }

    public void pause() {
        mPlaybackController.pause();
    }

    public void stopPlayback() {
        mPlaybackController.stop();
    }

    public boolean isPlaying() {
        return mPlaybackController.isPlaying();
    }

    public PlaybackController getPlaybackController() {
        return mPlaybackController;
    }

    public View getStillView() {
        return mStillView;
    }

    public VideoStillDisplayComponent getVideoStillDisplay() {
        return mVideoStillDisplay;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return mVideoDisplay;
    }
}
