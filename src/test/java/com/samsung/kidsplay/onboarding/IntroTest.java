/*
 * Launches the app fresh, waits for OnboardingFragment, and checks the trial text and the intro
 * pager's automatic paging. The bundled trial string is asserted to differ from the expected text,
 * so the matching text must come from the server's config.
 */
package com.samsung.kidsplay.onboarding;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The intro carousel with the trial text the server's device config sends. */
public class IntroTest extends AppTest {

    @Test
    public void firstStartShowsTheIntroWithTheServersTrialTextAndPagesThroughIt() {
        Activity activity = launch();
        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);

        TextView trial = activity.findViewById(R.id.trial_message);
        assertNotEquals("14 days", activity.getString(R.string.trial_period));
        assertEquals("Try it free for 14 days", trial.getText().toString());

        // The carousel turns a page every four seconds, the last back to the first, and each
        // page scrolls whole into view.
        ViewPager pager = activity.findViewById(R.id.intro_pager);
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page <= 4; page++) {
            // page % 4 makes the fourth turn expect item 0, so turns 1, 2, 3 and 4 expect items 1,
            // 2, 3 and 0. Each time, scrollX must equal the item times the pager's width.
            int item = page % 4;
            await("page " + item, () -> pager.getCurrentItem() == item && pager.getScrollX() == item * pager.getWidth());
        }
    }
}
