/*
 * Animates one car image along the bottom of a RelativeLayout. It parks the car off-screen on one
 * side and drives it across with a linear x animation. At the end of a ride the car turns around
 * and drives back. If it was tapped during the ride, it does a short hop and sideways shift, then
 * carries on toward the opposite edge with its duration scaled to the distance left. The click
 * handler and the animation listeners share mClicked: a tap plays the car sound and cancels the
 * ride, and because Animator.cancel also fires onAnimationEnd, the end listener then runs the
 * flip. stop cancels every animator without firing its listeners and parks the car again.
 */
package com.samsung.kidsplay.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Ln;

public class Car {
    private static final String TAG = Car.class.getSimpleName();
    /**
     * The distance in pixels beyond the container edge where the car waits. The constructor
     * replaces the defaults here with values from CarConfig.
     */
    private int mId, mHideOffset = 300;
    private ObjectAnimator mAnimX, mAnimYUp, mAnimYDown, mAnimXReverse;
    private ImageView mView;
    private float mToX;
    /**
     * The side the car is driving from. switchDirection changes it, and the LEFT side shows the
     * image mirrored.
     */
    CarsContainer.From mFrom;
    private Resources mResources;
    private long mStartDelayMs = 1000;
    private int mRideDuration = 5000, FLIP_DURATION = 300;
    /**
     * mFlipAnimSet plays the hop up and then down, and mMainFlipAnimSet runs that at the same time
     * as the sideways shift.
     */
    private AnimatorSet mFlipAnimSet, mMainFlipAnimSet;
    private float mYFlipDelta;
    private int mAudioRes;
    private float mXFlipDelta;
    private boolean mClicked;
    private CarConfig mCarConfig;

    public Car(ImageView view, CarConfig config) {
        mCarConfig = config;
        mId = mCarConfig.id;
        mView = view;
        mView.setImageResource(mCarConfig.imgId);
        mResources = view.getResources();
        mHideOffset = mCarConfig.xOffScreen;
        mRideDuration = mCarConfig.rideDuration;
        mStartDelayMs = mCarConfig.startDelay;
        mAudioRes = mCarConfig.audioResId;
        mYFlipDelta = mResources.getDimensionPixelSize(R.dimen.car_flip_y_translation);
        mXFlipDelta = mResources.getDimensionPixelSize(R.dimen.car_flip_x_translation);
        Ln.d("CTOR id " + mId + " hideOffset " + mHideOffset + " rideDuration " + mRideDuration +
                " start delay " + mStartDelayMs);
        mClicked = false;

        mView.setOnClickListener(v -> onCarClicked());
    }

    /**
     * Must run before start, since it sets the mFrom that later legs read. A LEFT car is aligned
     * to the parent start, moved left by the hide offset and mirrored. A RIGHT car is aligned to
     * the end and moved right by the same offset.
     */
    void initCar(CarsContainer.From from) {
        mFrom = from;

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (mFrom == CarsContainer.From.LEFT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            mView.setTranslationX(mHideOffset * -1);
            mView.setRotationY(180);

        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            mView.setTranslationX(mHideOffset);
            mView.setRotationY(0);
        }
        mView.setLayoutParams(params);
        mClicked = false;
    }

    /**
     * toX is the absolute x where the first ride ends, and the configured duration and start delay
     * apply.
     */
    public void start(float toX) {
        startMove(toX, mRideDuration, mStartDelayMs);
    }

    /**
     * Listeners are removed before cancel because cancel would otherwise fire onAnimationEnd and
     * start the next leg or a flip.
     */
    private void releaseAnimator(Animator animator) {
        if (animator != null) {
            if (animator.isStarted() || animator.isRunning()) {
                animator.removeAllListeners();
                animator.cancel();
            } else {
                animator.removeAllListeners();
            }
        }
    }

    private void startMove(float newX, int rideDuration, long startDelayMs) {

        releaseAnimator(mAnimX);

        mToX = newX;
        Ln.v("start animation id " + mId + " from " + mView.getX() + " to newX " + mToX);
        // Only the end value is given, so the ride starts from wherever the view is at that
        // moment.
        mAnimX = ObjectAnimator.ofFloat(mView, "x", mToX);
        mAnimX.setDuration(rideDuration);
        mAnimX.setStartDelay(startDelayMs);
        mAnimX.setInterpolator(new LinearInterpolator());
        mAnimX.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                Ln.v("startMove onAnimationEnd id " + mId + " clicked " + mClicked);

                // This runs both when a ride finishes normally and after onCarClicked cancels it,
                // and mClicked tells the two apart.
                if (mClicked) {
                    flipCar();
                } else {
                    reverseCar();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Ln.v("startMove onAnimationCancel id " + mId);
            }

        });
        mAnimX.start();

    }

    /**
     * Rotation follows direction: 180 degrees when coming from LEFT, 0 from RIGHT.
     */
    private void switchDirection() {
        if (mFrom == CarsContainer.From.LEFT) {
            mFrom = CarsContainer.From.RIGHT;
        } else {
            mFrom = CarsContainer.From.LEFT;
        }

        if (mFrom == CarsContainer.From.LEFT) {
            mView.setRotationY(180);
        } else {
            mView.setRotationY(0);
        }
    }

    private void onCarClicked() {
        Ln.i("onCarClicked " + mId + " current from " + mFrom);
        // ignore further clicks
        if (mClicked) {
            return;
        }

		SoundManager.INSTANCE.playCarSound(mCarConfig);

        mClicked = true;
        mAnimX.cancel();
    }

    private void flipCar() {
        CarsContainer.From oldFrom = mFrom;
        switchDirection();

        Ln.i("flipCar id " + mId + " " + oldFrom + " -> " + mFrom);
        doFlip();
    }

    private void reverseCar() {
        CarsContainer.From oldFrom = mFrom;
        switchDirection();

        Ln.i("reverseCar id " + mId + " " + oldFrom + " -> " + mFrom);
        float newX = getNewX(mFrom);
        startMove(newX, mRideDuration, mStartDelayMs);
    }

    /**
     * Chooses where the next leg ends. With a width of 1000 and an offset of 300, LEFT targets
     * 1300 and RIGHT targets -300. For LEFT with currentX past the container width, neither branch
     * matches and 0 is returned.
     */
    private float getNewX(CarsContainer.From from) {
        float containerWidth = CarsContainer.getContainerWidth(mResources);
        float currentX = mView.getX();
        float newX = 0;

        if (from == CarsContainer.From.LEFT) {
            if (currentX >= 0 && currentX <= containerWidth) {
                newX = containerWidth + mHideOffset;
            } else if (currentX < 0) {
                newX = containerWidth + mHideOffset;
            }
        } else if (from == CarsContainer.From.RIGHT) {
            if (currentX <= containerWidth) {
                newX = -1 * mHideOffset;
            } else if (currentX > 0 && currentX > containerWidth) {
                newX = -1 * mHideOffset;
            }
        }
        Ln.v("getNewX containerWidth " + containerWidth + " currentX " + currentX + " newX " + newX);
        return newX;
    }

    /**
     * Scales the full ride time by the share of a full pass (width plus twice the offset) still to
     * go, truncated to an int. With a width of 1000, an offset of 300 and a duration of 5000, a
     * LEFT car at x 400 heading for 1300 covers 900 of 1600 and gets 2812 ms.
     */
    private int getAdjustedRideDuration(float newX, CarsContainer.From from) {

        float containerWidth = CarsContainer.getContainerWidth(mResources);
        float currentX = mView.getX();
        float newDistance = 0;

        if (from == CarsContainer.From.LEFT) {
            if (currentX >= 0 && currentX <= containerWidth) {
                newDistance = newX - currentX;
            } else if (currentX < 0) {
                newDistance = newX;
            }
        } else if (from == CarsContainer.From.RIGHT) {
            if (currentX <= containerWidth) {
                newDistance = currentX + Math.abs(newX);
            } else if (currentX > 0 && currentX > containerWidth) {
                newDistance = containerWidth + Math.abs(newX);
            }
        }
        int adjustedRideDuration = (int) (mRideDuration * newDistance / (containerWidth + mHideOffset * 2));
        Ln.v("getAdjustedRideDuration containerWidth " + containerWidth + " adjustedRideDuration " + adjustedRideDuration + " newDistance " + newDistance);
        return adjustedRideDuration;
    }

    /**
     * Every animator is released with its listeners removed, so no further leg starts, and the car
     * is parked again on its current side.
     */
    void stop() {
        Ln.i("stop car id " + mId);
        releaseAnimator(mAnimX);
        releaseAnimator(mFlipAnimSet);
        releaseAnimator(mMainFlipAnimSet);
        initCar(mFrom);

    }

    private void doFlip() {
        releaseAnimator(mFlipAnimSet);
        releaseAnimator(mMainFlipAnimSet);

        Ln.v("doFlip animation id " + mId + " from " + mView.getY() + " by delta " + mYFlipDelta);

        mAnimYUp = ObjectAnimator.ofFloat(mView, "translationY", -1 * mYFlipDelta);
        mAnimYDown = ObjectAnimator.ofFloat(mView, "translationY", 0);
        // mFrom has already been switched, so RIGHT means the car now heads left and shifts toward
        // smaller x by mXFlipDelta.
        mAnimXReverse = ObjectAnimator.ofFloat(mView, "x", mFrom == CarsContainer.From.RIGHT ? mView.getX() - mXFlipDelta : mView.getX() + mXFlipDelta);

        mFlipAnimSet = new AnimatorSet();
        mFlipAnimSet.playSequentially(mAnimYUp, mAnimYDown);

        mMainFlipAnimSet = new AnimatorSet();
        mMainFlipAnimSet.playTogether(mFlipAnimSet, mAnimXReverse);
        // FLIP_DURATION is set on the outer set, which holds both the hop and the shift.
        mMainFlipAnimSet.setDuration(FLIP_DURATION);

        mMainFlipAnimSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                Ln.i("doFlip onAnimationEnd id " + mId + " clicked " + mClicked);
                // Clearing the flag lets the next ride end turn the car normally and accepts taps
                // again. A start delay of 0 makes the car move again at once.
                mClicked = false;
                float newX = getNewX(mFrom);
                int adjustedRideDuration = getAdjustedRideDuration(newX, mFrom);
                startMove(newX, adjustedRideDuration, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Ln.i("doFlip onAnimationCancel id " + mId);
            }

        });

        mMainFlipAnimSet.start();
    }
}
