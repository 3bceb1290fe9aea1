/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the playback clock of a
 * player view. It decodes no media; it runs the current video's time line and reports it.
 */
package com.brightcove.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the current video's time line: while playing, the position advances with the clock and a
 * "progress" event (playheadPosition, duration in ms) is emitted every TICK_MS; at the end it
 * emits "completed". Starting is reported from the main looper after the caller returns, as
 * "bufferingStarted", "didPlay", "bufferingCompleted". It learns each new video's duration from
 * "didSetVideo".
 */
public class PlaybackController {
    private static final int TICK_MS = 500;

    private final BrightcoveExoPlayerVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EventEmitter mEventEmitter;
    private Integer mSetVideoToken;
    private boolean mPlaying;
    private int mPosition;
    private int mDuration;
    private long mLastTick;

    private final Runnable mStart = () -> {
        emit("bufferingStarted");
        emit("didPlay");
        emit("bufferingCompleted");
        mLastTick = SystemClock.uptimeMillis();
        mHandler.postDelayed(this::tick, TICK_MS);
    };

    PlaybackController(BrightcoveExoPlayerVideoView videoView) {
        mVideoView = videoView;
    }

    void addListeners(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
        mSetVideoToken = eventEmitter.on("didSetVideo", event -> {
            mDuration = ((Video) event.properties.get("video")).getDuration();
            emitProgress();
        });
    }

    /**
     * Stops the clock and takes this controller's listener off the emitter.
     */
    public void removeListeners() {
        stopClock();
        if (mSetVideoToken != null) {
            mEventEmitter.off("didSetVideo", mSetVideoToken);
            mSetVideoToken = null;
        }
    }

    void play() {
        if (mPlaying || mVideoView.getCurrentVideo() == null) {
            return;
        }
        mPlaying = true;
        mLastTick = SystemClock.uptimeMillis();
        mHandler.post(mStart);
    }

    void pause() {
        if (!mPlaying) {
            return;
        }
        advance();
        stopClock();
        emit("didPause");
    }

    void stop() {
        stopClock();
        mPosition = 0;
        emit("didStop");
    }

    void seekTo(int position) {
        mPosition = position;
        mLastTick = SystemClock.uptimeMillis();
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", position);
        mEventEmitter.emit("didSeekTo", properties);
        emitProgress();
    }

    boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Forgets the current video's time line, without events, when the view drops that video.
     */
    void reset() {
        stopClock();
        mPosition = 0;
        mDuration = 0;
    }

    private void tick() {
        advance();
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = mDuration;
            stopClock();
            emitProgress();
            emit("completed");
        } else {
            emitProgress();
            mHandler.postDelayed(this::tick, TICK_MS);
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        mPosition += (int) (now - mLastTick);
        mLastTick = now;
    }

    private void stopClock() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void emitProgress() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("playheadPosition", mPosition);
        properties.put("duration", mDuration);
        mEventEmitter.emit("progress", properties);
    }

    private void emit(String type) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", mVideoView.getCurrentVideo());
        mEventEmitter.emit(type, properties);
    }
}
