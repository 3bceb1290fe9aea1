package com.samsung.kidsplay.busevents;

/**
 * Event broadcast the funkids video state change
 */

public class FunVideoStateChangeEvent {
    /**
     * Fixed at construction. There is no setter, so one event carries a single state.
     */
    public final boolean locked;

    public FunVideoStateChangeEvent(final boolean locked) {
        this.locked = locked;
    }
}
