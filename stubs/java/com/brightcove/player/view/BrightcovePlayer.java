/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the base activity of a
 * screen that holds a player view.
 */
package com.brightcove.player.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity that finds the player view in its content: once the content view is set,
 * brightcoveVideoView is the first BrightcoveExoPlayerVideoView in it (null if none).
 */
public class BrightcovePlayer extends Activity {
    protected BrightcoveExoPlayerVideoView brightcoveVideoView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The player view is looked up in the content itself, whereas with the SDK's
        // BrightcovePlayer the subclass assigns brightcoveVideoView before calling super.onCreate.
        brightcoveVideoView = findVideoView(getWindow().getDecorView());
    }

    private static BrightcoveExoPlayerVideoView findVideoView(View view) {
        if (view instanceof BrightcoveExoPlayerVideoView) {
            return (BrightcoveExoPlayerVideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BrightcoveExoPlayerVideoView found = findVideoView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
