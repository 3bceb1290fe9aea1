package com.samsung.kidsplay.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.fragments.VideoTimeOutPopUp;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: a tapped video plays in the player, with its playlist's episodes, within the time limit. */
public class VideoPlayerTest extends AppTest {

    @Test
    public void playlistPlaysAndItsEpisodesCanBePicked() {
        Kid ann = KidsUtils.getKidObject("Ann", 5, 2);
        Activity player = play(startSubscribed("j25.play@example.com", ann, 0), 2, 2);
        BrightcoveExoPlayerVideoView video = player.findViewById(R.id.brightcove_video_view);

        // "All Our Songs" stands for the server's Songs playlist: its first episode plays.
        await("playback", video::isPlaying);
        assertEquals("The Alphabet Song", text(player, R.id.video_title));

        click(player, R.id.episodes_btn);
        RecyclerView episodes = player.findViewById(R.id.recycler_view_list);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertFalse(video.isPlaying());
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();

        assertEquals("Counting to Ten", text(player, R.id.video_title));
        assertTrue(video.isPlaying());
    }

    @Test
    public void playbackStopsWhenThePlayTimeIsUp() {
        // Ann may play one minute a day and has played 57 seconds of it today.
        Kid ann = KidsUtils.getKidObject("Ann", 5, 2);
        ann.setTotalLimit(1);
        Activity player = play(startSubscribed("j25.limit@example.com", ann, 57), 0, 0);
        BrightcoveExoPlayerVideoView video = player.findViewById(R.id.brightcove_video_view);

        await("the time-out popup", () -> player.getFragmentManager()
                .findFragmentByTag(VideoTimeOutPopUp.VIDEO_TIME_OUT_POPUP) != null);
        assertFalse(video.isPlaying());
        player.findViewById(R.id.play_video).performClick();
        Host.settle();
        assertFalse(video.isPlaying());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the videos tab, taps the video at that place of that category and follows it into the player. */
    private static Activity play(Activity landing, int category, int position) {
        ((TabLayout) landing.findViewById(R.id.tabLayout))
                .getTabAt(LandingPageFragment.TAB_POS_VIDEOS).view.performClick();
        ViewPager pages = landing.findViewById(R.id.viewPager);
        RecyclerView rows = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(LandingPageFragment.TAB_POS_VIDEOS)
                .getView().findViewById(R.id.categories_list);
        await("the video categories", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        rows.scrollToPosition(category);
        Host.settle();
        RecyclerView videos = rows.getLayoutManager().findViewByPosition(category).findViewById(R.id.recycler_view_list);
        videos.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();

        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        Host.settle();
        return player;
    }

    /**
     * An account with PIN 1234, the child given and a monthly subscription, where the child has
     * played a video for the seconds given today; the app signed in to it, started from its icon
     * and followed to the landing page.
     */
    private static Activity startSubscribed(String email, Kid kid, int playedToday) {
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        String userId = signUp(email);
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {kid});
        sync.setPin("1234");
        sync.setOnboarding_state("complete");
        JsonObject body = new Gson().toJsonTree(sync).getAsJsonObject();
        if (playedToday > 0) {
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
            body.add("sessions", sessions);
        }
        post("api/v4/fingerprint/sync", body);
        subscribe(userId);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();
        return landing;
    }

    /** Subscribes the account to the monthly plan with a card the card-token service accepts. */
    private static void subscribe(String userId) {
        String key = request("GET", "api/v4/fingerprint/getPublishableStripeKeyNext/" + userId, null)
                .get("publishableKey").getAsString();
        sServer.setCardTokensAccepted(true);
        String token;
        try {
            token = request("POST", "v1/tokens?card[number]=4242424242424242&card[exp_month]=12&card[exp_year]=2040",
                    "Bearer " + key).get("id").getAsString();
        } finally {
            sServer.setCardTokensAccepted(false);
        }
        post("api/v4/fingerprint/updateSubscriptionNext", Map.of("user_id", userId, "plan", "monthly", "token_id", token));
    }

    private static JsonObject request(String method, String path, String authorization) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
            connection.setRequestMethod(method);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
