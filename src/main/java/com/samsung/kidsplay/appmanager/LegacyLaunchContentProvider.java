/*
 * A content provider whose only working entry point is openFile. It maps the first URI path
 * segment to a static method of this class by name and calls it with the remaining segments as
 * String arguments. The returned JSON is streamed back through a pipe. run is the one such method
 * here, and it answers whether KidsModeChecker allows a package. Every other operation throws
 * UnsupportedOperationException, and onCreate has nothing to set up.
 */
package com.samsung.kidsplay.appmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.utils.Ln;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class LegacyLaunchContentProvider extends ContentProvider {
    public LegacyLaunchContentProvider() {
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, String mode) throws FileNotFoundException {
        Ln.i("openFile uri " + uri + " mode " + mode);

        try {
            // The first path segment names a static method of this class, the rest are its String arguments;
            // the JSON result is written back through a pipe
            String[] uriSegs = uri.getPath().substring(1).split("/");

            // Every parameter type is String, so only methods taking exactly that many Strings can
            // match. For path /run/pkg the lookup is run(String) with argument "pkg".
            Class<?>[] args = new Class[uriSegs.length - 1];
            Object[] stringArgs = new Object[uriSegs.length - 1];

            for (int i = 0; i < stringArgs.length; i++) {
                String s = uriSegs[i + 1];
                args[i] = s.getClass();
                stringArgs[i] = s;
            }
            // Throws NoSuchMethodException when nothing matches, and the outer catch turns that
            // into a null return.
            Method m = LegacyLaunchContentProvider.class.getDeclaredMethod(uriSegs[0], args);

            JSONObject json;
            String response = "";
            try {
                // A null receiver works only for static methods. A failed call or a result that is
                // not a JSONObject leaves response empty, so the reader gets zero bytes instead of
                // an error.
                json = (JSONObject) m.invoke(null, stringArgs);
                response = json.toString();
            } catch (Exception e) {
            }

            // The whole response is written and the write end closed before the read end is
            // returned, so the reader reaches end of stream right after the JSON.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            ParcelFileDescriptor.AutoCloseOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            out.write(response.getBytes());
            out.flush();
            out.close();
            return pipe[0];
        } catch (Exception e) {
        }
        // Reached only when parsing the path, the method lookup or the pipe setup throws.
        return null;
    }


    @Override
    public int delete(Uri uri, String s, String[] strings) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    /**
     * Returns one boolean key, for example {"bResult":true} when the package is allowed to run.
     */
    static JSONObject run(String packageName) throws Exception {
        JSONObject json = new JSONObject();
        boolean canRun = KidsModeChecker.INSTANCE.isActivityAllowed(packageName);
        json.put("bResult", canRun);
        Ln.i(" package name " + packageName + " canRun " + canRun);
        return json;
    }
}
