/*
 * Holds a total elapsed time together with separate game, book and video elapsed times, all fixed
 * in the constructor.
 */
package com.samsung.kidsplay.playtime;

/** Immutable data class */
public class PlayTime {
    public final long elapsed;
    public final long elapsedGameTime;
    public final long elapsedBookTime;
    public final long elapsedVideoTime;

    public PlayTime(long elapsed, long elapsedGameTime, long elapsedBookTime, long elapsedVideoTime) {
        this.elapsed = elapsed;
        this.elapsedGameTime = elapsedGameTime;
        this.elapsedBookTime = elapsedBookTime;
        this.elapsedVideoTime = elapsedVideoTime;
    }
}
