/*
 * Launches the app with an empty session and with a signed-in, onboarded one, and checks where
 * each start leads. The empty session ends on the intro fragment. The full session finishes the
 * start activity, hands over to LandingPageActivity and leaves no fragment on top.
 */
package com.samsung.kidsplay;

import android.app.Activity;

import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.OnboardingFragment;
import com.samsung.kidsplay.onboarding.OnboardingState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start routes by the session. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheIntro() {
        Activity activity = launch();
        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);
    }

    @Test
    public void signedInOnboardedStartOpensTheLandingPage() {
        // All four session values are set before launch so the start's routing finds them. The
        // onboarding state is stored as the enum constant's string.
        session().setUserId("u1");
        session().setEmailId("parent@example.com");
        session().setSignedIn(true);
        session().setOnboardingState(OnboardingState.complete.toString());

        Activity activity = launch();
        await("the landing page", activity::isFinishing);
        assertEquals(LandingPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Host.topFragment(activity) == null);
    }
}
