/*
 * Sets up a subscribed account whose child has fun videos locked, taps the first tile of the "Just
 * for fun" row, confirms the unlock popup, and enters a PIN in the dialer that appears. The right
 * PIN starts VideoPlayerActivity with the tapped video's id and clears the lock icon on the row's
 * tiles. A wrong PIN shows the mismatch error, starts no player and leaves the lock in place. A
 * null drawable from lockIcon means the tile shows no lock.
 */
package com.samsung.kidsplay.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A locked fun video asks to unlock; the parent PIN unlocks fun videos and plays it. */
public class UnlockFunVideosTest extends AppTest {

    @Test
    public void parentPinUnlocksFunVideosAndPlaysTheVideo() {
        FragmentActivity landing = startWithFunVideosLocked("j31.unlock@example.com");
        RecyclerView funVideos = funVideos(landing);
        // Position 1 is checked as well as position 0 to show that the unlock applies to the whole
        // row, not just the tapped video.
        assertNotNull(lockIcon(funVideos, 1).getDrawable());

        askToUnlock(landing, funVideos);
        // PIN is the account's PIN, so this entry matches.
        enterPin(contentDialer(landing), PIN);

        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds the id of the tapped video at position 0.
        assertEquals("6100000000009", intent.getStringExtra(VideoPlayerActivity.VIDEO_ID));
        assertNull(lockIcon(funVideos, 0).getDrawable());
        assertNull(lockIcon(funVideos, 1).getDrawable());
    }

    @Test
    public void wrongPinKeepsThemLocked() {
        FragmentActivity landing = startWithFunVideosLocked("j31.wrong@example.com");
        RecyclerView funVideos = funVideos(landing);

        askToUnlock(landing, funVideos);
        PinDialerDialogFragment dialer = contentDialer(landing);
        enterPin(dialer, "9999");

        assertTrue(dialer.getView().findViewById(R.id.pin_mismatch_error).isShown());
        // The latest screen started is not the player.
        Intent latest = shadowOf((Application) context()).getNextStartedActivity();
        // The queue may be empty after a wrong PIN, so null also passes.
        assertTrue(latest == null || !VideoPlayerActivity.class.getName().equals(latest.getComponent().getClassName()));
        assertNotNull(lockIcon(funVideos, 0).getDrawable());
    }

    private static ImageView lockIcon(RecyclerView videos, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        return videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.state_icon);
    }

    /** Taps the first fun video and the unlock button of the popup that asks to unlock it. */
    private static void askToUnlock(FragmentActivity landing, RecyclerView funVideos) {
        funVideos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        UnlockFunVideosDialog unlock = (UnlockFunVideosDialog) landing.getSupportFragmentManager()
                .findFragmentByTag("unlock_content_popup");
        unlock.getView().findViewById(R.id.btn_ok).performClick();
        Host.settle();
    }

    /** The PIN dialer that shows for the unlock. */
    private static PinDialerDialogFragment contentDialer(FragmentActivity landing) {
        PinDialerDialogFragment dialer = (PinDialerDialogFragment) dialog(landing, PinDialerDialogFragment.TAG);
        // The exact class is compared because the lookup tag belongs to PinDialerDialogFragment,
        // so a plain dialer would also pass an instanceof check.
        assertEquals(PinDialerForContentDialogFragment.class, dialer.getClass());
        return dialer;
    }

    /** The videos tab's "Just for fun" row. */
    private static RecyclerView funVideos(Activity landing) {
        return scrollTo(videoCategories(landing), 3).findViewById(R.id.recycler_view_list);
    }

    /**
     * An account with PIN 1234, a monthly subscription and one child, Ann, whose fun videos the
     * parent has locked; the app signed in to it, started from its icon and followed to the landing
     * page.
     */
    private static FragmentActivity startWithFunVideosLocked(String email) {
        Kid ann = ann();
        // The flag is set before createAccount so the account starts with fun videos already
        // locked.
        ann.setFunVideosLocked(true);
        subscribe(createAccount(email, "complete", ann));
        return startToLanding(false);
    }
}
