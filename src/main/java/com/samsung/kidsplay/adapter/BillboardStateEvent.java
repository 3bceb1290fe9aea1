/*
 * Carries a single start flag for billboard state listeners.
 */
package com.samsung.kidsplay.adapter;

public class BillboardStateEvent {
    public final boolean start;

    public BillboardStateEvent(boolean start) {
        this.start = start;
    }
}
