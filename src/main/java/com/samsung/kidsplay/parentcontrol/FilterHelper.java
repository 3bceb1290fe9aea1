/*
 * Drives the filter panel's show and hide transitions through static helpers. Each helper builds
 * and starts its own animation on the caller's views and returns at once, without tracking
 * animations that are still running. Most helpers wrap ObjectAnimators or ValueAnimators in an
 * AnimatorSet that shares the 500 ms duration and the decelerating interpolator. animateSlide
 * instead uses ViewPropertyAnimator and posts a delayed resize on the main-thread handler. Offsets
 * come from the current size or position of views, so the views must already be laid out; expand
 * and collapse shift Y positions by the same expanded-filter dimension in opposite directions.
 */
package com.samsung.kidsplay.parentcontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;

/**
 * Filter animation helper.
 *
 */

public class FilterHelper {
    /**
     * Applied to each AnimatorSet, and AnimatorSet.setDuration passes it on to every child, so a
     * set played sequentially lasts a multiple of it.
     */
    private static final long ANIM_DURATION = 500;
    /**
     * A factor above 1.0 makes the ease-out stronger than the default, so motion slows sharply
     * near the end; one shared instance is reused by every set.
     */
    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator( 1.8f );
    /**
     * Bound to the main looper, so the delayed resize in animateSlide changes layout params on the
     * UI thread whatever thread made the call.
     */
    private static final Handler mMainHandler = new Handler( Looper.getMainLooper() );

    /**
     * Fades the play button in or out; a null button is ignored.
     */
    public static void animateShowControls( boolean do_show, final ImageButton playBtn ) {
        if ( null == playBtn ) {
            return;
        }

        // The button must be visible before the fade starts, or the rise of alpha from 0 to 1
        // would not be seen.
        if ( do_show ) {
            playBtn.setVisibility( View.VISIBLE );
        }
        // Start and end alpha swap with the flag: showing runs from 0 to 1 and hiding from 1 to 0.
        ObjectAnimator fade = ObjectAnimator.ofFloat( playBtn, View.ALPHA, (do_show) ? 0.0f : 1.0f, (do_show) ? 1.0f : 0.0f );
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator( INTERPOLATOR );
        set.setDuration( ANIM_DURATION );
        set.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }

            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                // Hiding sets GONE only after the fade ends, so the fade stays visible; GONE then
                // also frees the button's layout space.
                if ( !do_show ) {
                    playBtn.setVisibility( View.GONE );
                }
            }
        } );
        set.playTogether( fade );
        set.start();
    }

    public static void animateExpandRemote( boolean do_expand, final View remoteBar ) {
        if ( null == remoteBar ) {
            return;
        }
        // Rotates the remote bar half a turn, from 0 to 180 degrees on expand and from 180 back to
        // 0 on collapse.
        ObjectAnimator animation = ObjectAnimator.ofFloat( remoteBar, View.ROTATION, (do_expand) ? 0f : 180f, (do_expand) ? 180f : 0f );
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator( INTERPOLATOR );
        animatorSet.setDuration( ANIM_DURATION );
        animatorSet.addListener( new AnimatorListenerAdapter() {
        } );
        animatorSet.playTogether( animation );
        animatorSet.start();
    }

    public static void animateShowFullScreen( final View header, final View remote, boolean do_show, final View detailsBtn ) {
        if ( null == header || null == detailsBtn ) {
            return;
        }
        // Made visible before its height is read and animated; if the header has not been laid out
        // yet, getHeight returns 0 and both translations become no-ops.
        header.setVisibility( View.VISIBLE );
        float titleBarHeight = header.getHeight();
        // With a 96 px header, showing moves it from -96 to 0, sliding down into view, and hiding
        // moves it from 0 to -96, sliding up out of view.
        ObjectAnimator showTopBar = ObjectAnimator.ofFloat( header, View.TRANSLATION_Y,
                do_show ? -titleBarHeight : 0f, (do_show) ? 0f : -titleBarHeight );
        // The remote view gets the same offsets as the header, sized by the header's height, so
        // both views move together by equal amounts.
        ObjectAnimator showBottomBar = ObjectAnimator.ofFloat( remote, View.TRANSLATION_Y,
                do_show ? -titleBarHeight : 0f, (!do_show ? -titleBarHeight : 0f) );
        // The details button turns 180 degrees each time: from 90 to 270 on show and from 270 to
        // 90 on hide.
        ObjectAnimator rotateDetailsBtn = ObjectAnimator.ofFloat( detailsBtn, View.ROTATION,
                do_show ? 90f : 270f, (do_show) ? 270f : 90f );
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator( INTERPOLATOR );
        set.setDuration( ANIM_DURATION );
        set.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }

            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
            }
        } );
        // All three animators start together and share the set's duration and interpolator.
        set.playTogether(
                showTopBar, showBottomBar
                , rotateDetailsBtn
        );
        set.start();
    }

    /**
     * Slides the header, media and chooser bar together by the header's height; if any of the
     * three is null, nothing happens.
     */
    public static void animateCollapse( final View header, final View media, boolean do_show, final View chooserBar ) {
        if ( null == header || null == chooserBar || null == media ) {
            return;
        }
        header.setVisibility( View.VISIBLE );
        // Every offset uses the header's height, so the media and chooser bars move by that same
        // distance even if they are taller or shorter.
        float titleBarHeight = header.getHeight();
        ObjectAnimator showTopBar = ObjectAnimator.ofFloat( header, View.TRANSLATION_Y,
                (do_show) ? -titleBarHeight : 0f, (do_show) ? 0f : -titleBarHeight );
        ObjectAnimator showMediaBar = ObjectAnimator.ofFloat( media, View.TRANSLATION_Y,
                (do_show) ? -titleBarHeight : 0f, (do_show) ? 0f : -titleBarHeight );
        ObjectAnimator showBottomBar = ObjectAnimator.ofFloat( chooserBar, View.TRANSLATION_Y,
                (do_show) ? -titleBarHeight : 0f, (!do_show) ? -titleBarHeight : 0f );
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator( INTERPOLATOR );
        set.setDuration( ANIM_DURATION );
        set.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel( Animator animation ) {
            }

            @Override
            public void onAnimationRepeat( Animator animation ) {
            }

            @Override
            public void onAnimationStart( Animator animation ) {
            }

            @Override
            public void onAnimationEnd( Animator animation ) {
                // Both branches invalidate the media view, so it redraws at its final position
                // once the set ends.
                if ( do_show ) {
                    media.invalidate();
                } else {
                    media.invalidate();
                }
            }
        } );
        set.playTogether(
                showTopBar, showMediaBar, showBottomBar
        );
        set.start();
    }

    /**
     * Shifts upper, gameBar and data vertically by lower's height, then resizes data so that its
     * bottom edge stays in place; all four views must be non-null.
     */
    public static void animateSlide(
            final View upper
            , final View lower
            , final View data
            , boolean do_show
            , final View gameBar ) {
        DisplayHelper.dumpDisplayParams( upper.getContext() );
        // The distance every view moves, read from the current layout.
        int lowerHeight = lower.getHeight();

        data.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.EXACTLY ),
                View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.EXACTLY ) );

        // Both sizes come from getHeight and getWidth, the last laid-out size, and are captured
        // now, so the delayed resize works from values taken before the slide.
        final int dataMeasuredHeight = data.getHeight();
        final int dataMeasuredWidth = data.getWidth();
        final Runnable resizeData = new Runnable() {

            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) data.getLayoutParams();
                Ln.v( "animateSlide " + (do_show ? "expand " : "collapse") + " OLD height " + params.height );
                // Showing shrinks data by the distance it moved down, and hiding grows it back;
                // for example, data at 800 px with lower at 200 px gives 600 on expand and 1000 on
                // collapse. The cast requires data to sit inside a ConstraintLayout.
                params.height = (do_show) ? (dataMeasuredHeight - lowerHeight) : (dataMeasuredHeight + lowerHeight);
                params.width = dataMeasuredWidth;
                Ln.v( "animateSlide " + (!do_show ? "collapse" : "expand ") + " NEW height " + params.height );
                data.setLayoutParams( params );
            }
        };
        Ln.v( "animateSlide " + (do_show ? "expand " : "collapse") + " filterHeight " + lowerHeight + " resultsHeight " +
                dataMeasuredHeight );

        // yBy moves relative to the current position, so repeated calls with the same flag keep
        // moving the views further; ViewPropertyAnimator uses its own default duration and
        // interpolator, not the constants above.
        upper.animate().yBy( (do_show) ? lowerHeight : -lowerHeight );
        gameBar.animate().yBy( (do_show) ? lowerHeight : -lowerHeight );
        data.animate().yBy( (!do_show) ? -lowerHeight : lowerHeight );
        // The resize runs 300 ms after this call on expand and 20 ms after it on collapse, counted
        // from the call, while the slides may still be running.
        mMainHandler.postDelayed( resizeData, do_show ? 300 : 20 );
    }

    /** Slides both views down by the expanded filter height and resizes the second one.
     *
     * @param containerBody
     * @param containerBody2
     */

    public static void expand(
            final View containerBody
                , final View containerBody2 ) {

        containerBody.measure( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );

        Resources resources = containerBody.getResources();

        // Start and end are absolute Y values; for example, Y 300 with a 120 px expanded-filter
        // dimension animates from 300 to 420.
        int slideTargetHeight = (int) containerBody.getY();
        int slideNewTargetHeight = slideTargetHeight + resources.getDimensionPixelSize(R.dimen.filter_height_expanded);
        containerBody.setVisibility( View.VISIBLE );
        // ofInt yields Integer values, which the listeners cast back to int.
        ValueAnimator slideAnimator = ValueAnimator.ofInt( slideTargetHeight, slideNewTargetHeight );
        slideAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                // requestLayout after each frame's setY asks for a new layout pass of the moving
                // view.
                containerBody.setY( (int) animation.getAnimatedValue() );
                containerBody.requestLayout();
            }
        } );

        int slideTargetHeight2 = (int) containerBody2.getY();
        int slideNewTargetHeight2 = slideTargetHeight2 + containerBody2.getResources().getDimensionPixelSize(R.dimen.filter_height_expanded);
        ValueAnimator slideAnimator2 = ValueAnimator.ofInt( slideTargetHeight2, slideNewTargetHeight2 );
        slideAnimator2.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                containerBody2.setY( (int) animation.getAnimatedValue() );
                containerBody2.requestLayout();
            }
        } );

        int specWidth = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        int specHeight = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        // Measured with UNSPECIFIED specs, so getMeasuredHeight reports the height the view wants
        // without any limit from its parent; that height is the start of the resize.
        containerBody2.measure( specWidth, specHeight );

        int slideTargetHeight3 = containerBody2.getMeasuredHeight();
        // The resize ends at the fixed dp_200 dimension, not at a height derived from the start.
        int slideNewTargetHeight3 = containerBody2.getResources().getDimensionPixelSize(R.dimen.dp_200);
        ValueAnimator slideAnimator3 = ValueAnimator.ofInt( slideTargetHeight3, slideNewTargetHeight3 );
        slideAnimator3.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                ViewGroup.LayoutParams layoutParams = containerBody2.getLayoutParams();
                // The height is written straight into the existing layout params, and
                // requestLayout then applies it.
                int h = (Integer) animation.getAnimatedValue();
                layoutParams.height = h;
                containerBody2.requestLayout();
            }
        } );

        // Set up the animator
        AnimatorSet animatorSet = new AnimatorSet();
        // All three run at once, so position and height reach their targets together after 500 ms.
        animatorSet.playTogether( slideAnimator, slideAnimator2, slideAnimator3 );
        animatorSet.setDuration( ANIM_DURATION );
        animatorSet.setInterpolator( INTERPOLATOR );
        animatorSet.start();
    }

    /**
     * Slides both views back up and grows the second one by the expanded filter height.
     *
     * @param containerBody
     * @param containerBody2
     */
    public static void collapse(
            final View containerBody
                , final View containerBody2 ) {
        containerBody.getHeight();

        Resources resources = containerBody.getResources();

        // Slide the container back up.
        int slideTargetHeight = (int) containerBody.getY();
        // Subtracts the same dimension that expand adds, so an expand followed by a collapse
        // brings Y back to where it began.
        int slideNewTargetHeight = slideTargetHeight - resources.getDimensionPixelSize(R.dimen.filter_height_expanded);
        ValueAnimator slideAnimator = ValueAnimator.ofInt( slideTargetHeight, slideNewTargetHeight );

        slideAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                containerBody.setY( (int) animation.getAnimatedValue() );
                containerBody.requestLayout();
            }
        } );

        int slideTargetHeight2 = (int) containerBody2.getY();
        int slideNewTargetHeight2 = slideTargetHeight2 - containerBody2.getResources().getDimensionPixelSize(R.dimen.filter_height_expanded);
        ValueAnimator slideAnimator2 = ValueAnimator.ofInt( slideTargetHeight2, slideNewTargetHeight2 );

        slideAnimator2.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                containerBody2.setY( (int) animation.getAnimatedValue() );
                containerBody2.requestLayout();
            }
        } );

        int specWidth = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        int specHeight = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        containerBody2.measure( specWidth, specHeight );

        int slideTargetHeight3 = containerBody2.getMeasuredHeight();
        // Grows containerBody2 from its unconstrained measured height by the expanded-filter
        // dimension, for example from 400 to 520 px with a 120 px dimension.
        int slideNewTargetHeight3 = slideTargetHeight3 + resources.getDimensionPixelSize(R.dimen.filter_height_expanded);
        ValueAnimator slideAnimator3 = ValueAnimator.ofInt( slideTargetHeight3, slideNewTargetHeight3 );

        slideAnimator3.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                // The cast requires containerBody2's parent to be a RelativeLayout;
                // setLayoutParams then triggers the relayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerBody2.getLayoutParams();
                int height = (int) animation.getAnimatedValue();
                Ln.i("Filter onAnimationUpdate collapse " + height + " height " + layoutParams.height );
                layoutParams.height = height;
                containerBody2.setLayoutParams(layoutParams);
            }
        } );


        // Set up the animator and collapse the expanded area.
        AnimatorSet set = new AnimatorSet();
        // Played one after another: the first view slides, then the second slides, then the second
        // grows, taking three times ANIM_DURATION, 1500 ms in all.
        set.playSequentially( slideAnimator, slideAnimator2, slideAnimator3 );
        set.setDuration( ANIM_DURATION );
        set.setInterpolator( INTERPOLATOR );
        set.start();
    }
}
