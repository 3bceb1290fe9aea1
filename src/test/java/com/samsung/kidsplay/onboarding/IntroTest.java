package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import java.time.Duration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** J8: the intro carousel with the trial text the server's device config sends. */
public class IntroTest extends AppTest {

    @Test
    public void firstStartShowsTheIntroWithTheServersTrialTextAndPagesThroughIt() {
        Activity activity = launch();
        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);

        TextView trial = activity.findViewById(R.id.trial_message);
        assertNotEquals("14 days", activity.getString(R.string.trial_period));
        assertEquals("Try it free for 14 days", trial.getText().toString());

        // The carousel turns a page every four seconds, the last back to the first.
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page <= 4; page++) {
            showFrames(activity, page == 1 ? 2_000 : 4_000);
            assertEquals(page % 4, pager.getCurrentItem());
        }
    }

    /**
     * Lets the given time pass on the main looper, drawing the screen every 100 ms as the device's
     * frames do: the pager's page scroll advances when it is drawn.
     */
    private static void showFrames(Activity activity, long millis) {
        View view = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view.draw(canvas);
        }
    }
}
