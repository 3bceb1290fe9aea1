/*
 * Gives the settings tests one starting point. openSettings(String) chains the inherited helpers
 * that create the account, start the app to its landing page and open Settings, keeps that landing
 * activity in mLanding for subclasses, and returns only once the settings home is the last visible
 * fragment. open is the step after that: it checks that the row is shown before clicking it, so a
 * hidden row fails at once under its resource entry name instead of being clicked, then waits for
 * a fragment of the expected class and returns it cast to that type.
 */
package com.samsung.kidsplay.settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The settings jobs start where a parent reaches them: the landing page's drawer, "Settings", the
 * parent PIN, then the settings home.
 */
abstract class SettingsTest extends AppTest {
    /** The landing page opened for the email's account (PIN 1234, one child, Ann). */
    protected LandingPageActivity mLanding;

    /**
     * Creates the account as onboarding on a phone leaves it, starts the app from its icon, and
     * opens Settings from the landing page's drawer behind the parent PIN.
     *
     * @return the settings activity, showing its home
     */
    protected SettingsActivity openSettings(String email) {
        createAccount(email, "billing", ann());
        mLanding = startToLanding(true);
        SettingsActivity settings = openSettings(mLanding);
        // Reads the label from the landing activity's drawer, not from the settings screen, and
        // compares it with the settings string.
        assertEquals(mLanding.getString(R.string.settings), text(mLanding, R.id.txt_settings));
        await("the settings home", () -> Host.topFragment(settings) instanceof SettingsFragment);
        return settings;
    }

    /** Taps the row and waits for the screen it opens. */
    static <T extends Fragment> T open(FragmentActivity activity, int row, Class<T> screen) {
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(row),
                activity.findViewById(row).isShown());
        activity.findViewById(row).performClick();
        await(screen.getSimpleName(), () -> screen.isInstance(Host.topFragment(activity)));
        return screen.cast(Host.topFragment(activity));
    }
}
