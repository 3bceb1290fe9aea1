/*
 * Resolves and opens catalog assets, preferring files downloaded into layer subdirectories of a
 * cache root over the assets packaged with the app. Paths are built as cache root plus layer plus
 * relative path. A lookup returns a file only when it exists and its canonical path stays inside
 * that layer's directory. The same "minor"-layer-then-packaged fallback backs both the static open
 * method and openAssetFile, which is the only provider callback that does real work.
 */
package com.samsung.kidsplay.catalog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.update.Updater;
import com.samsung.kidsplay.utils.Ln;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetProvider extends ContentProvider {

    private static final String TAG = AssetProvider.class.getSimpleName();

    /**
     * Cache root taken from Updater.getPath(""). Whichever static path method runs first fills it,
     * and all of them share it afterwards.
     */
    private static String gCachePath = null;

    public static String getRealPath(String layer, String uriPath) {
        if (gCachePath == null) {
            gCachePath = Updater.getPath("");
        }
        // Layer and uriPath are joined with no separator, so uriPath needs its own leading slash;
        // getFileByLayer inserts one instead.
        return gCachePath + layer + uriPath;
    }

    public static File getRealFile(String layer, String uriPath) {
        return new File(getRealPath(layer, uriPath));
    }

    private static boolean isWithin(File base, File f) {
        try {
            // The trailing separator stops a sibling that shares the prefix, such as "minor2"
            // against "minor", from counting as inside. Canonical paths resolve ".." and symlinks
            // before the comparison.
            String basePath = base.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside, so the lookup reports not
            // found.
            return false;
        }
    }

    // get the file of a downloaded asset for a given layer and uriPath
    // returns NULL if the file is not found
    public static File getFileByLayer(String layer, String uriPath) {
        if (gCachePath == null) {
            gCachePath = Updater.getPath("");
        }
        String fullPath = gCachePath + layer + "/" + uriPath;
        File f = new File(fullPath);
        // Null covers both a missing file and one resolving outside the layer; for example,
        // uriPath "../seed/x" canonicalizes outside gCachePath + layer.
        if (!f.exists() || !isWithin(new File(gCachePath + layer), f)) {
            f = null;
        } else {
            Ln.v("getFileByLayer " + fullPath);
        }
        return f;
    }

    public static String getFilePathByLayer(String layer, String uriPath) {
        if (gCachePath == null) {
            gCachePath = Updater.getPath("");
        }
        String fullPath = gCachePath + layer + "/" + uriPath;
        File f = new File(fullPath);
        if (!f.exists() || !isWithin(new File(gCachePath + layer), f)) {
            fullPath = null;
        } else {
            Ln.v("getFilePathByLayer " + fullPath);
        }
        return fullPath;
    }

    // get the file from the downloaded assets
    public static File getFile(String uriPath) {
        return getFileByLayer("minor", uriPath);
    }

    public static InputStream openByLayer(String layer, String uriPath) throws Exception {
        Ln.d("openByLayer dir " + layer + " uriPath " + uriPath);
        InputStream stream = null;
        if (layer.equals("seed")) {
            stream = SKApplication.getInstance().getApplicationContext()
                    .getAssets().open(uriPath);
        } else {
            File f = getFileByLayer(layer, uriPath);
            // When getFileByLayer returns null, the FileInputStream constructor throws, so a
            // missing file surfaces as an exception rather than null.
            stream = new FileInputStream(f);
        }
        return stream;
    }

    // returns null if the asset cannot be opened
    public static InputStream open(String uriPath) {
        InputStream stream = null;
        try {
            // The downloaded "minor" copy wins; the packaged asset is tried only when that copy is
            // absent or outside the layer.
            File f = getFile(uriPath);
            if (f == null) {
                Ln.v("open file from baked-in assets " + uriPath);
                stream = SKApplication.getInstance().getApplicationContext()
                        .getAssets().open(uriPath);
            } else {
                Ln.v("open file from downloaded assets " + uriPath);
                stream = new FileInputStream(f);
            }
        } catch (Exception e) {
        }
        // Any failure, including a missing packaged asset, is swallowed here, and the method
        // returns null.
        return stream;
    }

    /**
     * Maps the URI path onto the same downloaded-then-packaged lookup. The mode argument is
     * ignored, and downloaded files are always opened read-only.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor afd = null;
        try {
            String uriPath = uri.getPath();
            // remove leading '/' from uri path
            if (uriPath.charAt(0) == '/') {
                uriPath = uriPath.substring(1);
            }
            File f = getFile(uriPath);
            if (f == null) {
                Ln.v("openAssetFile using prebaked assets " + uriPath);
                afd = getContext().getAssets().openFd(uriPath);
            } else {
                Ln.v("openAssetfile from downloaded assets " + uriPath);
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                // Offset 0 with length -1 exposes the whole file.
                afd = new AssetFileDescriptor(pfd, 0, -1);
            }
        } catch (Exception e) {
            Ln.e("openAssetFile ERROR: " + e);
            // Every failure is rewrapped as the FileNotFoundException that callers of a
            // ContentProvider expect.
            throw new FileNotFoundException(e.getMessage());
        }
        return afd;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
