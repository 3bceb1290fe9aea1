package com.samsung.kidsplay.appmanager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.AppTest;
import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.dialog.UnlockDialog;
import com.samsung.kidsplay.fragments.SpeedBumpPopup;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.utils.KidsUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26: a tap on a game gets it (the speed bump, then the download the app asks the platform for)
 * or, once installed, launches it; a locked game shows the unlock popup. Installing an APK needs a
 * platform-signed app and the platform installer, which the host lacks: the tests make the app
 * look platform-signed and install packages through Robolectric's package manager.
 */
public class GetAndLaunchTest extends AppTest {
    private static final String COUNTING_FARM = "com.example.kidsplay.game.counting";

    @Test
    public void aGameIsDownloadedAfterTheSpeedBump() {
        platformSigned();
        Activity landing = startSignedIn("get-game@example.com", true);

        tapFirstGame(landing);
        DialogFragment speedBump = popup(landing, "speedbump_popup_download");
        assertTrue(speedBump instanceof SpeedBumpPopup);
        speedBump.getDialog().findViewById(R.id.ok_button).performClick();
        Host.settle();

        // The platform's download manager is asked for the catalog's APK.
        assertEquals(List.of("https://apps.example.com/apk/" + COUNTING_FARM + ".apk"), requestedDownloads());
        assertEquals(AppManager.AppState.DOWNLOADING, AppManager.INSTANCE.getAppState(COUNTING_FARM));
    }

    @Test
    public void anInstalledGameIsLaunched() {
        platformSigned();
        install(COUNTING_FARM);
        Activity landing = startSignedIn("launch-game@example.com", true);

        tapFirstGame(landing);

        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(COUNTING_FARM, launched.getComponent().getPackageName());
        assertEquals(COUNTING_FARM + ".MainActivity", launched.getComponent().getClassName());
        assertEquals(session().getDrmToken(), launched.getStringExtra("drmKey"));
    }

    @Test
    public void aLockedGameShowsTheUnlockPopup() {
        Activity landing = startSignedIn("locked-game@example.com", false);

        View tile = tapFirstGame(landing);

        // No subscription: the tile shows the lock, and the tap the unlock popup, not a download.
        assertEquals(R.drawable.locked_blue,
                shadowOf(((ImageView) tile.findViewById(R.id.state_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(popup(landing, "unlock_content_popup") instanceof UnlockDialog);
        assertEquals(List.of(), requestedDownloads());
    }

    /** Opens the games tab and taps its first game, Counting Farm; returns its tile. */
    private static View tapFirstGame(Activity landing) {
        ((TabLayout) landing.findViewById(R.id.tabLayout)).getTabAt(LandingPageFragment.TAB_POS_GAMES).view.performClick();
        Host.settle();
        ViewPager pages = landing.findViewById(R.id.viewPager);
        View games = ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(LandingPageFragment.TAB_POS_GAMES)
                .getView().findViewById(R.id.categories_list);
        View tile = ((RecyclerView) games.findViewById(R.id.recycler_view_list)).getChildAt(0);
        tile.performClick();
        Host.settle();
        return tile;
    }

    /** The URIs of the downloads the platform's download manager was asked for. */
    private static List<String> requestedDownloads() {
        DownloadManager downloads = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> uris = new ArrayList<>();
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                uris.add(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            }
        }
        return uris;
    }

    private static DialogFragment popup(Activity activity, String tag) {
        DialogFragment popup = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        assertTrue("shown: " + tag, popup != null && popup.isVisible());
        return popup;
    }

    /** Signs the app with the platform's key, as a device maker's build of it is. */
    private static void platformSigned() {
        Signature platform = new Signature("0a0b0c0d");
        PackageInfo android = packageInfo("android", "/system/framework/framework-res.apk");
        android.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        android.signatures = new Signature[] {platform};
        shadowOf(context().getPackageManager()).installPackage(android);
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .signatures = new Signature[] {platform};
    }

    /** Installs a catalog app as the device holds it: it starts through its launch alias. */
    private static void install(String packageName) {
        PackageInfo info = packageInfo(packageName, "/data/app/" + packageName + "/base.apk");
        ActivityInfo alias = new ActivityInfo();
        alias.packageName = packageName;
        alias.name = packageName + ".LaunchActivityAlias";
        alias.targetActivity = packageName + ".MainActivity";
        alias.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {alias};
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    private static PackageInfo packageInfo(String packageName, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        return info;
    }

    /**
     * An account with PIN and one child on the server, subscribed with a card if asked (as the
     * paywall leaves it), signed in and followed to the landing page.
     */
    private static Activity startSignedIn(String email, boolean subscribed) {
        String userId = signUp(email);
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        sync.setKids(new Kid[] {KidsUtils.getKidObject("Ann", 5, 2)});
        sync.setPin("1234");
        sync.setOnboarding_state("billing");
        post("api/v4/fingerprint/sync", sync);
        if (subscribed) {
            subscribe(userId);
        }

        Activity start = launch();
        await("the landing page", start::isFinishing);
        Activity landing = Robolectric.buildActivity(LandingPageActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Host.settle();
        return landing;
    }

    /** The monthly plan paid with a card token, the calls the paywall makes. */
    private static void subscribe(String userId) {
        String key = post("api/v4/fingerprint/getPublishableStripeKeyNext", new JsonObject())
                .get("publishableKey").getAsString();
        String token;
        sServer.setCardTokensAccepted(true);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + "v1/tokens"
                    + "?card%5Bnumber%5D=4242424242424242&card%5Bexp_month%5D=12&card%5Bexp_year%5D=2030")
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer " + key);
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                token = new Gson().fromJson(in, JsonObject.class).get("id").getAsString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            sServer.setCardTokensAccepted(false);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("user_id", userId);
        plan.addProperty("plan", "monthly");
        plan.addProperty("token_id", token);
        assertTrue(post("api/v4/fingerprint/updateSubscriptionNext", plan).get("success").getAsBoolean());
    }
}
