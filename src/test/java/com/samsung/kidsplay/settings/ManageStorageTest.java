package com.samsung.kidsplay.settings;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: the storage screen lists the catalog's apps installed on the device. */
public class ManageStorageTest extends SettingsTest {

    @Test
    public void listsTheInstalledCatalogGame() {
        SettingsActivity settings = openSettings("j47.storage@example.com");
        install("com.example.kidsplay.game.counting");

        open(settings, R.id.settings_manage_storage, ManageStorageFragment.class);

        await("the installed apps", () -> Host.texts(settings.findViewById(R.id.installed_apps_list))
                .contains("Counting Farm"));
        // The host has no storage card, which the drawer tells.
        assertTrue(Host.texts(settings.findViewById(R.id.bottom_sheet_container)).toString()
                .contains(settings.getString(R.string.no_storage_card)));
    }

    /** A catalog app as its installer leaves it: its launch alias pointing at its main activity. */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        ActivityInfo alias = new ActivityInfo();
        alias.packageName = packageName;
        alias.name = packageName + ".LaunchActivityAlias";
        alias.targetActivity = packageName + ".MainActivity";
        alias.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {alias};
        shadowOf(context().getPackageManager()).installPackage(info);
    }
}
