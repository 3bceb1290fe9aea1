/*
 * Drives a bottom sheet found inside a container view, keeping an expand arrow, a top shadow, a
 * full-screen shadow overlay and the system bars in step with the sheet's state. The constructor
 * runs init, which injects dependencies, looks up the views and then calls setBehavior, so the
 * views exist before the behavior's callback can use them. The state callback snaps the visuals to
 * each final state, and onSlide blends the two shadows during a drag. expand, collapse and hide
 * change state through the behavior and also set some visuals themselves.
 */
package com.samsung.kidsplay.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

public class BaseBottomDrawerHelper {
    protected View mContainer;
    protected View mBottomDrawer;
    protected ImageView mExpandArrow;
    private View mShadowOverlay;
    private View mTopShadow;
    protected View mHeader;

    protected BottomSheetBehavior mBehavior;

    protected static final float ALPHA_TRANSPARENT = 0.0f;
    protected static final float ALPHA_OPAQUE = 1.0f;

    protected static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static final long ANIM_DURATION = 750;
    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator(1.8F);
    @Inject
    protected LocaleManager mLocaleManager;

    /**
     * Binds the behavior to the sheet view and sets its peek height. The callback uses mTopShadow,
     * mShadowOverlay and mExpandArrow, so init must have found them first.
     */
    protected void setBehavior() {
        mBehavior =
            BottomSheetBehavior.from(mBottomDrawer);

        mBehavior.setPeekHeight(
            DisplayHelper.getResources().getDimensionPixelSize(R.dimen.bottom_drawer_peek_height));

        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Ln.v("BottomDrawerHelper onStateChanged to " + newState);
                // Collapsed shows the top shadow, removes the overlay and restores the bars.
                // Expanded is the reverse. Hidden removes both shadows. Dragging and settling
                // leave the visuals untouched.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    setArrowDirection(false);
                    setTopShadow(true);
                    setOverlayShadow(false);
                    dimSystemBars(false);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    setArrowDirection(true);
                    setTopShadow(false);
                    setOverlayShadow(true);
                    dimSystemBars(true);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    setArrowDirection(false);
                    setOverlayShadow(false);
                    setTopShadow(false);
                    dimSystemBars(false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Ln.v("BottomDrawerHelper onSlide offset " + slideOffset
                    + " state " + mBehavior.getState());
                if (mShadowOverlay.getVisibility() != View.VISIBLE) {
                    mShadowOverlay.setVisibility(View.VISIBLE);
                }

                mShadowOverlay.setAlpha(slideOffset);

                if (mTopShadow.getVisibility() != View.VISIBLE) {
                    mTopShadow.setVisibility(View.VISIBLE);
                }

                mTopShadow.setAlpha(1.0f - slideOffset);
            }
        });
    }

    public BaseBottomDrawerHelper(View container) {
        init(container);
    }

    /**
     * Injection runs first so that mLocaleManager is ready for getLocalizedResources. The overlay
     * is looked up in the container, while the top shadow, header and arrow are looked up inside
     * the sheet.
     */
    protected void init(View container) {
        SKApplication.getInstance()
            .getAppComponent()
            .inject(this);
        mContainer = container;
        mBottomDrawer = mContainer.findViewById(R.id.bottom_sheet_layout);
        mShadowOverlay = mContainer.findViewById(R.id.shadow_overlay);
        mTopShadow = mBottomDrawer.findViewById(R.id.top_shadow);
        mHeader = mBottomDrawer.findViewById(R.id.header_layout);
        mExpandArrow =
            mBottomDrawer.findViewById(R.id.expand_arrow);

        setBehavior();
    }

    /**
     * Releases only the container reference; the behavior and the other view fields keep their
     * values.
     */
    public void onDestroy() {
        Ln.d("onDestroy");
        mContainer = null;
    }

    public void onConfigurationChanged() {
    }

    /**
     * Both alpha and visibility are set because onSlide changes alpha alone while forcing the view
     * visible.
     */
    protected void setTopShadow(boolean show) {
        if (show) {
            mTopShadow.setAlpha(ALPHA_OPAQUE);
            mTopShadow.setVisibility(View.VISIBLE);
        } else {
            mTopShadow.setAlpha(ALPHA_TRANSPARENT);
            mTopShadow.setVisibility(View.GONE);
        }
    }

    protected void setOverlayShadow(boolean set) {
        if (set) {
            mShadowOverlay.setAlpha(ALPHA_OPAQUE);
            mShadowOverlay.setVisibility(View.VISIBLE);
        } else {
            mShadowOverlay.setAlpha(ALPHA_TRANSPARENT);
            mShadowOverlay.setVisibility(View.GONE);
        }
    }

    protected void dimSystemBars(boolean dim) {
        if (dim) {
            mContainer.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE);

        } else {
            mContainer.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Fixed arrow angles: 270 degrees when expanded and 90 otherwise, the same end values that
     * animateExpand rotates to.
     */
    protected void setArrowDirection(boolean expand) {
        mExpandArrow.setRotation(expand ? 270.0f : 90.0f);
    }

    /**
     * If the sheet is already expanded, only the arrow is resynced. From collapsed or hidden,
     * hideable is turned off so a swipe cannot hide the sheet, expanded is requested, the bars are
     * dimmed and the arrow is animated. Dragging and settling are ignored.
     */
    public void expand() {
        if (mBehavior == null) {
            Ln.e("expand invalid behavior");
            return;
        }

        int state = mBehavior.getState();
        Ln.d("expand in " + state);

        switch(state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                setArrowDirection(true);
                Ln.w("expand - ignoring in " + mBehavior.getState());
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
            case BottomSheetBehavior.STATE_HIDDEN:
                mBehavior.setHideable(false);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                dimSystemBars(true);
                animateExpand(true, mExpandArrow);
                break;
        }
    }

    /**
     * If the sheet is already collapsed, the collapsed visuals are reapplied directly, because no
     * setState call here would trigger the callback. From expanded or hidden, collapsed is
     * requested and the arrow rotates back.
     */
    public void collapse() {
        if (mBehavior == null) {
            Ln.e("collapse invalid behavior");
            return;
        }

        int state = mBehavior.getState();
        Ln.d("collapse in " + state);

        switch (state) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                setArrowDirection(false);
                setOverlayShadow(false);
                setTopShadow(true);
                dimSystemBars(false);
                Ln.w("collapse - ignoring in " + mBehavior.getState());
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
            case BottomSheetBehavior.STATE_HIDDEN:
                mBehavior.setHideable(false);
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dimSystemBars(false);
                animateExpand(false, mExpandArrow);
                break;
        }
    }

    /**
     * The hidden state is honoured only while the sheet is hideable, so that flag is set first.
     * Only expanded or collapsed sheets are hidden; any other state is logged and ignored.
     */
    public void hide() {
        if (mBehavior == null) {
            Ln.e("hide invalid behavior");
            return;
        }

        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
            mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setHideable(true);
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            Ln.w("collapse - ignoring in " + mBehavior.getState());
        }
    }

    /**
     * Unlike hide, forces the hidden state from any current state and clears both shadows directly
     * instead of relying on the callback.
     */
    public void hideInit() {
        if (mBehavior == null) {
            Ln.e("hideInit invalid behavior");
            return;
        }

        Ln.e("hideInit in " + mBehavior.getState());
        mBehavior.setHideable(true);
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        setOverlayShadow(false);
        setTopShadow(false);
    }

    public void collapseInit() {
        if (mBehavior == null) {
            Ln.e("hideInit invalid behavior");
            return;
        }

        Ln.e("hideInit in " + mBehavior.getState());
        mBehavior.setHideable(false);
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setOverlayShadow(false);
        setTopShadow(true);
    }


    /**
     * Rotates the arrow between 90 and 270 degrees, in either direction, over 750 ms with
     * deceleration. A null arrow skips the animation.
     */
    private static void animateExpand(boolean expand, View expandArrow) {
        if (expandArrow == null) {
            return;
        }
        ObjectAnimator rotation = ObjectAnimator.ofFloat(expandArrow, View.ROTATION,
            expand ? 90.0f : 270.0f,
            expand ? 270.0f : 90.0f);
        AnimatorSet animation = new AnimatorSet();
        animation.setInterpolator(INTERPOLATOR);
        animation.setDuration(ANIM_DURATION);
        animation.playTogether(rotation);
        animation.start();
    }

    protected Resources getLocalizedResources() {
        return mLocaleManager.getContext().getResources();
    }

    /**
     * Returns false, leaving the press to the caller, when there is no behavior or the sheet is
     * hidden or collapsed. In any other state, including dragging and settling, it requests
     * collapsed and returns true to consume the press.
     */
    public boolean canHandleOnBackPress() {
        if (mBehavior == null
            || mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN
            || mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED
        ) {
            Ln.w("state collapse, ignore back key handling");
            return false;
        }

        Ln.w("state not collapse, consume back key");
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }
}
