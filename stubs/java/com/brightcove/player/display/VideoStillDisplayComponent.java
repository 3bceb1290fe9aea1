/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the component of a
 * player view that shows the still image before playback.
 */
package com.brightcove.player.display;

import android.view.View;

import com.brightcove.player.event.EventEmitter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the still view on "setVideoStill" and hides it on "didPlay". Each is a listener on the
 * emitter that {@link #removeListener(String)} takes away by its event type.
 */
public class VideoStillDisplayComponent {
    private final View mStillView;
    private final Map<String, Integer> mTokens = new HashMap<>();
    private EventEmitter mEventEmitter;

    public VideoStillDisplayComponent(View stillView) {
        mStillView = stillView;
    }

    /**
     * Registers this component's listeners on the given emitter.
     */
    public void addListeners(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
        // Only visibility changes here; the SDK's component also loads the still image that the
        // event names into its view.
        mTokens.put("setVideoStill", eventEmitter.on("setVideoStill", event -> mStillView.setVisibility(View.VISIBLE)));
        mTokens.put("didPlay", eventEmitter.on("didPlay", event -> mStillView.setVisibility(View.GONE)));
    }

    public void removeListener(String type) {
        Integer token = mTokens.remove(type);
        if (token != null) {
            mEventEmitter.off(type, token);
        }
    }

    public void removeListeners() {
        for (Map.Entry<String, Integer> entry : mTokens.entrySet()) {
            mEventEmitter.off(entry.getKey(), entry.getValue());
        }
        mTokens.clear();
    }
}
