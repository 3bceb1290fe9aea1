/*
 * Checks that dragging the overall play-time seek bar and pressing Apply saves the limit on the
 * server. Apply is disabled until something changes. The drag moves the pin across five ticks to
 * 30 minutes, and the remaining-time label shows that value. After Apply the test waits for the
 * server's total limit and flag, then checks the success toast.
 */
package com.samsung.kidsplay.parentcontrol;

import android.widget.TextView;

import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parent sets the child's overall play time on its seek bar and applies it. */
public class PlayTimeLimitsTest extends FamilyAppTest {

    @Test
    public void overallLimitSetOnTheSeekBarIsSynced() {
        String email = "limits@example.com";
        ParentControlActivity parents = openParentControls(email);
        openTab(parents, ParentControlFragment.TAB_POS_TIME_LIMIT, PlayTimeLimitsFragment.class);
        // Apply stays disabled until a setting differs from what was loaded.
        assertFalse("nothing to apply yet", parents.findViewById(R.id.btn_apply).isEnabled());

        // Five ticks: 0, 15, 30, 60 minutes and no limit; Ann starts with no limit.
        dragPin(parents.findViewById(R.id.overall_time_seekbar), 5, 4, 2);
        assertEquals(parents.getString(R.string.play_time_remaining_in_min, 30),
                ((TextView) parents.findViewById(R.id.overall_time_remaining)).getText().toString());
        click(parents, R.id.btn_apply);

        // Applying enables the limit as well as setting it, since the child started with no limit.
        await("the limit on the server", () -> serverKid(email, "Ann").get("totalLimit").getAsInt() == 30);
        assertTrue(serverKid(email, "Ann").get("bTotalLimitEnabled").getAsBoolean());
        // The toast shows only after the server accepted the update.
        assertEquals(parents.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    }
}
