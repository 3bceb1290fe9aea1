/*
 * Immutable event that carries an installed app together with a move direction string, both set
 * once in the constructor.
 */
package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.appmanager.InstalledApp;

public class AppMoveEvent {
    public final InstalledApp app;
    public final String moveDirection;

    public AppMoveEvent(InstalledApp app, String moveDirection) {
        this.app = app;
        this.moveDirection = moveDirection;
    }
}
