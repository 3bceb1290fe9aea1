/*
 * Checks pausing the child's play from the time-limit tab, both from this device and through a
 * push from another device. The first test confirms the pause in its dialog, then waits for the
 * server's pause flag, the button's switch to Resume and the disabled time seek bar. The second
 * sets the pause on the server directly, sends a push broadcast and runs the service the push
 * receiver starts. It then expects this device to fetch the pause and show Resume.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.samsung.kidsplay.FamilyAppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.settings.pauseall.GCMNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The parent pauses the child's play on all devices; a pause set on another device reaches
 * this one through a push.
 */
public class PauseTest extends FamilyAppTest {

    @Test
    public void confirmedPauseIsSetOnTheServerAndOffersResume() {
        String email = "pause@example.com";
        ParentControlActivity parents = openParentControls(email);
        openTab(parents, ParentControlFragment.TAB_POS_TIME_LIMIT, PlayTimeLimitsFragment.class);
        Button pause = parents.findViewById(R.id.pause_resume_btn);
        // The button starts as Pause, so the later Resume label shows a change of state.
        assertEquals(parents.getString(R.string.pause), pause.getText().toString());

        click(parents, R.id.pause_resume_btn);
        Fragment confirm = parents.getSupportFragmentManager().findFragmentByTag(PauseConfirmationDialog.TAG);
        assertTrue("the confirmation shows", confirm != null && confirm.isVisible());
        confirm.getView().findViewById(R.id.btn_ok).performClick();

        String userId = sServer.user(email).userId();
        String annId = serverKid(email, "Ann").get("id").getAsString();
        // The server keeps pause flags per child id under the parent's user id; the flag is polled
        // because the confirmation syncs on another thread.
        await("the pause on the server", () -> Boolean.TRUE.equals(sServer.pauseState(userId).get(annId)));
        await("the resume button", () -> parents.getString(R.string.resume).contentEquals(pause.getText()));
        // While paused, the overall time limit can't be changed.
        assertFalse(parents.findViewById(R.id.overall_time_seekbar).isEnabled());
    }

    @Test
    public void pausePushFromAnotherDeviceIsFetched() throws IOException {
        String email = "pause-push@example.com";
        Kid ann = createAccount(email)[0];
        // Passing false to startToLanding, whose meaning the test relies on as it stands, gives
        // the landing page that the parents' screen is opened from.
        ParentControlActivity parents = openParentControls(startToLanding(false));
        openTab(parents, ParentControlFragment.TAB_POS_TIME_LIMIT, PlayTimeLimitsFragment.class);
        Button pause = parents.findViewById(R.id.pause_resume_btn);
        assertEquals(parents.getString(R.string.pause), pause.getText().toString());

        // The parent pauses Ann on another device; the server pushes "doGetPause" to this one.
        pauseOnAnotherDevice(sServer.user(email).userId(), ann.getId());
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The category is the app's package name, so the broadcast reaches the app's receiver for
        // this action.
        push.addCategory(context().getPackageName());
        push.putExtra("event", "doGetPause");
        context().sendBroadcast(push);
        Host.settle();
        Intent handler = nextStartedService(GCMNotificationService.class);
        assertNotNull("the push receiver hands the push on", handler);
        // Robolectric records started services instead of running them, so the service is built
        // from the recorded intent and given one start command with flags 0 and start id 1.
        Robolectric.buildService(GCMNotificationService.class, handler).create().startCommand(0, 1);

        await("the resume button", () -> parents.getString(R.string.resume).contentEquals(pause.getText()));
    }

    /** The pause call another device of the account makes (its answer is a list). */
    private static void pauseOnAnotherDevice(String userId, String kidId) throws IOException {
        // delaySeconds=0 pauses at once, and bNotifySelf=false keeps the calling device from being
        // notified; the pushed broadcast does that instead.
        HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + "api/v4/fingerprint/setPauseState/"
                + userId + "?delaySeconds=0&device_id=phone-of-parent&kid_id=" + kidId + "&bNotifySelf=false")
                .openConnection();
        connection.setRequestMethod("POST");
        // Only the status is checked; the response body is not read.
        assertEquals(200, connection.getResponseCode());
    }
}
