/*
 * Play stat for an installed device app, keyed by package name, labelled with the app's name, and
 * holding the DeviceApp.
 */
package com.samsung.kidsplay.playtime;

import com.samsung.kidsplay.appmanager.DeviceApp;

public class DeviceAppStat extends PlayStat {

    DeviceApp deviceApp;

    public DeviceAppStat(DeviceApp app, long timeStart, long timePlayed) {
        super(app.packageName, app.name, timeStart, timePlayed);

        deviceApp = app;
    }

}
