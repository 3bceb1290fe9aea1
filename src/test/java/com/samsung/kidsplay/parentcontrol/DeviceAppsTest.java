/*
 * Checks that an app installed on the device but not in the catalog can be picked for the child
 * and is synced to the server. The test installs an app, opens the device-apps tab and waits for
 * exactly one tile, since the catalog's apps and this app are left out. It taps the tile, checks
 * its check mark, presses Apply and waits for the server's whitelist to hold that package.
 */
package com.samsung.kidsplay.parentcontrol;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The parent picks an app installed on the device for the child, and Apply syncs the pick. */
public class DeviceAppsTest extends FamilyAppTest {
    /**
     * The package name reused when installing the app and when checking the server's whitelist.
     */
    private static final String DRAWING_PAD = "com.example.drawingpad";

    @Test
    public void whitelistedDeviceAppIsSyncedForTheChild() {
        installApp(DRAWING_PAD, "Drawing Pad");
        String email = "device-apps@example.com";
        ParentControlActivity parents = openParentControls(email);
        DeviceAppsFragment page = openTab(parents, ParentControlFragment.TAB_POS_DEVICE_APPS, DeviceAppsFragment.class);

        RecyclerView apps = page.getView().findViewById(R.id.apps_grid);
        // The device's apps that are not in the catalog, other than this app: the drawing pad.
        await("the device's apps", () -> apps.getAdapter() != null && apps.getChildCount() == 1);
        apps.getChildAt(0).performClick();
        Host.settle();
        ImageView state = apps.getChildAt(0).findViewById(R.id.state_icon);
        // The drawable's source resource shows the tile switched to the checked state.
        assertEquals(R.drawable.check_with_outline, shadowOf(state.getDrawable()).getCreatedFromResId());
        click(parents, R.id.apply_btn);

        await("the whitelist on the server",
                () -> serverKid(email, "Ann").getAsJsonArray("whitelistedPackages").size() == 1);
        assertEquals(DRAWING_PAD, serverKid(email, "Ann").getAsJsonArray("whitelistedPackages").get(0).getAsString());
    }
}
