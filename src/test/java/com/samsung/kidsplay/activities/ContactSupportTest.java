/*
 * Sends a support message through ContactSupportActivity and checks both what the server records
 * and when the send button is enabled. Each test creates an account in onboarding state "billing"
 * with one child, then reaches the screen through the landing page and settings. The first test
 * types a title and a message and compares the stub server's recorded messages with a
 * SupportMessage built from the same user id and texts. The second shows that a message of spaces
 * alone keeps send disabled.
 */
package com.samsung.kidsplay.activities;

import android.app.Activity;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.stubserver.StubServer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parent writes to support from the settings; the server records the message. */
public class ContactSupportTest extends AppTest {

    @Test
    public void sentMessageReachesTheServer() {
        String userId = createAccount("j29.support@example.com", "billing", ann());
        Activity screen = openContactSupport();
        type(screen, R.id.title_input, "Video stops");
        type(screen, R.id.message_input, "The bear story stops after a minute.");
        assertTrue(screen.findViewById(R.id.send_message).isEnabled());
        click(screen, R.id.send_message);

        await("the screen to close", screen::isFinishing);
        List<StubServer.SupportMessage> messages = sServer.supportMessages();
        // contains relies on SupportMessage equality, so user id, title and message must all
        // match; other messages in the list don't affect the result.
        assertTrue(messages.contains(new StubServer.SupportMessage(userId, "Video stops",
                "The bear story stops after a minute.")));
    }

    @Test
    public void sendStaysOffUntilTitleAndMessageAreFilled() {
        createAccount("j29.empty@example.com", "billing", ann());
        Activity screen = openContactSupport();
        assertFalse(screen.findViewById(R.id.send_message).isEnabled());
        type(screen, R.id.title_input, "Video stops");
        // Three spaces count as empty, so send stays off even though a title is filled in.
        type(screen, R.id.message_input, "   ");

        assertFalse(screen.findViewById(R.id.send_message).isEnabled());
    }

    /**
     * Starts the app from its icon, follows it to the landing page, opens the settings from the
     * drawer with the parent PIN and picks contact support there.
     */
    private static Activity openContactSupport() {
        Activity settings = openSettings(startToLanding(false));
        click(settings, R.id.settings_contact_support);
        return follow(settings, ContactSupportActivity.class);
    }
}
