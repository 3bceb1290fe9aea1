/*
 * Drives a child's play of a device app from start to finish under Robolectric.
 * accountWithAppToPlay seeds the server with a 15-minute daily limit and some seconds already
 * played elsewhere. tapDrawingPadInMyStuff launches the app from the My Stuff tab. The tests then
 * check either that the TimeMonitor service runs out the time left and the saved session reaches
 * the server, or that play is refused at once. drawingPadSession reads the outcome back from the
 * server's sync state. Each test seeds the account before startToLanding, so the landing page
 * syncs the seeded limit and played time.
 */
package com.samsung.kidsplay.playtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child's play of an app is timed against the day's limit, stopped when time is up, and synced. */
public class PlaySessionTest extends FamilyAppTest {
    /**
     * Package name the device app is installed under; it is whitelisted for the child and is the
     * package that launches and server sessions are matched on.
     */
    private static final String DRAWING_PAD = "com.example.drawingpad";

    @Test
    public void playIsTimedOutAtTheLimitAndTheSessionSynced() {
        String email = "play-session@example.com";
        // Fifteen minutes is 900 seconds, so 897 already played leaves 3 seconds; the first kid in
        // the returned array is the one the synced session must belong to.
        Kid ann = accountWithAppToPlay(email, 897)[0];
        Activity landing = startToLanding(false);

        tapDrawingPadInMyStuff(landing);

        // The tap starts the other package, so the next started intent names the drawing pad
        // rather than an activity of this app.
        Intent app = shadowOf(landing).getNextStartedActivity();
        assertEquals(DRAWING_PAD, app.getComponent().getPackageName());
        // Three seconds of the day's fifteen minutes are left: the time monitor runs them out.
        Robolectric.buildService(TimeMonitor.class, nextStartedService(TimeMonitor.class)).create()
                .startCommand(0, 1);
        // The dialog shows only after the monitor has counted down the three seconds, so the test
        // polls for it instead of checking at once.
        await("the time-is-up dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog timeIsUp = ShadowDialog.getLatestDialog();
        assertEquals(landing.getString(R.string.play_time_limit_is_up),
                ((TextView) timeIsUp.findViewById(R.id.message)).getText().toString());
        // Dismissing the dialog is what brings this app back; settle runs the posted work so the
        // next started activity is recorded before it is read.
        timeIsUp.findViewById(R.id.btn_ok).performClick();
        Host.settle();

        // The app comes back to the front, and its start syncs the session it saved.
        Intent back = shadowOf(landing).getNextStartedActivity();
        assertEquals(NirvanaActivity.class.getName(), back.getComponent().getClassName());
        // setup runs create, start and resume, and starting NirvanaActivity is what pushes the
        // saved session to the server.
        Robolectric.buildActivity(NirvanaActivity.class, back).setup();
        await("the session on the server", () -> drawingPadSession(email) != null);
        JsonObject session = drawingPadSession(email);
        // The session's e value is the 3 seconds actually played before the limit stopped it: 900
        // minus 897.
        assertEquals(3, session.get("e").getAsLong());
        assertEquals(ann.getId(), session.get("kid_id").getAsString());
    }

    @Test
    public void playIsRefusedWhenTheDaysTimeIsUsedUp() {
        // 900 seconds played equals the whole 15-minute limit, so no time is left before the tap.
        accountWithAppToPlay("time-used-up@example.com", 900);
        Activity landing = startToLanding(false);

        tapDrawingPadInMyStuff(landing);

        // The refusal is a fragment tagged unlock_content_popup on the landing activity, not a
        // dialog, so it is looked up through the fragment manager.
        Fragment outOfTime = ((FragmentActivity) landing).getSupportFragmentManager()
                .findFragmentByTag("unlock_content_popup");
        assertTrue("the time-is-up popup shows", outOfTime != null && outOfTime.isVisible());
        assertTrue(Host.texts(outOfTime.getView()).contains(landing.getString(R.string.play_time_limit_is_up)));
        // Drains every activity started since the landing page came up; none may be the drawing
        // pad, which proves play never began.
        for (Intent started = shadowOf(landing).getNextStartedActivity(); started != null;
                started = shadowOf(landing).getNextStartedActivity()) {
            assertNotEquals(DRAWING_PAD, started.getComponent().getPackageName());
        }
        // No time monitor was started either, since nothing is being played.
        assertNull(nextStartedService(TimeMonitor.class));
    }

    /**
     * An account whose child Ann (limit 15 minutes a day) has the drawing pad app of this device
     * whitelisted and has played for this many seconds today on another device; this app runs as
     * the platform-signed system app it is built to be.
     */
    private static Kid[] accountWithAppToPlay(String email, long playedSeconds) {
        installApp(DRAWING_PAD, "Drawing Pad");
        platformSigned();
        Kid[] kids = createAccount(email);
        // The limit is set in minutes, giving the 900-second day the tests count against.
        kids[0].setTotalLimit(15);
        kids[0].setWhitelistedPackages(Collections.singletonList(DRAWING_PAD));
        // The played seconds are recorded as a session that began five seconds ago (current epoch
        // seconds minus 5), so they count toward today's total here too.
        syncFromAnotherDevice(email, kids,
                playedOnAnotherDevice(kids[0], "g101", System.currentTimeMillis() / 1000 - 5, playedSeconds));
        return kids;
    }

    private static void tapDrawingPadInMyStuff(Activity landing) {
        selectTab(landing, LandingPageFragment.TAB_POS_MY_STUFF);
        // The My Stuff tab's list of device apps; the drawing pad is expected as its first row.
        RecyclerView deviceApps = landing.findViewById(R.id.device_apps).findViewById(R.id.recycler_view_list);
        deviceApps.getChildAt(0).performClick();
        Host.settle();
    }

    /** The drawing pad's session as the server holds it, or null. */
    private static JsonObject drawingPadSession(String email) {
        // Returns the first entry in sessions.updates whose appId is the drawing pad. Null means
        // the session has not reached the server yet, and the first test polls on that.
        for (JsonElement session : serverState(email).getAsJsonObject("sessions").getAsJsonArray("updates")) {
            if (DRAWING_PAD.equals(session.getAsJsonObject().get("appId").getAsString())) {
                return session.getAsJsonObject();
            }
        }
        return null;
    }
}
