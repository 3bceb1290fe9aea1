package com.samsung.kidsplay.busevents;

/**
 * Event telling whether a list height change is required.
 */
public class AdjustListHeightEvent {
    /**
     * Stays false until the setter is called.
     */
    private boolean isHeightChangeRequired;

    public boolean isHeightChangeRequired() {
        return isHeightChangeRequired;
    }

    public void setHeightChangeRequired(boolean heightChangeRequired) {
        isHeightChangeRequired = heightChangeRequired;
    }
}
