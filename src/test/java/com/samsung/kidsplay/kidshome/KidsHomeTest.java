/*
 * Each test sends the broadcast saying the kids launcher became home, with KEY_IS_KIDS_HOME true,
 * and checks how the app reacts. The first test installs a catalog game, starts to the landing
 * page, and waits until the application's sent broadcasts include SHARE_ALLOWED with a
 * sync_all_list extra naming the game. The second test sends the broadcast before the account
 * exists and checks that Exit closes the landing page with no PIN dialog.
 */
package com.samsung.kidsplay.kidshome;

import android.content.Intent;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * When the device's own kids launcher becomes the home, the app hands it the apps a child may
 * use, and leaves the lockdown to it.
 */
public class KidsHomeTest extends AppTest {
    private static final String KIDS_HOME = "com.sec.android.app.kidshome";
    private static final String SHARE_ALLOWED = KIDS_HOME + ".action.SHARE_ALLOWED_APP";
    private static final String GAME = "com.example.kidsplay.game.counting";

    @Test
    public void kidsLauncherIsSentTheInstalledCatalogApps() {
        installCatalogApp(GAME);
        createAccount("j3.whitelist@example.com", "billing", ann());
        startToLanding(true);

        context().sendBroadcast(new Intent(KHReceiver.ACTION_KIDS_HOME_CHANGE)
                .putExtra(KHReceiver.KEY_IS_KIDS_HOME, true));

        await("the allowed apps", () -> allowedAppsBroadcast() != null);
        // The broadcast is looked up again after the wait, since the wait's condition does not
        // keep the intent it found.
        Intent broadcast = allowedAppsBroadcast();
        assertEquals(KIDS_HOME, broadcast.getPackage());
        assertTrue(broadcast.getStringArrayListExtra("sync_all_list").contains(GAME));
    }

    @Test
    public void withTheKidsLauncherExitNeedsNoPin() {
        context().sendBroadcast(new Intent(KHReceiver.ACTION_KIDS_HOME_CHANGE)
                .putExtra(KHReceiver.KEY_IS_KIDS_HOME, true));
        createAccount("j3.exit@example.com", "billing", ann());
        LandingPageActivity landing = startToLanding(true);

        tapDrawerItem(landing, R.id.exit);

        await("the app to close", landing::isFinishing);
        // A null lookup under PinDialerDialogFragment.TAG means no PIN dialog was added while the
        // activity finished.
        assertNull(landing.getSupportFragmentManager().findFragmentByTag(PinDialerDialogFragment.TAG));
    }

    private static Intent allowedAppsBroadcast() {
        // getBroadcastIntents lists every intent the application has sent, oldest first. The loop
        // returns the first one with both the action and the extra, or null if none has been sent
        // yet.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (SHARE_ALLOWED.equals(intent.getAction()) && intent.hasExtra("sync_all_list")) {
                return intent;
            }
        }
        return null;
    }
}
