/*
 * Builds the shared start and the helpers that act on and inspect the parents' screen.
 * createAccount seeds the server account and session, and openParentControls goes through the PIN
 * dialer into ParentControlActivity. The tab, range-bar and package helpers then drive that
 * screen. nextStarted and nextStartedService drain Robolectric's queues of started activities and
 * services, so each call consumes what it skips. playedOnAnotherDevice and syncFromAnotherDevice
 * build and post a sync body as a second device would, and serverKid reads the server's copy back
 * to check what the app sent.
 */
package com.samsung.kidsplay;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.samsung.kidsplay.host.Host;
import com.samsung.kidsplay.parentcontrol.ParentControlActivity;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.utils.KidsUtils;
import com.samsung.kidsplay.views.rangebar.RangeBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.UUID;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start the parent-control and play-time tests share: an account with PIN 1234 and two
 * children, Ann (5) and Ben (7), signed in and followed to the landing page, and from there the
 * parents' screen behind the PIN, as a parent opens it from the drawer. They run on a phone's
 * screen: the parents' pages need more height than the host's default (470dp) leaves them.
 */
@Config(qualifiers = "w360dp-h740dp")
public abstract class FamilyAppTest extends AppTest {
    /**
     * Creates the account on the server as onboarding on a phone leaves it (state billing), with
     * PIN 1234 and the children Ann (5) and Ben (7), and signs the app's session in to it.
     *
     * @return the children as synced, Ann first
     */
    protected static Kid[] createAccount(String email) {
        // The array is built here and also returned, so callers hold the same Kid objects that
        // were synced and can pass them on to syncFromAnotherDevice.
        Kid[] kids = {ann(), KidsUtils.getKidObject("Ben", 7, 4)};
        createAccount(email, "billing", kids);
        return kids;
    }

    /** The parents' screen, opened from the landing page's drawer with the right PIN. */
    protected static ParentControlActivity openParentControls(Activity landing) {
        enterPin(openPinDialer(landing, R.id.parent_controls), PIN);
        return follow(landing, ParentControlActivity.class);
    }

    /**
     * Shorthand for tests that need only the parents' screen: creates the standard account, starts
     * to the landing page and goes through the PIN.
     */
    protected static ParentControlActivity openParentControls(String email) {
        createAccount(email);
        return openParentControls(startToLanding(false));
    }

    /** The next start of this activity among those the app asked for since the last look, or null. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Skips and discards every started intent for other activities, because the shadow's queue
        // is consumed and a later call won't see them. Returns null once the queue is empty, for
        // example when the wanted activity was never started.
        while (next != null && !activity.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The next start of this service among those the app asked for since the last look, or null. */
    protected static Intent nextStartedService(Class<? extends Service> service) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedService();
        // The same draining loop as nextStarted, but over the application's queue of started
        // services rather than one activity's.
        while (next != null && !service.getName().equals(next.getComponent().getClassName())) {
            next = app.getNextStartedService();
        }
        return next;
    }

    /** Taps the tab at this position and returns its page, of the type given. */
    protected static <T extends Fragment> T openTab(ParentControlActivity parents, int position, Class<T> page) {
        TabLayout tabs = parents.findViewById(R.id.parent_controls_tabLayout);
        // Clicking the tab's view goes through the tab's own click handling, and settle lets the
        // pager and its pages catch up before the checks.
        tabs.getTabAt(position).view.performClick();
        Host.settle();
        assertTrue(((ViewPager) parents.findViewById(R.id.parent_controls_viewPager)).getCurrentItem() == position);
        // The pages are children of the fragment in frag_container, not of the activity's own
        // manager. The first fragment of the wanted class wins, and if none is there the test
        // fails with an error naming the class.
        for (Fragment fragment : parents.getSupportFragmentManager().findFragmentById(R.id.frag_container).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Drags a range bar's pin from one tick to another, as a finger does. The bar spreads its
     * ticks (tickCount of them) evenly between its two end pins.
     */
    protected static void dragPin(RangeBar bar, int tickCount, int fromTick, int toTick) {
        long now = SystemClock.uptimeMillis();
        float from = tickX(bar, tickCount, fromTick);
        float to = tickX(bar, tickCount, toTick);
        // Down at the start tick, one move straight to the target, then up there. All three share
        // the down time now, so the bar sees them as one gesture. y is 0 throughout, and only x
        // places the pin.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to, 0, 0));
        Host.settle();
    }

    /**
     * Maps a tick index to an x coordinate, taking the pin radius as a quarter of the bar's
     * height. For a bar 300 wide and 40 high with 10 padding each side: radius 10, start 20, width
     * 300-10-10-20 = 260. With 14 ticks, tick 0 gives 20 and tick 13 gives 280. width is a float,
     * so the product and quotient are float division. tickCount must be at least 2, or the divisor
     * is 0.
     */
    private static float tickX(RangeBar bar, int tickCount, int tick) {
        float pinRadius = bar.getHeight() / 4f;
        float start = bar.getPaddingLeft() + pinRadius;
        float width = bar.getWidth() - bar.getPaddingRight() - pinRadius - start;
        return start + width * tick / (tickCount - 1);
    }

    /** Installs an app with a launcher activity on the device, as the host's package manager holds it. */
    protected static void installApp(String packageName, String label) {
        // The label is set as the non-localized label, so label lookups on the application info
        // return this text without string resources.
        PackageInfo info = packageInfo(packageName, "/data/app/" + packageName + "/base.apk");
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        // The activity plus a MAIN/LAUNCHER filter on it is what makes the package answer queries
        // for launchable apps. Without the filter it would be installed but not listed as
        // launchable.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** A play session of the child as another device of the account records it. */
    protected static JsonObject playedOnAnotherDevice(Kid kid, String appId, long startSeconds, long elapsedSeconds) {
        JsonObject session = new JsonObject();
        // A random id per call keeps sessions distinct, so two calls with equal arguments still
        // yield two separate sessions.
        session.addProperty("_id", UUID.randomUUID().toString());
        session.addProperty("kid_id", kid.getId());
        session.addProperty("appId", appId);
        session.addProperty("s", startSeconds);
        session.addProperty("e", elapsedSeconds);
        session.addProperty("device_id", "tablet-of-the-family");
        return session;
    }

    /** Syncs the children as they are now and these play sessions, as another device of the account does. */
    protected static void syncFromAnotherDevice(String email, Kid[] kids, JsonObject... sessions) {
        // The body has three parts: sso carrying the account's user id from the test server, kids
        // serialized by Gson straight from the Kid objects, and sessions whose updates list holds
        // the given sessions. With no sessions the list is sent empty.
        JsonObject sso = new JsonObject();
        sso.addProperty("user_id", sServer.user(email).userId());
        JsonArray updates = new JsonArray();
        for (JsonObject session : sessions) {
            updates.add(session);
        }
        JsonObject played = new JsonObject();
        played.add("updates", updates);
        JsonObject sync = new JsonObject();
        sync.add("sso", sso);
        sync.add("kids", new Gson().toJsonTree(kids));
        sync.add("sessions", played);
        post("api/v4/fingerprint/sync", sync);
    }

    /** The child as the server holds it after the last sync (every field the app sent). */
    protected static JsonObject serverKid(String email, String name) {
        // Matches by name and returns the first child with that name, or null if the server's
        // state has none.
        for (JsonElement kid : serverState(email).getAsJsonArray("kids")) {
            if (name.equals(kid.getAsJsonObject().get("name").getAsString())) {
                return kid.getAsJsonObject();
            }
        }
        return null;
    }
}
