/*
 * Changes the account's email by way of settings, account information and the change-email screen,
 * which openChangeEmail opens in that order. fillIn types the current password and then the new
 * email twice. The tests expect the button enabled when the two emails match and disabled when
 * they differ. A successful change keeps the same server user id under the new address, updates
 * the session and returns to account information.
 */
package com.samsung.kidsplay.settings;

import android.widget.TextView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Change the account's email from the account information screen. */
public class ChangeEmailTest extends SettingsTest {

    @Test
    public void theServerHoldsTheNewEmail() {
        SettingsActivity settings = openChangeEmail("j40.old@example.com");
        // The user id is read before the change, so the test can show that the same account moved
        // rather than a new one being created.
        String userId = sServer.user("j40.old@example.com").userId();

        fillIn(settings, "Secret123", "j40.new@example.com", "j40.new@example.com");
        assertTrue(settings.findViewById(R.id.change_email_button).isEnabled());
        settings.findViewById(R.id.change_email_button).performClick();

        await("back at the account information",
                () -> Host.topFragment(settings) instanceof AccountInfoFragment);
        assertEquals(userId, sServer.user("j40.new@example.com").userId());
        // The old address no longer finds any user, so the email was moved, not copied.
        assertNull(sServer.user("j40.old@example.com"));
        assertEquals("j40.new@example.com", session().getEmailId());
        assertEquals("j40.new@example.com",
                ((TextView) settings.findViewById(R.id.email_id_desc)).getText().toString());
    }

    @Test
    public void confirmationThatDoesNotMatchCannotBeSaved() {
        SettingsActivity settings = openChangeEmail("j40.mismatch@example.com");

        fillIn(settings, "Secret123", "j40.one@example.com", "j40.two@example.com");

        assertFalse(settings.findViewById(R.id.change_email_button).isEnabled());
        // Nothing reached the server, since the disabled button could not send the change.
        assertNull(sServer.user("j40.one@example.com"));
    }

    private SettingsActivity openChangeEmail(String email) {
        SettingsActivity settings = openSettings(email);
        open(settings, R.id.settings_account_info, AccountInfoFragment.class);
        open(settings, R.id.email_change_container, ChangeEmailFragment.class);
        return settings;
    }

    private static void fillIn(SettingsActivity settings, String password, String email, String confirmation) {
        type(settings, R.id.current_password, password);
        type(settings, R.id.new_email, email);
        type(settings, R.id.confirm_email, confirmation);
    }
}
