package com.samsung.kidsplay.settings;

import android.widget.TextView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J42: the parent changes the PIN from the settings home, entering the new one twice. */
public class ChangePinTest extends SettingsTest {
    private static final int[] KEYS = {R.id.create_pin_num_0, R.id.create_pin_num_1, R.id.create_pin_num_2,
            R.id.create_pin_num_3, R.id.create_pin_num_4, R.id.create_pin_num_5, R.id.create_pin_num_6,
            R.id.create_pin_num_7, R.id.create_pin_num_8, R.id.create_pin_num_9};

    @Test
    public void confirmedPinIsHeldByTheServer() {
        SettingsActivity settings = openChangePin("j42.change@example.com");

        enterPin(settings, "5678");
        awaitConfirmation(settings);
        enterPin(settings, "5678");

        await("back at the settings home", () -> Host.topFragment(settings) instanceof SettingsFragment);
        assertEquals("5678", sServer.user("j42.change@example.com").pin());
    }

    @Test
    public void confirmationThatDoesNotMatchIsRefused() {
        SettingsActivity settings = openChangePin("j42.mismatch@example.com");

        enterPin(settings, "5678");
        awaitConfirmation(settings);
        enterPin(settings, "1111");

        await("the mismatch error", () -> settings.findViewById(R.id.create_pin_match_error).isShown());
        assertTrue(Host.topFragment(settings) instanceof ChangePinFragment);
        assertEquals(PIN, sServer.user("j42.mismatch@example.com").pin());
    }

    private SettingsActivity openChangePin(String email) {
        SettingsActivity settings = openSettings(email);
        open(settings, R.id.settings_change_pin, ChangePinFragment.class);
        return settings;
    }

    private static void enterPin(SettingsActivity settings, String pin) {
        for (char digit : pin.toCharArray()) {
            tap(settings.findViewById(KEYS[digit - '0']));
        }
    }

    private static void awaitConfirmation(SettingsActivity settings) {
        String again = settings.getString(R.string.enter_same_pin_again);
        TextView description = settings.findViewById(R.id.create_pin_description);
        await("the confirmation", () -> again.contentEquals(description.getText()));
    }
}
