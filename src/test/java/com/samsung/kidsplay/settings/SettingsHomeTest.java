/*
 * Walks through the settings home behind the parent PIN. Each of the five rows must open its
 * fragment with that fragment's title in the toolbar. Back must return to SettingsFragment with
 * the settings title restored. Contact support goes to ContactSupportActivity. With no active
 * network, the change-PIN row stays on the home and starts ErrorActivity instead.
 */
package com.samsung.kidsplay.settings;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.ContactSupportActivity;
import com.samsung.kidsplay.activities.ErrorActivity;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings home behind the parent PIN; each row opens its screen. */
public class SettingsHomeTest extends SettingsTest {

    @Test
    public void eachRowOpensItsScreen() {
        SettingsActivity settings = openSettings("j38.rows@example.com");
        TextView title = settings.findViewById(R.id.toolbar_title);
        assertEquals(settings.getString(R.string.settings), title.getText().toString());

        // rows and screens are paired by index, so they must keep the same order and length.
        int[] rows = {R.id.settings_account_info, R.id.settings_change_pin, R.id.settings_language,
                R.id.settings_manage_subscription, R.id.settings_manage_storage};
        List<Class<? extends BaseFragment>> screens = Arrays.asList(AccountInfoFragment.class,
                ChangePinFragment.class, ChangeLanguageFragment.class, ManageSubscriptionFragment.class,
                ManageStorageFragment.class);
        for (int i = 0; i < rows.length; i++) {
            BaseFragment screen = open(settings, rows[i], screens.get(i));
            // Each screen reports its own title id, so the toolbar check needs no string per
            // screen.
            assertEquals(settings.getString(screen.getTitleId()), title.getText().toString());
            settings.onBackPressed();
            assertTrue(Host.topFragment(settings) instanceof SettingsFragment);
            assertEquals(settings.getString(R.string.settings), title.getText().toString());
        }

        click(settings, R.id.settings_contact_support);
        assertEquals(ContactSupportActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingThePinWithoutANetworkShowsTheErrorScreen() {
        SettingsActivity settings = openSettings("j38.offline@example.com");
        ConnectivityManager connectivity = settings.getSystemService(ConnectivityManager.class);
        // Setting the active network info to null is how the shadow reports that there is no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        click(settings, R.id.settings_change_pin);

        assertTrue(Host.topFragment(settings) instanceof SettingsFragment);
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(settings.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
