/*
 * The app's start on this machine: the stub server runs, the app's server setting points at it, and
 * the host (Robolectric) boots the application and the launcher activity that the manifest names,
 * runs the main looper and prints which screen shows. Run it with: mvn -B -q test -Dtest=StartApp
 */
package com.samsung.kidsplay.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.samsung.kidsplay.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(HostRunner.class)
public class StartApp {
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = StubServer.shared();
        System.setProperty("kidsplay.server", sServer.url());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Host.runUntil(() -> Host.topFragment(activity) != null || activity.isFinishing());
        Host.settle();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("Server: " + sServer.url());
        System.out.println("Screen: " + Host.describe(activity));
        if (next != null) {
            System.out.println("Then started: " + next.getComponent().getClassName());
        }
    }
}
