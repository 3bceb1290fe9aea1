package com.samsung.kidsplay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.settings.SettingsActivity;
import com.samsung.kidsplay.stubserver.StubServer;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: the parent writes to support from the settings; the server records the message. */
public class ContactSupportTest extends AppTest {

    @Test
    public void sentMessageReachesTheServer() {
        String userId = signUpWithChild("j29.support@example.com");
        Activity screen = openContactSupport();
        type(screen, R.id.title_input, "Video stops");
        type(screen, R.id.message_input, "The bear story stops after a minute.");
        assertTrue(screen.findViewById(R.id.send_message).isEnabled());
        click(screen, R.id.send_message);

        await("the screen to close", screen::isFinishing);
        List<StubServer.SupportMessage> messages = sServer.supportMessages();
        assertTrue(messages.contains(new StubServer.SupportMessage(userId, "Video stops",
                "The bear story stops after a minute.")));
    }

    @Test
    public void sendStaysOffUntilTitleAndMessageAreFilled() {
        signUpWithChild("j29.empty@example.com");
        Activity screen = openContactSupport();
        assertFalse(screen.findViewById(R.id.send_message).isEnabled());
        type(screen, R.id.title_input, "Video stops");
        type(screen, R.id.message_input, "   ");

        assertFalse(screen.findViewById(R.id.send_message).isEnabled());
    }

    /** An account on the server with PIN 1234 and one child, Ann, as onboarding leaves it. */
    private static String signUpWithChild(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        String userId = signUp(email);
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin("1234");
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);
        return userId;
    }

    /**
     * Starts the app from its icon, follows it to the landing page, opens the settings from the
     * drawer with the parent PIN and picks contact support there.
     */
    private static Activity openContactSupport() {
        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();

        click(landing, R.id.hamburger_menu);
        landing.findViewById(R.id.settings).performClick();
        Host.settle();
        PinDialerDialogFragment pin = (PinDialerDialogFragment) ((FragmentActivity) landing)
                .getSupportFragmentManager().findFragmentByTag(PinDialerDialogFragment.TAG);
        for (int digit : new int[] {R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4}) {
            pin.getView().findViewById(digit).performClick();
            // Lets the key take the next tap (a tap right after another is ignored until then).
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.settle();
        Intent settingsIntent = shadowOf(landing).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        Host.settle();

        click(settings, R.id.settings_contact_support);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ContactSupportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactSupportActivity.class, intent).setup().get();
    }
}
