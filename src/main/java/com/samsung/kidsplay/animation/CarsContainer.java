/*
 * Builds and runs a row of animated cars inside a RelativeLayout. On construction, init reads the
 * off-screen offset and the screen width from resources. It then creates one CarConfig per car
 * index, holding its image, horn sound, ride duration and staggered start delay. Each config is
 * wrapped with a fresh ImageView in a Car, and that view is added as a child. startCars hands the
 * same config list to SoundManager, which keys loaded sounds by each config's id, and then sends
 * every car toward the side it did not spawn from. stopCars stops every car and releases the
 * sounds.
 */
package com.samsung.kidsplay.animation;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * Customize the Car animation here.
 * 1. CarsContainer is the container for cars. It has container params like how many cars, how long in ms does a car ride, etc.
 * 2. CarConfig is for the following car configurations. We create a list of these configs from the CarsContainer
 * 3. Car is the actual car, which can be started and stopped.
 */
public class CarsContainer extends RelativeLayout {

    static final int RIDE_DURATION_1 = 8000;  // in ms
    static final int CAR_COUNT = 3;
    private static final String TAG = CarsContainer.class.getSimpleName();
    private static final int DELAY_FACTOR = 2;
    /**
     * Filled only by init and passed to SoundManager.initCarSounds, so its order and ids decide
     * which horn belongs to which car.
     */
    final List<CarConfig> mCarConfigList = new ArrayList<>(CAR_COUNT);
    /**
     * The 1000 is only a starting value, because init always overwrites it with the display width
     * plus the off-screen offset.
     */
    private int X_TO = 1000; // Container width + X_translation offscreen
    private int X_TRANSLATION_OFFSCREEN = 300;  // Off-screen offset from 0 to take car in/out off-screen
    private List<Car> mCarsList = new ArrayList<>(CAR_COUNT);
    private From mSpawnFrom = From.LEFT; // Side the car spawns from, left or right

    public CarsContainer(Context context) {
        super(context);
        init(context, null);
    }

    public CarsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CarsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Initializes the view params; the container width is needed to correctly calculate the x_to parameter for the animator
     */
    private void init(Context context, AttributeSet attrs) {
        Resources r = getResources();
        X_TRANSLATION_OFFSCREEN = r.getDimensionPixelSize(R.dimen.car_hide_translation); // How much to hide the car beyond the container's border
        // For example, a 1080 px wide display and a 300 px offset give X_TO = 1380, so a car
        // riding right ends fully past the right edge.
        X_TO = getContainerWidth(r) + X_TRANSLATION_OFFSCREEN; // Add offscreen translation for car to be completely offscreen when it rides
        // Create configs list which can be used to init sounds and images too
        mCarConfigList.clear();
        for (int index = 0; index < CAR_COUNT; index++) {
            CarConfig carConfig = new CarConfig(index, getCarImageRes(index),
                    X_TRANSLATION_OFFSCREEN, RIDE_DURATION_1, getStartDelay(index), getAudioResForCar(index));
            mCarConfigList.add(carConfig);
        }
        for (int index = 0; index < CAR_COUNT; index++) {
            ImageView img = new ImageView(context);
            Car car = new Car(img, mCarConfigList.get(index));
            // Only car 0 spawns from the left, and every other index spawns from the right.
            From spawnFrom = (index == 0) ? From.LEFT : From.RIGHT;
            car.initCar(spawnFrom);
            // Inserting at index keeps child order equal to car index, matching mCarsList below.
            addView(img, index);
            mCarsList.add(index, car);
        }
    }

    /**
     * Call cars list to start
     */
    public void startCars() {
        Ln.d("startCars");
        SoundManager.INSTANCE.initCarSounds(mCarConfigList);
        final int carsCount = mCarsList.size();
        // Cars start only when the list holds exactly CAR_COUNT entries, but the sounds above are
        // loaded either way.
        if (carsCount > 0 && carsCount == CAR_COUNT) {
            for (int index = 0; index < carsCount; index++) {
                Car car = mCarsList.get(index);
                // Left-spawned cars move to X_TO, past the right edge, and right-spawned cars move
                // to -X_TRANSLATION_OFFSCREEN, for example -300, past the left edge.
                int translationTo = (car.mFrom == From.LEFT) ? X_TO : -X_TRANSLATION_OFFSCREEN;
                car.start(translationTo);
            }
        }
    }

    /**
     * Return screen width in pixels
     */
    private static int getDisplayWidthPx(Resources res) {
        // With null resources the width is 0, so X_TO would equal the off-screen offset alone.
        if (res == null) {
            return 0;
        }
        return res.getDisplayMetrics().widthPixels;
    }

    /**
     * Return width of the car animation container
     */
    static int getContainerWidth(Resources res) {
        // Uses the full display width rather than the measured view width, since init runs in the
        // constructor before any layout pass.
        return getDisplayWidthPx(res);
    }

    public void stopCars() {
        Ln.d("stopCars");
        if (mCarsList != null && !mCarsList.isEmpty()) {
            for (Car car : mCarsList) {
                car.stop();
            }
        }
        // The sound pool is released even when there were no cars to stop.
        SoundManager.INSTANCE.releaseCarSounds();
    }

    private int getAudioResForCar(int carIndex) {
        // Indices 0 and 1 get their own horns, and any other index falls through to the truck
        // horn.
        return (carIndex == 0) ? R.raw.carhorn_bluecardino : (carIndex == 1) ? R.raw.carhorn_pinkcar : R.raw.carhorn_truck;
    }

    private int getCarImageRes(int carIndex) {
        return (carIndex == 0) ? R.drawable.car_1 : (carIndex == 1) ? R.drawable.car_2 : R.drawable.car_3;
    }

    private long getStartDelay(int carIndex) {
        // Each car starts 6000 ms after the previous one, and any index above 1 gets 14000 ms.
        return (carIndex == 0) ? 2000L :
                (carIndex == 1) ? 8000L : 14000L;
    }

    public enum From {
        LEFT, RIGHT
    }
}
