/*
 * Part of the host that runs the app here (Robolectric stands in for the device): it runs the main
 * looper and draws frames the way a device does while the app waits for its server, and tells
 * which screen shows.
 */
package com.samsung.kidsplay.host;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public final class Host {
    private static final Duration FRAME = Duration.ofMillis(50);

    private Host() {
    }

    /**
     * Runs the main looper and its clock until the condition holds (the app's server calls answer
     * on other threads meanwhile), for at most ten seconds, then one frame more so that what the
     * condition waited for is laid out.
     *
     * @return whether the condition came to hold.
     */
    public static boolean runUntil(BooleanSupplier condition) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            frame(looper);
            if (condition.getAsBoolean()) {
                frame(looper);
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Runs the main looper, and its clock, for a second while the server answers. */
    public static void settle() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            frame(looper);
            sleep(25);
        }
    }

    /**
     * One frame: the main looper and its clock run on, then the windows of the shown activities
     * are drawn, as a device's display draws them; a view that scrolls or slides (a pager's page,
     * the drawer) moves on only as it is drawn.
     */
    private static void frame(ShadowLooper looper) {
        looper.idleFor(FRAME);
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** The fragment that shows last in the activity, or null. */
    public static Fragment topFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        Fragment top = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                top = f;
            }
        }
        return top;
    }

    /** The texts of the text views that are shown, in the order of the view tree. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The activity, its top fragment and the texts on screen, one line. */
    public static String describe(Activity activity) {
        Fragment top = topFragment(activity);
        return activity.getClass().getSimpleName()
                + (top != null ? " / " + top.getClass().getSimpleName() : "")
                + " " + texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
