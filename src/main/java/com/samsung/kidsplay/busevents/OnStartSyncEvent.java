package com.samsung.kidsplay.busevents;

/**
 * Event marks that the sync operation is started.
 */
public class OnStartSyncEvent {
    /**
     * Fixed at construction and immutable, so each sync start posts a new event.
     */
    public final boolean mIsSuccessful;

    public OnStartSyncEvent(boolean isSuccessful) {
        mIsSuccessful = isSuccessful;
    }
}
