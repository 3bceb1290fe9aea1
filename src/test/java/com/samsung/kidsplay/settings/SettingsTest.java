package com.samsung.kidsplay.settings;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs start where a parent reaches them: the landing page's drawer, "Settings", the
 * parent PIN, then the settings home.
 */
abstract class SettingsTest extends AppTest {
    /** The PIN every account of these tests has. */
    static final String PIN = "1234";

    /** The landing page opened for the email's account (PIN 1234, one child, Ann). */
    protected LandingPageActivity mLanding;

    /**
     * Creates the account as onboarding on a phone leaves it, starts the app from its icon, and
     * opens Settings from the landing page's drawer behind the parent PIN.
     *
     * @return the settings activity, showing its home
     */
    protected SettingsActivity openSettings(String email) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(signUp(email));
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin(PIN);
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Intent landing = shadowOf(start).getNextStartedActivity();
        destroy(start);
        mLanding = Robolectric.buildActivity(LandingPageActivity.class, landing).setup().get();

        // The drawer slides open only as it is drawn, which the host does not do: its row is
        // tapped as it stands.
        tap(mLanding.findViewById(R.id.hamburger_menu));
        assertEquals(mLanding.getString(R.string.settings),
                ((TextView) mLanding.findViewById(R.id.txt_settings)).getText().toString());
        tap(mLanding.findViewById(R.id.settings));
        await("the PIN dialer", () -> pinDialer(mLanding) != null && pinDialer(mLanding).isVisible());
        for (char digit : PIN.toCharArray()) {
            tap(pinDialer(mLanding).getView().findViewById(DIGITS[digit - '0']));
        }
        await("the settings", () -> shadowOf(mLanding).peekNextStartedActivity() != null);

        Intent next = shadowOf(mLanding).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        await("the settings home", () -> Host.topFragment(settings) instanceof SettingsFragment);
        return settings;
    }

    private static PinDialerDialogFragment pinDialer(FragmentActivity activity) {
        return (PinDialerDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PinDialerDialogFragment.TAG);
    }

    /**
     * Android destroys an activity once it has finished; the host leaves it alive, where it would
     * go on taking the app's events (the start screen routes again on every sync).
     */
    static void destroy(Activity finished) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(finished);
        instrumentation.callActivityOnStop(finished);
        instrumentation.callActivityOnDestroy(finished);
    }

    /**
     * Taps the view and lets the next frame run: a tap's listener takes no second tap within the
     * same frame, as a finger cannot give one.
     */
    static void tap(View view) {
        view.performClick();
        Host.runUntil(() -> true);
    }

    /** Taps the row and waits for the screen it opens. */
    static <T extends Fragment> T open(FragmentActivity activity, int row, Class<T> screen) {
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(row),
                activity.findViewById(row).isShown());
        activity.findViewById(row).performClick();
        await(screen.getSimpleName(), () -> screen.isInstance(Host.topFragment(activity)));
        return screen.cast(Host.topFragment(activity));
    }

    private static final int[] DIGITS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
            R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
}
