/*
 * Changes the parent PIN from the settings home. The new PIN is entered once, the test waits for
 * the confirmation step, and the PIN is entered again. Matching entries return to the settings
 * home, and the server then holds the new PIN. A different second entry shows the mismatch error,
 * keeps the screen open and leaves the server's PIN equal to the PIN field inherited from
 * SettingsTest.
 */
package com.samsung.kidsplay.settings;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parent changes the PIN from the settings home, entering the new one twice. */
public class ChangePinTest extends SettingsTest {

    @Test
    public void confirmedPinIsHeldByTheServer() {
        SettingsActivity settings = openChangePin("j42.change@example.com");

        enterNewPin(settings, "5678");
        // The second entry is typed only once the screen has moved on to its confirmation step.
        awaitPinConfirmation(settings);
        enterNewPin(settings, "5678");

        await("back at the settings home", () -> Host.topFragment(settings) instanceof SettingsFragment);
        // 5678 entered twice is now the PIN the server holds for the account.
        assertEquals("5678", sServer.user("j42.change@example.com").pin());
    }

    @Test
    public void confirmationThatDoesNotMatchIsRefused() {
        SettingsActivity settings = openChangePin("j42.mismatch@example.com");

        enterNewPin(settings, "5678");
        awaitPinConfirmation(settings);
        enterNewPin(settings, "1111");

        await("the mismatch error", () -> settings.findViewById(R.id.create_pin_match_error).isShown());
        assertTrue(Host.topFragment(settings) instanceof ChangePinFragment);
        assertEquals(PIN, sServer.user("j42.mismatch@example.com").pin());
    }

    private SettingsActivity openChangePin(String email) {
        SettingsActivity settings = openSettings(email);
        open(settings, R.id.settings_change_pin, ChangePinFragment.class);
        return settings;
    }
}
