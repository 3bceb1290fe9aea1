/*
 * Opens the account information screen from settings and checks what it shows for an email account
 * and for an account of type 2. The switch for asking the PIN before a profile switch starts on.
 * Flipping it writes straight to the session, which the first test reads back without saving
 * anything else.
 */
package com.samsung.kidsplay.settings;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.kidsplay.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account information screen shows the account and keeps the PIN-on-switch choice. */
public class AccountInfoTest extends SettingsTest {

    @Test
    public void showsTheEmailAndKeepsThePinOnSwitchChoice() {
        SettingsActivity settings = openSettings("j39.info@example.com");
        open(settings, R.id.settings_account_info, AccountInfoFragment.class);

        assertEquals("j39.info@example.com",
                ((TextView) settings.findViewById(R.id.email_id_desc)).getText().toString());
        assertTrue(settings.findViewById(R.id.password_change_container).isShown());
        CompoundButton requirePin = settings.findViewById(R.id.require_pin_switch);
        // A newly created account asks for the PIN before profile switches.
        assertTrue(requirePin.isChecked());

        requirePin.performClick();

        assertFalse(session().shouldAskPinBeforeSwitchingProfile());
    }

    @Test
    public void googleAccountHasNoPasswordToChange() {
        SettingsActivity settings = openSettings("j39.google@example.com");
        // The type is set on the session after settings open but before the screen opens, so the
        // screen sees it when it builds its views.
        session().setAccountType(2);

        open(settings, R.id.settings_account_info, AccountInfoFragment.class);

        assertFalse(settings.findViewById(R.id.password_change_container).isShown());
        // The email row is disabled as well, and the email_id label shows the google_account text.
        assertFalse(settings.findViewById(R.id.email_change_container).isEnabled());
        assertEquals(settings.getString(R.string.google_account),
                ((TextView) settings.findViewById(R.id.email_id)).getText().toString());
    }
}
