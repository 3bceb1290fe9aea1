/*
 * Base for app tests run by HostRunner. Before the class runs, it points the app at the shared
 * stub server through a system property. It then offers helpers that seed accounts straight on the
 * server over HTTP, set the local session, launch the app from its launcher intent, follow started
 * activities and tap through screens. Seeding runs before launch, so the app starts already in the
 * wanted state. UI helpers settle or await after each step, so the next check sees the app's
 * reaction.
 */
package com.samsung.kidsplay;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.adapter.LandingPageFragAdapter;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.host.HostRunner;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.impl.SKSessionManagerImpl;
import com.samsung.kidsplay.onboarding.AddChildFragment;
import com.samsung.kidsplay.onboarding.CreateAccountFragment;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.onboarding.OnboardingFragment;
import com.samsung.kidsplay.onboarding.OnboardingState;
import com.samsung.kidsplay.onboarding.SignInFragment;
import com.samsung.kidsplay.rest.models.RegisterUser;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.settings.SettingsActivity;
import com.samsung.kidsplay.stubserver.StubServer;
import com.samsung.kidsplay.utils.KidsUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host against the stub server, as the start does: tests drive it through its
 * screens with what a user would enter.
 */
@RunWith(HostRunner.class)
public abstract class AppTest {
    /** The parent PIN of the accounts the tests create. */
    protected static final String PIN = "1234";

    /**
     * Indexed by digit: CREATE_PIN_KEYS[d] is the key for digit d, so the ids must stay in order
     * from 0 to 9.
     */
    private static final int[] CREATE_PIN_KEYS = {R.id.create_pin_num_0, R.id.create_pin_num_1,
            R.id.create_pin_num_2, R.id.create_pin_num_3, R.id.create_pin_num_4, R.id.create_pin_num_5,
            R.id.create_pin_num_6, R.id.create_pin_num_7, R.id.create_pin_num_8, R.id.create_pin_num_9};

    /**
     * Indexed by digit like CREATE_PIN_KEYS, but with the parent PIN dialer's key ids.
     */
    private static final int[] PIN_DIALER_KEYS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
            R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};

    /**
     * Set once per test class by startServer; every request helper builds its URL from url().
     */
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = StubServer.shared();
        // Tests must not launch the app before this property holds the stub server's URL, which is
        // why it is set in the @BeforeClass method.
        System.setProperty("kidsplay.server", sServer.url());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SKSessionManager session() {
        // Each call builds a new SKSessionManagerImpl over the app's context; for example, signUp
        // sets its three values through three separate instances.
        return new SKSessionManagerImpl(context());
    }

    /** Starts the launcher activity the manifest names, as a tap on the app's icon does. */
    protected static Activity launch() {
        // getLaunchIntentForPackage gives null when the manifest names no launcher, and the next
        // line then throws a NullPointerException.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        try {
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the new activity through create, start and resume and makes it visible.
            return Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            // A launcher class missing from the class path fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        // The test fails with "timed out waiting for" followed by the given text when
        // Host.runUntil returns false.
        assertTrue("timed out waiting for " + what, Host.runUntil(condition));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing or hidden view fails the test, and its resource entry name keeps the failure
        // message readable.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        // Settling lets the work started by the tap run before the caller checks the screen.
        Host.settle();
    }

    /** Taps the view of the fragment, which must show and be enabled, and lets the app settle. */
    protected static void click(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // Unlike the activity version, the view must also be enabled; a fragment with no view
        // throws a NullPointerException here.
        assertTrue("not shown: " + view.getResources().getResourceEntryName(id), view.isShown() && view.isEnabled());
        view.performClick();
        Host.settle();
    }

    /** Taps the view and lets a frame run: a tap's listener takes no second tap within one frame. */
    protected static void tap(View view) {
        view.performClick();
        // No settle here: the condition holds at once, so runUntil returns at its first check.
        Host.runUntil(() -> true);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the activity's text view. */
    protected static String text(Activity activity, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Registers the account on the server as the app's RegisterUserAPI does, leaving this device signed out. */
    protected static String register(String email, String password) {
        RegisterUser user = new RegisterUser();
        user.setEmail_id(email);
        user.setPassword(password);
        // The server's answer must hold user_id; if it lacks that field, get returns null and
        // getAsString throws.
        return post("api/v4/fingerprint/registerUser", user).get("user_id").getAsString();
    }

    /**
     * Creates the account on the stub server with the register call the app's RegisterUserAPI
     * sends, and signs the session in as the create-account flow leaves it: no PIN, no child.
     *
     * @return the account's user id
     */
    protected static String signUp(String email) {
        // Every signed-up account gets this same password.
        String userId = register(email, "Secret123");
        session().setUserId(userId);
        session().setEmailId(email);
        // Marked signed in only after the id and email are stored.
        session().setSignedIn(true);
        return userId;
    }

    /** The child most accounts of the tests have: Ann, 5, with the avatar at place 2. */
    protected static Kid ann() {
        return KidsUtils.getKidObject("Ann", 5, 2);
    }

    /**
     * Signs up the account and syncs it as onboarding leaves it: PIN 1234, these children and this
     * onboarding state (none if null).
     *
     * @return the account's user id
     */
    protected static String createAccount(String email, String onboardingState, Kid... kids) {
        String userId = signUp(email);
        SyncRequest sync = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        sso.setUser_id(userId);
        sso.setEmail_id(email);
        sync.setSso(sso);
        // With no kids passed, the varargs array is empty and an empty list is synced.
        sync.setKids(kids);
        sync.setPin(PIN);
        // A null state passes through unchanged, so the account is synced with no onboarding
        // state.
        sync.setOnboarding_state(onboardingState);
        post("api/v4/fingerprint/sync", sync);
        return userId;
    }

    /** Subscribes the account to the monthly plan with a card the card-token service accepts; returns the token. */
    protected static JsonObject subscribe(String userId) {
        // A GET with no authorization and no body; the answer must be a JSON object holding
        // publishableKey.
        String key = request("GET", "api/v4/fingerprint/getPublishableStripeKeyNext/" + userId, null, null)
                .getAsJsonObject().get("publishableKey").getAsString();
        JsonObject token;
        // The stub accepts card tokens only while this flag is on. The finally block turns it off
        // even if the token request throws, so later tests find it off again.
        sServer.setCardTokensAccepted(true);
        try {
            // Brackets are percent-encoded because the query goes into the URL as written; for
            // example, card[cvc] becomes card%5Bcvc%5D.
            token = request("POST", ("v1/tokens?card[number]=4242424242424242&card[exp_month]=12&card[exp_year]=40"
                    + "&card[cvc]=123&card[address_state]=Alabama&card[address_zip]=35004")
                    .replace("[", "%5B").replace("]", "%5D"), "Bearer " + key, null).getAsJsonObject();
        } finally {
            sServer.setCardTokensAccepted(false);
        }
        JsonObject update = new JsonObject();
        update.addProperty("user_id", userId);
        update.addProperty("plan", "monthly");
        // The token's id links the subscription to the card just tokenized.
        update.addProperty("token_id", token.get("id").getAsString());
        update.addProperty("country_code", "US");
        // The test fails unless the server answers with success true.
        assertTrue(post("api/v4/fingerprint/updateSubscriptionNext", update).get("success").getAsBoolean());
        return token;
    }

    /** What the server answers a sync of the account that changes nothing: its children, sessions and more. */
    protected static JsonObject serverState(String email) {
        SyncRequest read = new SyncRequest();
        SSOInfo sso = new SSOInfo();
        // Only the user id is sent, so the request carries no children, PIN or state to change.
        sso.setUser_id(sServer.user(email).userId());
        read.setSso(sso);
        return post("api/v4/fingerprint/sync", read);
    }

    /**
     * Starts the app from its icon and follows it to the landing page; if asked, the finished start
     * screen is destroyed first, as Android does.
     */
    protected static LandingPageActivity startToLanding(boolean destroyStart) {
        Activity start = launch();
        // The start screen finishing shows that it has handed over to its next activity.
        await("the landing page", start::isFinishing);
        if (destroyStart) {
            // Pause, stop and destroy are called in the order Android uses when it tears down an
            // activity.
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(start);
            instrumentation.callActivityOnStop(start);
            instrumentation.callActivityOnDestroy(start);
        }
        // follow reads the intent recorded on the start screen's shadow, so it works even after
        // the destroy above.
        return follow(start, LandingPageActivity.class);
    }

    /**
     * An account with PIN 1234 and these children as onboarding on a phone leaves it (no subscription
     * yet, so the state is billing); the app started from its icon and followed to the landing page.
     */
    protected static LandingPageActivity startSignedIn(String email, Kid... kids) {
        // Billing is the state that onboarding leaves before any subscription exists.
        createAccount(email, OnboardingState.billing.toString(), kids);
        return startToLanding(false);
    }

    /** Follows the app into the activity it started next, which must be this one, and lets it settle. */
    protected static <T extends Activity> T follow(Activity from, Class<T> activity) {
        // Robolectric removes the intent it returns, so a second follow from the same activity
        // gets the next one started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(activity.getSimpleName() + " was started", next);
        assertEquals(activity.getName(), next.getComponent().getClassName());
        // Built from the exact intent that was started, so its extras reach the new activity.
        T started = Robolectric.buildActivity(activity, next).setup().get();
        Host.settle();
        return started;
    }

    /** The dialog the activity shows under this tag, once it shows. */
    protected static DialogFragment dialog(Activity activity, String tag) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        // The dialog must be visible, not only added, before the wait ends.
        await(tag, () -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).isVisible());
        // The cast fails if the tag names a fragment that is not a DialogFragment.
        return (DialogFragment) fragments.findFragmentByTag(tag);
    }

    /** Taps the landing page's menu button and waits until the drawer has slid open. */
    protected static void openDrawer(Activity landing) {
        click(landing, R.id.hamburger_menu);
        DrawerLayout drawer = landing.findViewById(R.id.drawer_layout);
        // Waiting for the open state covers the drawer's slide animation.
        await("the open drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Opens the landing page's drawer and taps this item of it. */
    protected static void tapDrawerItem(Activity landing, int item) {
        openDrawer(landing);
        click(landing, item);
    }

    /** Taps this item of the landing page's drawer and returns the PIN dialer that asks first. */
    protected static PinDialerDialogFragment openPinDialer(Activity landing, int item) {
        tapDrawerItem(landing, item);
        // The cast fails if the dialog shown under that tag is of another type.
        return (PinDialerDialogFragment) dialog(landing, PinDialerDialogFragment.TAG);
    }

    /** Types the PIN on the parent PIN dialer's keys. */
    protected static void enterPin(PinDialerDialogFragment dialer, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit maps to its key by digit - '0', so '3' gives index 3 and R.id.num_3. Any
            // other character falls outside 0 to 9 and throws. tap is used so the digits go in
            // without a settle between them.
            tap(dialer.getView().findViewById(PIN_DIALER_KEYS[digit - '0']));
        }
        // A single settle after the last digit lets the dialer act on the whole PIN.
        Host.settle();
    }

    /** Opens Settings from the landing page's drawer with the parent PIN 1234. */
    protected static SettingsActivity openSettings(Activity landing) {
        // The Settings item asks for the PIN first, and the PIN opens SettingsActivity, which
        // follow then picks up.
        enterPin(openPinDialer(landing, R.id.settings), PIN);
        return follow(landing, SettingsActivity.class);
    }

    /** Types the PIN on the keypad of a screen that sets a new PIN. */
    protected static void enterNewPin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // Uses click, so each key must show and the app settles after every digit.
            click(activity, CREATE_PIN_KEYS[digit - '0']);
        }
    }

    /** Waits until the screen that sets a new PIN asks for it again. */
    protected static void awaitPinConfirmation(Activity activity) {
        String again = activity.getString(R.string.enter_same_pin_again);
        TextView description = activity.findViewById(R.id.create_pin_description);
        // contentEquals compares the text's characters, so a styled CharSequence still matches the
        // plain string.
        await("the confirmation", () -> again.contentEquals(description.getText()));
    }

    /** Taps this tab of the landing page and lets its page settle. */
    protected static void selectTab(Activity landing, int tab) {
        ((TabLayout) landing.findViewById(R.id.tabLayout)).getTabAt(tab).view.performClick();
        // Settling lets the pager bring in the tab's page before rows reads it.
        Host.settle();
    }

    /** The list of rows of this tab's page of the landing page. */
    protected static RecyclerView rows(Activity landing, int tab) {
        ViewPager pages = landing.findViewById(R.id.viewPager);
        // The page's fragment must already have a view; otherwise this throws a
        // NullPointerException.
        return ((LandingPageFragAdapter) pages.getAdapter()).getPageFrag(tab).getView()
                .findViewById(R.id.categories_list);
    }

    /** Opens the videos tab and returns its rows of video categories, once they show. */
    protected static RecyclerView videoCategories(Activity landing) {
        selectTab(landing, LandingPageFragment.TAB_POS_VIDEOS);
        RecyclerView rows = rows(landing, LandingPageFragment.TAB_POS_VIDEOS);
        // Both an adapter and at least one laid-out row are needed; an adapter alone does not end
        // the wait.
        await("the video categories", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return rows;
    }

    /** Scrolls the list to this place and returns the view shown there. */
    protected static View scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.settle();
        // Returns null if the layout manager has not laid out that place.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the avatar at this place of the screen's avatar grid. */
    protected static void pickAvatar(Activity activity, int position) {
        RecyclerView avatars = activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a place that is not bound, and this
        // line then throws.
        avatars.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_avatar).performClick();
        Host.settle();
    }

    /** Opens the sign-in screen from the intro of a first start. */
    protected static Activity openSignIn() {
        Activity activity = launch();
        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);
        // The intro must be the top fragment before the tap, or the sign-in button may not be
        // shown.
        click(activity, R.id.sign_in);
        await("the sign-in screen", () -> Host.topFragment(activity) instanceof SignInFragment);
        return activity;
    }

    /** Opens the create-account screen from the intro's "Join today" of a first start. */
    protected static Activity openCreateAccount() {
        Activity activity = launch();
        await("the intro", () -> Host.topFragment(activity) instanceof OnboardingFragment);
        // Join today leads to the create-account screen rather than to sign-in.
        click(activity, R.id.join_today);
        await("the create-account screen", () -> Host.topFragment(activity) instanceof CreateAccountFragment);
        return activity;
    }

    /** A new account with PIN 2580, signed in as the PIN step leaves it: the app opens the add-child screen. */
    protected static Activity openChildScreen(String email) {
        String userId = signUp(email);
        JsonObject sso = new JsonObject();
        sso.addProperty("email_id", email);
        sso.addProperty("user_id", userId);
        JsonObject sync = new JsonObject();
        sync.add("sso", sso);
        sync.addProperty("pin", "2580");
        // The createchild state is what makes the wait below expect AddChildFragment.
        sync.addProperty("onboarding_state", OnboardingState.createchild.toString());
        post("api/v4/fingerprint/sync", sync);
        // The local and server PIN copies are both set to the PIN just synced.
        session().setLocalPin("2580");
        session().setServerPin("2580");

        Activity activity = launch();
        await("the add-child screen", () -> Host.topFragment(activity) instanceof AddChildFragment);
        return activity;
    }

    /** A package as the device holds it, its APK at this path. */
    protected static PackageInfo packageInfo(String packageName, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point to the same APK.
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        return info;
    }

    /** Installs a catalog app at version code 0 as its installer leaves it: a launch alias to its main activity. */
    protected static void installCatalogApp(String packageName) {
        // The path follows the usual per-package install directory layout.
        PackageInfo info = packageInfo(packageName, "/data/app/" + packageName + "/base.apk");
        ActivityInfo alias = new ActivityInfo();
        alias.packageName = packageName;
        alias.name = packageName + ".LaunchActivityAlias";
        // The alias names the main activity as its target, which is how installCatalogApp sets up
        // a launch alias.
        alias.targetActivity = packageName + ".MainActivity";
        alias.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {alias};
        // Robolectric's shadow package manager registers the package as installed.
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Signs the app with the platform's key, as a device maker's build of it is. */
    protected static void platformSigned() {
        Signature platform = new Signature("0a0b0c0d");
        PackageInfo android = packageInfo("android", "/system/framework/framework-res.apk");
        // The android package is marked as a system app.
        android.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        android.signatures = new Signature[] {platform};
        shadowOf(context().getPackageManager()).installPackage(android);
        // The app's own installed info is edited in place, so the app and the android package
        // share the same Signature.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
                .signatures = new Signature[] {platform};
    }

    /** The URIs of the downloads the platform's download manager was asked for. */
    protected static List<String> requestedDownloads() {
        DownloadManager downloads = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> uris = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                // The URI column of each download row is collected in the order the cursor returns
                // the rows.
                uris.add(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            }
        }
        return uris;
    }

    /** Posts the body as JSON to the stub server, as the app's HTTP client does, and returns the answer. */
    protected static JsonObject post(String path, Object body) {
        // getAsJsonObject throws IllegalStateException if the answer is not a JSON object.
        return request("POST", path, null, body).getAsJsonObject();
    }

    /** Sends a request to the stub server (the Authorization header and JSON body if given) and returns the answer. */
    protected static JsonElement request(String method, String path, String authorization, Object body) {
        try {
            // The path is appended as is, with no slash added between it and url().
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer.url() + path).openConnection();
            connection.setRequestMethod(method);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (body != null) {
                // Output must be enabled before getOutputStream is called; a request without a
                // body sends none.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws an IOException for an error status, so a 4xx or 5xx answer
            // fails the test here.
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonElement.class);
            }
        } catch (IOException e) {
            // Wrapped so that callers need not declare IOException; the test fails with the cause
            // attached.
            throw new UncheckedIOException(e);
        }
    }
}
