/*
 * Builds image URIs for catalog app icons and decides once per process whether high-resolution
 * images are used. Icon paths take the form catalog/button/<name>_over plus a suffix chosen by
 * quality. They are served either from a downloaded file in the "minor" layer of AssetProvider or
 * through the app's AssetProvider content URI. Launcher icons of installed packages are read at a
 * chosen density, with PackageManager as the fallback, and can be saved as PNG under a /files/
 * path. The hires decision combines the screen's long side with a heap-derived cache size and is
 * kept in two static fields that getAppIconDrawable also reads.
 */
package com.samsung.kidsplay.catalog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ImageHelper {

    /**
     * Set to true once useHiresImages has computed bUseHiresImages, so the screen and heap checks
     * run only once per process.
     */
    private static boolean bGotHiresImagesResult = false;
    private static boolean bUseHiresImages = false;

    /**
     * Minimum cache size in bytes from getMemoryCacheSize. On a hires screen the factor is 0.5, so
     * the heap must be at least 160,000,000 bytes: a 512 MiB heap gives 268,435,456 and passes,
     * while a 128 MiB heap gives 67,108,864 and fails.
     */
    public static final int MIN_HIRES_HEAP_SIZE = 80000000;

    // the screen width threshold for choosing the hires images
    private static final int HIRES_IMAGE_SCREEN_SIZE_THRESHOLD = 1536;

    //
    // App Icon Image
    //
    private static String getAppIconPath(String name, ContentConstants.ImageQuality quality) {
        // An empty or null name gives an empty path rather than a bare "catalog/button/_over.png".
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        // NOTE App Icons only have 'over' state

        StringBuilder returnValue = new StringBuilder();
        returnValue.append("catalog/button/");
        returnValue.append(name);
        if (quality == ContentConstants.ImageQuality.HIGH) {
            returnValue.append("_over@4x.png");
        } else if (quality == ContentConstants.ImageQuality.MEDIUM) {
            returnValue.append("_over@2x.png");
        } else {
            returnValue.append("_over.png");
        }

        return returnValue.toString();
    }

    private static String getAppIconPath(String name) {
        return getAppIconPath(name, ContentConstants.CURRENT_IMAGE_QUALITY);
    }

    private static String buildBakedInAssetImagePath(String path) {
        return "file:///android_asset/" + path;
    }

    /**
     * The authority is the running package name plus ".AssetProvider", so the URI resolves only
     * through this app's own provider; path is appended unchanged.
     */
    public static String getContentPath(String path) {
        return "content://" + SKApplication.getInstance().getPackageName() + ".AssetProvider/" + path;
    }

    private static String getAppIconPathFromContentProvider(String name, ContentConstants.ImageQuality quality) {
        return getContentPath(getAppIconPath(name, quality));
    }

    /*
       Get the Uri for the medium (2x) app icon
     */
    public static String getAppIconUri(String name) {
        return getAppIconPathFromContentProvider(name, ContentConstants.ImageQuality.MEDIUM);
    }

    /*
       Get the Uri for the high quality (4x) app icon
     */
    public static String getAppIconUriHighQ(String name) {
        return getAppIconPathFromContentProvider(name, ContentConstants.ImageQuality.HIGH);
    }

    /*
       Get the Uri for the low quality (1x) app icon
     */
    public static String getAppIconUriLowQ(String name) {
        return getAppIconPathFromContentProvider(name, ContentConstants.ImageQuality.LOW);
    }

    /**
     * Only the MEDIUM (2x) content URI of each name is dropped from Picasso's cache; HIGH and LOW
     * variants stay cached. A null or empty list, or a null Picasso, does nothing.
     */
    public static void invalidateAppIconImages(List<String> imageNames, Picasso picasso) {
        if (imageNames != null && !imageNames.isEmpty() && picasso != null) {
            for (String imageName : imageNames) {
                picasso.invalidate(getAppIconUri(imageName));
            }
        }
    }

    /*
    Given an asset path return the Uri to be used by Picasso
    */
    private static String getImageFileUri(String layer) {

        String uri = null;
        // A downloaded copy in the "minor" layer takes priority; the baked-in asset is reached
        // through the content provider only when no such file is returned.
        File file = AssetProvider.getFileByLayer("minor", layer);
        if (file != null) {
            Ln.v("getImageFileUri from downloaded assets " + layer);
            uri = Uri.fromFile(file).toString();
        } else {
            Ln.v("getImageFileUri from baked-in assets " + layer);
            uri = ImageHelper.getContentPath(layer);
        }

        Ln.v("getImageFileUri " + uri);
        return uri;
    }

    private static String getImageFileUri2(String layer) {

        String uri = null;
        String filepath = AssetProvider.getFilePathByLayer("minor", layer);
        if (filepath != null) {
            Ln.v("getImageFileUri from downloaded assets " + layer);
            uri = "file://" + filepath;
        } else {
            Ln.v("getImageFileUri from baked-in assets " + layer);
            uri = ImageHelper.getContentPath(layer);
        }

        Ln.v("getImageFileUri " + uri);
        return uri;
    }

    private static String getAppIconUri2(String name) {
        return getImageFileUri2(getAppIconPath(name));
    }

    /**
     * Returns null only when both the density-specific lookup in the other package's resources and
     * the PackageManager fallback fail. Exceptions from either step are logged, not thrown.
     */
    public static Drawable getAppIconDrawable(Context context, String packageName, int iconDensityType) {
        Drawable drawableIcon = null;

        try {
            // see if we find the icon in the resources of another package
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            Context otherAppContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

            int iconDpiType;
            // Type 0 follows the cached hires decision (640 dpi if hires, else 320 dpi), type 1
            // forces 320 dpi and any other value forces 640 dpi.
            switch (iconDensityType) {
                case 0:
                    // xxxhdpi when hires images are used, else xhdpi
                    iconDpiType = useHiresImages() ? DisplayMetrics.DENSITY_XXXHIGH : DisplayMetrics.DENSITY_XHIGH;
                    break;
                case 1:
                    iconDpiType = DisplayMetrics.DENSITY_XHIGH; // xhdpi - 320
                    break;
                default:
                    iconDpiType = DisplayMetrics.DENSITY_XXXHIGH; // xxxhdpi - 640
                    break;
            }

            // The three-argument getDrawableForDensity, which takes a theme (null here), exists
            // only from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawableIcon = otherAppContext.getResources().getDrawableForDensity(ai.icon, iconDpiType);
            } else {
                drawableIcon = otherAppContext.getResources().getDrawableForDensity(ai.icon, iconDpiType, null);
            }
        } catch (Exception e) {
            Ln.e("getAppIconDrawable() " + packageName + " exception", e);
        }

        // Reached when the package is not installed, its icon resource is missing or the first
        // lookup returned null.
        if (drawableIcon == null) {
            try {
                // the resource was not found in the application context for the package, get it from the package manager
                drawableIcon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (Exception ex) {
                Ln.e("getAppIconDrawable() " + packageName + " exception2 ", ex);
            }
        }

        return drawableIcon;
    }

    /**
     * Reuses the drawable's own bitmap when there is one, so the caller may receive a bitmap owned
     * by the drawable rather than a copy.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size report values of zero or below and are rendered into a
        // 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // The bounds must match the canvas before draw, or the drawable renders at its previous
        // bounds.
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true only when an icon was found, the path starts with "/files/", its parent
     * directory exists or could be created, and the PNG was written without an exception.
     */
    public static boolean saveInstalledAppIcon(Context context, String packageName, String path, int iconDensityType) {
        boolean bSaved = false;

        Drawable appIconDrawable = getAppIconDrawable(context, packageName, iconDensityType);
        if (appIconDrawable != null) {

            if (path.startsWith("/files/")) {
                // strip off the last directory if a filename was included in the path
                String dir = path;
                // "/files/icons/app.png" becomes "/files/icons". A path ending in "/" is treated
                // as the directory itself.
                if (!dir.endsWith("/")) {
                    dir = dir.substring(0, dir.lastIndexOf("/"));
                }

                // ensure that the directory structure exists
                boolean bDirectoriesExist = false;
                // If the path exists but is not a directory, neither branch sets the flag, and
                // nothing is written.
                File dirPath = AssetProvider.getRealFile("minor", dir);
                if (dirPath.isDirectory() && dirPath.exists()) {
                    bDirectoriesExist = true;
                }
                if (!dirPath.exists()) {
                    bDirectoriesExist = dirPath.mkdirs();
                }

                if (bDirectoriesExist) {

                    Bitmap bitmap = ImageHelper.drawableToBitmap(appIconDrawable);
                    File f = AssetProvider.getRealFile("minor", path);

                    // On failure the stream is closed in the catch block, and bSaved stays false.
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        bSaved = true;
                    } catch (Exception e) {
                        Ln.e("saveInstalledAppIcon() compress exception", e);
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception fe) {
                                Ln.e("saveInstalledAppIcon() close exception", fe);
                            }
                        }
                    }
                }
            }
        }

        return bSaved;
    }

    //
    // Hires image decision
    //
    public static Point getScreenDimensions() {
        int screenWidth = 0;
        int screenHeight = 0;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) SKApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getRealMetrics gives the full physical size, including system bar areas.
        display.getRealMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        Point dims = new Point(screenWidth, screenHeight);
        // Puts the longer side in x, so a 1600x2560 portrait display is reported as 2560x1600 and
        // later checks see the same width in either orientation.
        if (dims.y > dims.x) {
            // swap the width and height when portrait
            dims.x = screenHeight;
            dims.y = screenWidth;
        }
        Ln.d("getScreenDimensions(): width:" + dims.x + " height:" + dims.y);

        return dims;
    }

    public static boolean isHiresScreen() {
        boolean result = false;
        // Compares the long side with 1536: 2560 counts as hires, and 1280 does not.
        int screenResolution = getScreenDimensions().x;
        if (screenResolution >= HIRES_IMAGE_SCREEN_SIZE_THRESHOLD) {
            result = true;
        }
        return result;
    }

    public static boolean useHiresImages() {
        // The result is computed on the first call only. Later changes in screen or heap do not
        // change it.
        if (!bGotHiresImagesResult) {
            // enable hires images if heap size is large enough
            boolean isHiresScreen = ImageHelper.isHiresScreen();
            int memoryCacheSize = getMemoryCacheSize();
            bUseHiresImages = isHiresScreen && memoryCacheSize >= MIN_HIRES_HEAP_SIZE;
            bGotHiresImagesResult = true;
            Ln.d("useHiresImages():" + bUseHiresImages);
        }
        return bUseHiresImages;
    }

    //
    // ImageLoader cache settings
    //
    public static void logMemoryInfo() {
        StringBuilder sb = new StringBuilder();

        Runtime runtime = Runtime.getRuntime();

        long max = runtime.maxMemory();
        sb.append("maxMemory:");
        sb.append(max);

        long total = runtime.totalMemory();
        sb.append(" totalMemory:");
        sb.append(total);

        long free = runtime.freeMemory();
        sb.append(" freeMemory:");
        sb.append(free);
        Ln.d(sb.toString());
    }

    public static int getMemoryCacheSize() {
        Ln.d("getMemoryCacheSize()");

        int result = 0;

        boolean isHiresScreen = isHiresScreen();

        // Hires screens may use half the maximum heap for the image cache; other screens use a
        // third.
        float cacheSizeFactor = 0.33F;
        if (isHiresScreen) {
            cacheSizeFactor = 0.5F;
        }

        // maxMemory is the heap ceiling in bytes, for example 536,870,912 for 512 MiB, giving
        // 268,435,456 at factor 0.5.
        int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
        int memoryCacheSize = (int) (MAX_HEAP_SIZE * cacheSizeFactor);

        Ln.d("isHiresScreen:" + isHiresScreen + " cacheSizeFactor:" + cacheSizeFactor);
        Ln.d("MAX_HEAP_SIZE:" + MAX_HEAP_SIZE + " memoryCacheSize:" + memoryCacheSize);

        logMemoryInfo();

        result = memoryCacheSize;
        return result;
    }

    /**
     * Returns 0 when the package is not found or any exception occurs; 0 is never a valid Android
     * resource id, so callers can test it.
     */
    public static int getAppIconResourceId(Context context, String packageName) {
        int resId = 0;
        try {
            // See if we find the icon in the resources of another package
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            resId = appInfo.icon;
        } catch (Exception e) {
            // we will return 0 for the resource icon id
        }

        return resId;
    }
}
