/*
 * Installs a catalog game after settings open, then checks that the storage screen lists it by its
 * catalog name, Counting Farm, and that the drawer reports that the host has no storage card.
 */
package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The storage screen lists the catalog's apps installed on the device. */
public class ManageStorageTest extends SettingsTest {

    @Test
    public void listsTheInstalledCatalogGame() {
        SettingsActivity settings = openSettings("j47.storage@example.com");
        // Installed after settings open but before the storage screen, which lists the app when it
        // is opened.
        installCatalogApp("com.example.kidsplay.game.counting");

        open(settings, R.id.settings_manage_storage, ManageStorageFragment.class);

        await("the installed apps", () -> Host.texts(settings.findViewById(R.id.installed_apps_list))
                .contains("Counting Farm"));
        // The host has no storage card, which the drawer tells.
        assertTrue(Host.texts(settings.findViewById(R.id.bottom_sheet_container)).toString()
                .contains(settings.getString(R.string.no_storage_card)));
    }
}
