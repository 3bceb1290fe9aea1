/*
 * Plays videos from the landing page's videos tab. startSubscribed creates a subscribed account,
 * can post a playback session to the sync endpoint to use up part of today's play time, and starts
 * the app. play scrolls to a category row, taps a tile and follows into VideoPlayerActivity. The
 * first test checks that the playlist's first episode plays, that opening the episode list pauses
 * it, and that picking an episode changes the title and resumes playback. The second test gives
 * the child a one-minute limit with 57 seconds already played and checks that the time-out popup
 * stops playback for good.
 */
package com.samsung.kidsplay.activities;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.fragments.VideoTimeOutPopUp;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.rest.models.sync.Kid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tapped video plays in the player, with its playlist's episodes, within the time limit. */
public class VideoPlayerTest extends AppTest {

    @Test
    public void playlistPlaysAndItsEpisodesCanBePicked() {
        // Category 2, position 2 is the playlist tile; playedToday 0 posts no session, so no time
        // is used yet.
        Activity player = play(startSubscribed("j25.play@example.com", ann(), 0), 2, 2);
        BrightcoveExoPlayerVideoView video = player.findViewById(R.id.brightcove_video_view);

        // "All Our Songs" stands for the server's Songs playlist: its first episode plays.
        await("playback", video::isPlaying);
        assertEquals("The Alphabet Song", text(player, R.id.video_title));

        click(player, R.id.episodes_btn);
        RecyclerView episodes = player.findViewById(R.id.recycler_view_list);
        // Three episodes; position 1 picks the second, whose title is checked after the tap.
        assertEquals(3, episodes.getAdapter().getItemCount());
        // Opening the list pauses the video, so the later isPlaying check shows that the pick
        // restarted it.
        assertFalse(video.isPlaying());
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();

        assertEquals("Counting to Ten", text(player, R.id.video_title));
        assertTrue(video.isPlaying());
    }

    @Test
    public void playbackStopsWhenThePlayTimeIsUp() {
        // Ann may play one minute a day and has played 57 seconds of it today.
        Kid ann = ann();
        ann.setTotalLimit(1);
        // With 57 of 60 seconds used, only three seconds are left, so the popup should appear
        // shortly after playback starts; category 0, position 0 is the first tile of the first
        // row.
        Activity player = play(startSubscribed("j25.limit@example.com", ann, 57), 0, 0);
        BrightcoveExoPlayerVideoView video = player.findViewById(R.id.brightcove_video_view);

        await("the time-out popup", () -> player.getFragmentManager()
                .findFragmentByTag(VideoTimeOutPopUp.VIDEO_TIME_OUT_POPUP) != null);
        assertFalse(video.isPlaying());
        // A tap on play after the time-out must leave the video stopped.
        player.findViewById(R.id.play_video).performClick();
        Host.settle();
        assertFalse(video.isPlaying());
    }

    /** Opens the videos tab, taps the video at that place of that category and follows it into the player. */
    private static Activity play(Activity landing, int category, int position) {
        // scrollTo brings the category row into view so its inner list has laid-out view holders;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        RecyclerView videos = scrollTo(videoCategories(landing), category).findViewById(R.id.recycler_view_list);
        videos.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
        return follow(landing, VideoPlayerActivity.class);
    }

    /**
     * An account with PIN 1234, the child given and a monthly subscription, where the child has
     * played a video for the seconds given today; the app signed in to it, started from its icon
     * and followed to the landing page.
     */
    private static Activity startSubscribed(String email, Kid kid, int playedToday) {
        String userId = createAccount(email, "complete", kid);
        // Zero or less posts nothing, so the child starts the day with no play time used.
        if (playedToday > 0) {
            // The session is built in the sync payload's shape: "s" is the start in epoch seconds,
            // taken from now so it falls on today, "e" carries the seconds played, and device_id
            // differs from this device's id.
            JsonObject session = new JsonObject();
            session.addProperty("_id", email + "-session");
            session.addProperty("kid_id", kid.getId());
            session.addProperty("vid", "6100000000004");
            session.addProperty("s", System.currentTimeMillis() / 1000);
            session.addProperty("e", playedToday);
            session.addProperty("device_id", "another-device");
            JsonArray updates = new JsonArray();
            updates.add(session);
            JsonObject sessions = new JsonObject();
            sessions.add("updates", updates);
            JsonObject sso = new JsonObject();
            sso.addProperty("user_id", userId);
            JsonObject sync = new JsonObject();
            sync.add("sso", sso);
            sync.add("sessions", sessions);
            // One sync request carries the user under "sso" and the session under
            // "sessions.updates".
            post("api/v4/fingerprint/sync", sync);
        }
        subscribe(userId);
        return startToLanding(false);
    }
}
