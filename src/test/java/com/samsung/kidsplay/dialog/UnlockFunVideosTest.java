package com.samsung.kidsplay.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.activities.VideoPlayerActivity;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: a locked fun video asks to unlock; the parent PIN unlocks fun videos and plays it. */
public class UnlockFunVideosTest extends AppTest {

    @Test
    public void parentPinUnlocksFunVideosAndPlaysTheVideo() {
        FragmentActivity landing = startWithFunVideosLocked("j31.unlock@example.com");
        RecyclerView funVideos = funVideos(landing);
        assertNotNull(lockIcon(funVideos, 1).getDrawable());

        askToUnlock(landing, funVideos);
        enterPin(landing, "1234");

        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6100000000009", intent.getStringExtra(VideoPlayerActivity.VIDEO_ID));
        assertNull(lockIcon(funVideos, 0).getDrawable());
        assertNull(lockIcon(funVideos, 1).getDrawable());
    }

    @Test
    public void wrongPinKeepsThemLocked() {
        FragmentActivity landing = startWithFunVideosLocked("j31.wrong@example.com");
        RecyclerView funVideos = funVideos(landing);

        askToUnlock(landing, funVideos);
        View dialer = enterPin(landing, "9999");

        assertTrue(dialer.findViewById(R.id.pin_mismatch_error).isShown());
        // The latest screen started is not the player.
        Intent latest = shadowOf((Application) context()).getNextStartedActivity();
        assertTrue(latest == null || !VideoPlayerActivity.class.getName().equals(latest.getComponent().getClassName()));
        assertNotNull(lockIcon(funVideos, 0).getDrawable());
    }

    private static ImageView lockIcon(RecyclerView videos, int position) {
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

    /** Types the PIN into the PIN dialer that shows for the unlock, and returns the dialer's view. */
    private static View enterPin(FragmentActivity landing, String pin) {
        PinDialerDialogFragment dialer = (PinDialerDialogFragment) landing.getSupportFragmentManager()
                .findFragmentByTag(PinDialerDialogFragment.TAG);
        assertEquals(PinDialerForContentDialogFragment.class, dialer.getClass());
        View view = dialer.getView();
        for (char digit : pin.toCharArray()) {
            view.findViewById(landing.getResources().getIdentifier("num_" + digit, "id", landing.getPackageName()))
                    .performClick();
            // Lets the key take the next tap (a tap right after another is ignored until then).
            shadowOf(Looper.getMainLooper()).idle();
        }
        Host.settle();
        return view;
    }

    /** The videos tab's "Just for fun" row. */
    private static RecyclerView funVideos(Activity landing) {
        ((TabLayout) landing.findViewById(R.id.tabLayout)).getTabAt(LandingPageFragment.TAB_POS_VIDEOS).view.performClick();
        ViewPager pages = landing.findViewById(R.id.viewPager);
        RecyclerView rows = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(LandingPageFragment.TAB_POS_VIDEOS)
                .getView().findViewById(R.id.categories_list);
        await("the video categories", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        rows.scrollToPosition(3);
        Host.settle();
        return rows.getLayoutManager().findViewByPosition(3).findViewById(R.id.recycler_view_list);
    }

    /**
     * An account with PIN 1234, a monthly subscription and one child, Ann, whose fun videos the
     * parent has locked; the app signed in to it, started from its icon and followed to the landing
     * page.
     */
    private static FragmentActivity startWithFunVideosLocked(String email) {
        Kid ann = KidsUtils.getKidObject("Ann", 5, 2);
        ann.setFunVideosLocked(true);
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        String userId = signUp(email);
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {ann});
        sync.setPin("1234");
        sync.setOnboarding_state("complete");
        post("api/v4/fingerprint/sync", sync);
        subscribe(userId);

        Activity start = launch();
        await("the landing page", start::isFinishing);
        FragmentActivity landing = Robolectric.buildActivity(LandingPageActivity.class,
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
