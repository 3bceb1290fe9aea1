/*
 * Changes the password by way of settings, account information and the change-password screen.
 * fillIn types the current password and the new one twice, and requires the button to be enabled.
 * On success the screen returns to account information and the server holds the new password. A
 * wrong current password shows an error in a dialog and leaves both the screen and the stored
 * password as they were.
 */
package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the account's password from the account information screen. */
public class ChangePasswordTest extends SettingsTest {

    @Test
    public void theServerHoldsTheNewPassword() {
        SettingsActivity settings = openChangePassword("j41.change@example.com");

        fillIn(settings, "Secret123", "Better456");
        settings.findViewById(R.id.change_password_button).performClick();

        await("back at the account information",
                () -> Host.topFragment(settings) instanceof AccountInfoFragment);
        assertEquals("Better456", sServer.user("j41.change@example.com").password());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() {
        SettingsActivity settings = openChangePassword("j41.wrong@example.com");

        fillIn(settings, "NotMine99", "Better456");
        settings.findViewById(R.id.change_password_button).performClick();

        // The refusal appears in the dialog tagged genericErrorDialog, with this exact text.
        assertTrue(Host.texts(dialog(settings, "genericErrorDialog").getView())
                .contains("The current password is incorrect."));
        // The screen stays on ChangePasswordFragment, so the parent can try again.
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.frag_container)
                instanceof ChangePasswordFragment);
        // Secret123 is the password the account started with, and it is unchanged.
        assertEquals("Secret123", sServer.user("j41.wrong@example.com").password());
    }

    private SettingsActivity openChangePassword(String email) {
        SettingsActivity settings = openSettings(email);
        open(settings, R.id.settings_account_info, AccountInfoFragment.class);
        open(settings, R.id.password_change_container, ChangePasswordFragment.class);
        return settings;
    }

    private static void fillIn(SettingsActivity settings, String current, String password) {
        type(settings, R.id.current_password, current);
        type(settings, R.id.new_password, password);
        type(settings, R.id.confirm_password, password);
        // The button must be enabled before any click, so a disabled button fails here rather than
        // as a silent no-op.
        assertTrue(settings.findViewById(R.id.change_password_button).isEnabled());
    }
}
