/*
 * Static display helpers: dp-to-pixel conversion, a cached 16:9 size for each screen width, and
 * resource flags for tablet, fold main and fold cover screens. It also covers rotation and
 * orientation lookups and size rules for dialogs and item rows. Methods without a Resources or
 * Context argument reach resources through SKApplication.getInstance(), so they depend on the
 * application being created. getDialogWidth and calculateItemsToDisplay use isTablet and, for
 * getDialogWidth, getOrientation to choose their percentages and item widths.
 */
package com.samsung.kidsplay.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;

import java.util.HashMap;
import java.util.Map;

public class DisplayHelper {

    /**
     * Cache of computed sizes keyed by screen width in pixels; getScreenDimensions adds one entry
     * for each new width it sees, and entries are never removed.
     */
    private static Map<Integer, Point> dims = new HashMap<>();

    public static final float ALPHA_OPAQUE = 1f;
    public static final float ALPHA_DIMMED = 0.37f;

    public static final float ALPHA_HALF_TRANSPARENT = 0.5f;
    public static final float ALPHA_TRANSPARENT = 0f;

    public static int dp2Pixels(Resources res, int dp) {
        // The density ratio keeps its fraction. At 480 dpi it is 3 and at
        // 420 dpi it is 2.625, so 10 dp gives 30 px or 26 px.
        return Math.round(dp * (res.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Point getScreenDimensions(Resources res) {
        int width = res.getDisplayMetrics().widthPixels;
        if (!dims.containsKey(width)) {
            // The height comes from the width at 16:9, not from the display: a width of 1080 gives
            // ceil(607.5) = 608.
            dims.put(width, new Point(width, (int) Math.ceil(width * 9 / 16d)));
        }
        return dims.get(width);
    }

    public static boolean isTablet() {
        // isTablet is a boolean resource, so its value follows whatever resource qualifiers the
        // app defines for the current configuration.
        return getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isGalaxyFoldMainDisplay() {
        return isGalaxyFoldMainDisplay(getResources());
    }

    public static boolean isGalaxyFoldMainDisplay(Resources res) {
        // A null Resources gives false instead of throwing; the cover-display check below does the
        // same.
        if (res != null) {
            return res.getBoolean(R.bool.gFoldMain);
        }
        return false;
    }

    public static boolean isGalaxyFoldCoverDisplay(Resources res) {
        if (res != null) {
            return res.getBoolean(R.bool.gFoldCover);
        }
        return false;
    }

    public static void dumpDisplayParams(Context context) {
        if (context == null)
            return;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        Log.d("DisplayHelper", "Screen Width: " + metrics.widthPixels + ", Height: " + metrics.heightPixels + ", Density: " + metrics.density + ", DensityDpi: " + metrics.densityDpi);
    }

    public static int getDisplayRotation() {
        // The result is one of the Surface.ROTATION_* constants for the default display.
        return ((WindowManager) SKApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public static int getDisplayHeightPx() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidthPx() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static Configuration getConfiguration() {
        return getResources().getConfiguration();
    }

    public static int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public static Resources getResources() {
        return SKApplication.getInstance().getApplicationContext().getResources();
    }

    public static String getSurfaceRotationString(int value) {
        String ret;
        switch (value) {
            case Surface.ROTATION_0:
                ret = "Surface.ROTATION_0";
                break;
            case Surface.ROTATION_90:
                ret = "Surface.ROTATION_90";
                break;
            case Surface.ROTATION_270:
                ret = "Surface.ROTATION_270";
                break;
            // Values without a case here, including Surface.ROTATION_180 (2), produce "Custom
            // Rotation " followed by the number.
            default:
                ret = "Custom Rotation " + value;
        }
        return ret;
    }

    public static int getDialogWidth() {
        float weight;
        // The dialog width is a percentage of the screen width, chosen by device type and
        // orientation: tablets use 62.5 in portrait and 46.875 in landscape, phones use 85 and
        // 62.5.
        if (isTablet()) {
            weight = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? 62.5f : 46.875f;
        } else {
            weight = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? 85f : 62.5f;
        }
        // Example: a 2560 px wide tablet in landscape gives 2560 * 46.875 / 100 = 1200 px; the
        // cast drops any fraction.
        int width = (int) (DisplayHelper.getDisplayWidthPx() * weight / 100f);
        Ln.d("getDialogWidth = " + width + ", weight = " + weight);
        return width;
    }

    public static int getDialogHeightLandscape() {
        final Resources res = getResources();
        int screenHeightDp = res.getConfiguration().screenHeightDp;
        Ln.d("getDialogHeightLandscape screenHeightDp = " + screenHeightDp);
        // screenHeightDp is in dp, so it is scaled by density to get pixels: 800 dp at density 2.0
        // gives 800 * 0.8 * 2 = 1280 px.
        int height = (int) (screenHeightDp * 0.8 * res.getDisplayMetrics().density);
        Ln.d("getDialogHeightLandscape height = " + height);
        return height;
    }

    /**
     * Returns the default display's width in dp, rounded, or 0 when there is no window manager or
     * display; 1080 px at density 2.625 gives 411.
     */
    private static int getWidth(WindowManager windowManager) {
        int width = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = Math.round(metrics.widthPixels / metrics.density);
        }
        return width;
    }

    /**
     * Divides the available dp width by the item width plus 16 dp and returns a fractional count.
     * For example, a 411 dp phone gives 411 / 102, about 4.03. A tablet uses 152 dp per item.
     */
    public static float calculateItemsToDisplay(WindowManager windowManager) {
        int availableWidth = getWidth(windowManager);
        Ln.d("GamesFragment availableWidth : " + availableWidth);
        float eachItemWidth = DisplayHelper.isTablet() ? 136f : 86f;
        eachItemWidth += 16f;
        Ln.d("GamesFragment eachItemWidth : " + eachItemWidth);
        return availableWidth / eachItemWidth;
    }

}
