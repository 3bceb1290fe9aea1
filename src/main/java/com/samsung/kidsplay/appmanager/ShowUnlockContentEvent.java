/*
 * Immutable holder of the child id for an unlock-content notice.
 */
package com.samsung.kidsplay.appmanager;

public class ShowUnlockContentEvent {

    public final String childId;

    public ShowUnlockContentEvent(String childId) {
        this.childId = childId;
    }
}
