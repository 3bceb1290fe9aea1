/*
 * Makes a real server call fail by pointing NetworkModule.SERVER_PROPERTY at a closed local port,
 * then taps forgot PIN in the settings PIN dialer and waits until the app starts ErrorActivity.
 * The property is restored in a finally block before Robolectric builds the error screen from the
 * captured intent, so later tests reach the stub server again. The test then checks the dialog's
 * network error text and that its close button finishes the activity.
 */
package com.samsung.kidsplay.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.network.NetworkModule;
import com.samsung.kidsplay.onboarding.OnboardingState;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A server call that fails opens the error screen, which closes with its dialog. */
public class ErrorScreenTest extends AppTest {

    @Test
    public void failedServerCallShowsTheErrorScreenUntilItsDialogIsClosed() {
        // Saved so the finally block can put the stub server's address back; left on the closed
        // port, every later test's server calls would fail too.
        String server = System.getProperty(NetworkModule.SERVER_PROPERTY);
        // Nothing listens on the discard port: every call to the server fails.
        System.setProperty(NetworkModule.SERVER_PROPERTY, "http://127.0.0.1:9/");
        Intent intent;
        try {
            PinDialerDialogFragment pin = openPinDialer(startSignedIn(), R.id.settings);
            pin.getView().findViewById(R.id.forgot_pin).performClick();
            await("the error screen", () -> {
                // peek leaves the intent queued, so getNextStartedActivity below can still take it
                // once the condition holds.
                Intent latest = shadowOf((Application) context()).peekNextStartedActivity();
                return latest != null && ErrorActivity.class.getName().equals(latest.getComponent().getClassName());
            });
            intent = shadowOf((Application) context()).getNextStartedActivity();
        } finally {
            System.setProperty(NetworkModule.SERVER_PROPERTY, server);
        }

        // setup() drives the activity through create, start, resume and visible so its dialog
        // fragment gets added; Host.settle then lets pending work run.
        FragmentActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        Host.settle();
        // The dialog is looked up by its fragment tag; any other tag returns null and the test
        // fails on getView.
        View dialog = error.getSupportFragmentManager().findFragmentByTag("genericErrorDialog").getView();
        assertEquals(context().getString(R.string.network_error),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_close).performClick();
        Host.settle();
        assertTrue(error.isFinishing());
    }

    /** Signed in and onboarded on this device, started from its icon and followed to the landing page. */
    private static Activity startSignedIn() {
        // The session alone marks the device signed in and onboarded; no account is created on the
        // server, which this test cannot reach anyway.
        session().setUserId("j6-user");
        session().setEmailId("j6.error@example.com");
        session().setSignedIn(true);
        session().setOnboardingState(OnboardingState.complete.toString());
        return startToLanding(false);
    }
}
