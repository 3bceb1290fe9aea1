/*
 * Drives the sign-out dialog that the settings home's sign-out row opens, on a fresh account with
 * its own email in each test. Confirming must end the session and hand off to NirvanaActivity with
 * a task-clearing intent, and that activity, built from the same intent, must reach the onboarding
 * intro. Declining must keep the session, remove the dialog and leave the settings home on top.
 */
package com.samsung.kidsplay.settings;

import android.content.Intent;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.OnboardingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing out from the settings home, after the parent confirms. */
public class SignOutTest extends SettingsTest {

    @Test
    public void confirmedSignOutEndsTheSessionAndShowsTheIntro() {
        SettingsActivity settings = openSettings("j48.out@example.com");

        tap(settings.findViewById(R.id.settings_sign_out));
        // In this dialog btn_cancel is the button that signs out, as the assertions below require.
        tap(dialog(settings, "signOutDialog").getView().findViewById(R.id.btn_cancel));

        assertFalse(session().isSignedIn());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(NirvanaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Robolectric records started activities instead of launching them, so the test builds
        // NirvanaActivity itself from the captured intent.
        NirvanaActivity start = Robolectric.buildActivity(NirvanaActivity.class, next).setup().get();
        await("the intro", () -> Host.topFragment(start) instanceof OnboardingFragment);
    }

    @Test
    public void answeringNoKeepsTheSession() {
        SettingsActivity settings = openSettings("j48.stay@example.com");

        tap(settings.findViewById(R.id.settings_sign_out));
        // btn_ok is the button that keeps the session here.
        tap(dialog(settings, "signOutDialog").getView().findViewById(R.id.btn_ok));

        assertTrue(session().isSignedIn());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("signOutDialog"));
        assertTrue(Host.topFragment(settings) instanceof SettingsFragment);
    }
}
