/*
 * Picks a language in settings and checks that the default locale, the language list, the landing
 * page's trial text and the settings home all follow it. Languages are picked by adapter position:
 * position 1 shows Español, and position 0 is used to return to English. mLanding is the landing
 * page kept open behind settings, so its text changes too. Signing out resets the locale to
 * English.
 */
package com.samsung.kidsplay.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent picks the app's language; the app speaks it from then on. */
public class ChangeLanguageTest extends SettingsTest {

    @Test
    public void pickedLanguageIsUsedByTheApp() {
        SettingsActivity settings = openSettings("j43.language@example.com");
        // Before the pick, the landing drawer holds the English trial text, giving a baseline for
        // the Spanish check later.
        assertTrue(Host.texts(mLanding.findViewById(R.id.bottom_sheet_container)).toString().contains("14 days"));
        open(settings, R.id.settings_language, ChangeLanguageFragment.class);

        RecyclerView languages = settings.findViewById(R.id.recycler_view);
        // Three languages are offered; both tests rely on Spanish being at position 1.
        assertEquals(3, languages.getAdapter().getItemCount());
        View spanish = languages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Espa\u00f1ol", ((TextView) spanish.findViewById(R.id.txt_value)).getText().toString());
        tap(spanish.findViewById(R.id.relative_layout));

        // The locale switches at once on the tap, while the radio button's checked drawable is set
        // later, hence the wait.
        assertEquals("es", Locale.getDefault().getLanguage());
        await("the pick", () -> {
            ImageView radio = languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view);
            return shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.radio_button_checked;
        });
        // The landing page's free-trial offer now gives the server's Spanish trial text.
        assertTrue(Host.texts(mLanding.findViewById(R.id.bottom_sheet_container)).toString().contains("14 d\u00edas"));
        // The settings home speaks Spanish, and English again once English is picked.
        settings.onBackPressed();
        // Going back rebuilds the settings home in the new language, so its sign-out row shows the
        // Spanish label.
        await("the Spanish settings home", () -> "Cerrar sesi\u00f3n".equals(text(settings, R.id.settings_sign_out)));
        open(settings, R.id.settings_language, ChangeLanguageFragment.class);
        RecyclerView again = settings.findViewById(R.id.recycler_view);
        // Position 0 restores English; the list is looked up again because the earlier view
        // holders belong to the screen that was closed.
        tap(again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_layout));
        settings.onBackPressed();
        await("the English settings home", () -> "Sign out".equals(text(settings, R.id.settings_sign_out)));
    }

    @Test
    public void signingOutGoesBackToTheDevicesLanguage() {
        SettingsActivity settings = openSettings("j43.signout@example.com");
        open(settings, R.id.settings_language, ChangeLanguageFragment.class);
        RecyclerView languages = settings.findViewById(R.id.recycler_view);
        tap(languages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relative_layout));
        assertEquals("es", Locale.getDefault().getLanguage());
        settings.onBackPressed();

        tap(settings.findViewById(R.id.settings_sign_out));
        // In the sign-out dialog, btn_cancel is the button that goes ahead with signing out, as
        // the locale check right after shows.
        tap(dialog(settings, "signOutDialog").getView().findViewById(R.id.btn_cancel));
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
