package com.samsung.kidsplay.utils;

import android.util.Log;

/**
 * The app's logger, backed by android.util.Log. Verbose and debug lines are written only when
 * {@link Utils#shouldEnableLogging()} allows it; info, warnings and errors always are.
 */
public final class Ln {
    private static final String TAG = "KidsPlay";

    private static boolean sVerbose;

    private Ln() {
    }

    public static void init() {
        sVerbose = Utils.shouldEnableLogging();
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (sVerbose) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sVerbose) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
