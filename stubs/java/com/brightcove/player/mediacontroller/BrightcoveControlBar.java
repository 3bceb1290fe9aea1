/*
 * Stand-in for the Brightcove player SDK, which no registry here serves: the bar that holds a
 * player's controls.
 */
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the views of the media controller's layout; callers find their controls in it by id.
 */
public class BrightcoveControlBar extends FrameLayout {
    public BrightcoveControlBar(Context context) {
        super(context);
    }

    public BrightcoveControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
