/*
 * Checks kids mode: while the landing page shows, the app enables its HomeActivity and resolves as
 * the device's home. It also posts the kids-mode notification, and pressing home brings the
 * landing page back. When a kids launcher on the device has already announced itself as home
 * through the kids-home broadcast, the app leaves HomeActivity not enabled and does not take the
 * home.
 */
package com.samsung.kidsplay.platform;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.kidshome.KHReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * While the landing page shows, the app locks the device into kids mode by making its own
 * HomeActivity the device's home.
 */
public class KidsModeTest extends AppTest {
    /**
     * The intent the home key sends, resolved against the package manager to see which activity is
     * home.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    @Test
    public void landingPageMakesTheAppTheDevicesHome() {
        createAccount("j2.lock@example.com", "billing", ann());
        startToLanding(true);

        PackageManager pm = context().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), HomeActivity.class)));
        ResolveInfo home = pm.resolveActivity(HOME, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomeActivity.class.getName(), home.activityInfo.name);
        // The ongoing notice that kids mode is on.
        assertNotNull(shadowOf(context().getSystemService(NotificationManager.class))
                .getNotification(KidsModeManager.KIDSMODE_NOTIFICATION_ID));

        // The home key now starts HomeActivity, which brings the landing page back.
        Activity homeActivity = Robolectric.buildActivity(HomeActivity.class, HOME).setup().get();
        // HomeActivity finishes as soon as it has started the landing page.
        await("the landing page", homeActivity::isFinishing);
        assertEquals(LandingPageActivity.class.getName(),
                shadowOf(homeActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceKidsLauncherKeepsTheAppFromTakingTheHome() {
        // The device's own kids launcher tells the app that it is the home now.
        context().sendBroadcast(new Intent(KHReceiver.ACTION_KIDS_HOME_CHANGE)
                .putExtra(KHReceiver.KEY_IS_KIDS_HOME, true));

        createAccount("j2.kidshome@example.com", "billing", ann());
        startToLanding(true);

        PackageManager pm = context().getPackageManager();
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), HomeActivity.class)));
        ResolveInfo home = pm.resolveActivity(HOME, PackageManager.MATCH_DEFAULT_ONLY);
        // Either nothing resolves as home or something other than HomeActivity does.
        assertTrue(home == null || !HomeActivity.class.getName().equals(home.activityInfo.name));
    }
}
