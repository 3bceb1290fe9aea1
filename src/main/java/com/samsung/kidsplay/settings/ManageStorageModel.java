/*
 * Keeps the last installed-apps event per activity, outliving fragment views.
 */
package com.samsung.kidsplay.settings;

import androidx.lifecycle.ViewModel;

import com.samsung.kidsplay.appmanager.InstalledAppsEvent;

public class ManageStorageModel extends ViewModel {
    InstalledAppsEvent installedAppsEvent;
}
