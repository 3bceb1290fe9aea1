/*
 * Immutable settings for one car, read once by Car's constructor: ids, image and sound resources,
 * off-screen pixels, and ride and delay times in milliseconds.
 */
package com.samsung.kidsplay.animation;

public class CarConfig {

    public final int id, imgId, xOffScreen, rideDuration, audioResId;
    public final long startDelay;

    public CarConfig(int id, int imgId, int xOffScreen, int rideDuration, long startDelay, int audioResId) {
        this.id = id;
        this.imgId = imgId;
        this.xOffScreen = xOffScreen;
        this.rideDuration = rideDuration;
        this.startDelay = startDelay;
        this.audioResId = audioResId;
    }
}
