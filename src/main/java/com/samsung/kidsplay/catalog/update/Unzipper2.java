/*
 * Extracts a zip archive into a target directory and reports the outcome through a delegate.
 * Instances come only from the static factories, which give each one a sequential id and register
 * it in a static JSONObject keyed by that id as text. That registry decides whether callbacks are
 * delivered, and cancel only removes the entry. Extraction runs synchronously in doIt, started
 * either by unzip(int) on the caller's thread or by the deprecated static unzip through a static
 * Handler. onPostExecute then reports the result and unregisters the instance.
 */
package com.samsung.kidsplay.catalog.update;

import android.os.Handler;

import com.samsung.kidsplay.utils.Ln;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class Unzipper2 {

    /**
     * Every callback passes this instance's id as sessionId, so one delegate can tell several
     * unzippers apart.
     */
    public interface UnzipperDelegate {
        void onUnzipProgress(int progress, int sessionId);
        void onUnzipComplete(boolean success, int sessionId);
        void onUnzipCancelled(int sessionId);
    }

    private static final String TAG = "Unzipper";
    private static final Handler mHandler = new Handler();
    /**
     * Registry of instances that still want callbacks, keyed by the decimal id; it is set back to
     * null when it empties and recreated on the next registration.
     */
    private static JSONObject gActiveUnzippersDict = null;
    /**
     * Each constructor call takes the current value and then increments it, so ids run 1, 2, 3 and
     * so on.
     */
    static int gUnzipperId = 1;

    private final UnzipperDelegate mDelegate;
    private final File mZipFile;
    private final File mUnzipToPath;
    private int mUnzipperId;

    /**
     * Registers the instance and posts extraction plus completion to the static handler, returning
     * the id at once; if cancel runs before the posted task, extraction still runs but
     * onPostExecute skips onUnzipComplete.
     */
    @Deprecated
    public static int unzip(final String zipPath, final String unzipToPath, UnzipperDelegate delegate) {

        Unzipper2 unzipper = new Unzipper2(zipPath, unzipToPath, delegate);

        if (gActiveUnzippersDict == null) {
            gActiveUnzippersDict = new JSONObject();
        }

        try {
            gActiveUnzippersDict.put(unzipper.getUnzipperIdAsString(), unzipper);
        } catch (Exception e) {
        }

        mHandler.post(() -> unzipper.onPostExecute(unzipper.doIt()));
        return unzipper.getUnzipperId();
    }

    /**
     * Registers an instance without starting it; the caller must then call unzip with
     * getUnzipperId().
     */
    public static Unzipper2 getUnzipper(final String zipPath, final String unzipToPath, UnzipperDelegate delegate) {

        Unzipper2 unzipper = new Unzipper2(zipPath, unzipToPath, delegate);

        if (gActiveUnzippersDict == null) {
            gActiveUnzippersDict = new JSONObject();
        }

        try {
            gActiveUnzippersDict.put(unzipper.getUnzipperIdAsString(), unzipper);
        } catch (Exception e) {
        }

        return unzipper;
    }

    public void unzip(int unzipperId) {
        try {
            // JSONObject.get throws for a missing key and the registry may be null, so an
            // unregistered id ends in the catch and nothing is extracted.
            Unzipper2 lookup = (Unzipper2) gActiveUnzippersDict.get(String.valueOf(unzipperId));
            if (lookup != null) {
                if (getUnzipperId() == unzipperId) {
                    // Runs on the calling thread, so the delegate's onUnzipComplete has already
                    // fired when this returns.
                    onPostExecute(doIt());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only unregisters the instance and does not interrupt a running extraction; the later
     * onPostExecute then delivers no completion callback.
     */
    public static void cancel(int unzipperId) {
        Ln.d("Unzipper.cancel() id: " + unzipperId);
        Unzipper2 lookup = null;
        try {
            lookup = (Unzipper2) gActiveUnzippersDict.get(String.valueOf(unzipperId));
        } catch (Exception e) {
        }
        if (lookup != null) {
            lookup.removeFromActiveUnzippersDict();
        }
    }

    /**
     * False when the registry is null or lacks the id, because both cases throw inside the try.
     */
    public static boolean isActive(int unzipperId) {
        boolean rc = false;
        try {
            Unzipper2 lookup = (Unzipper2) gActiveUnzippersDict.get(String.valueOf(unzipperId));
            if (lookup != null)
                rc = true;
        } catch (Exception e) {
        }
        return rc;
    }

    private Unzipper2(String zipPath, String unzipToPath, UnzipperDelegate delegate) {
        mZipFile = new File(zipPath);
        mUnzipToPath = new File(unzipToPath);
        mDelegate = delegate;
        mUnzipperId = gUnzipperId++;
    }

    public int getUnzipperId() {
        return mUnzipperId;
    }

    private String getUnzipperIdAsString() {
        return Integer.toString(mUnzipperId);
    }

    /**
     * Returns false on any exception, leaving files already written in place; returns true when
     * every entry has been read.
     */
    private boolean doIt() {
        Ln.d("doIt id " + mUnzipperId);

        FileInputStream fin = null;
        ZipInputStream zin = null;

        try {
            fin = new FileInputStream(mZipFile);
            zin = new ZipInputStream(new BufferedInputStream(fin));

            // Opening the archive as a ZipFile throws for an unreadable archive, so doIt returns
            // false before any entry is written; the count itself is discarded.
            new ZipFile(mZipFile).size();
            // entries that would resolve outside the target directory are skipped
            String rootPath = mUnzipToPath.getCanonicalPath() + File.separator;

            for (ZipEntry ze = null; (ze = zin.getNextEntry()) != null; ) {
                final String entryName = ze.getName();
                if (ze.isDirectory()) {
                    File dir = new File(mUnzipToPath + "/" + entryName);
                    // For example, the entry "../x/" resolves to the target's parent, does not
                    // start with rootPath and is not created.
                    if (dir.getCanonicalPath().startsWith(rootPath)) {
                        dir.mkdirs();
                    }
                }
                else {
                    String path = mUnzipToPath + "/" + entryName;
                    if (new File(path).getCanonicalPath().startsWith(rootPath)) {
                        File dir = new File(path).getParentFile();
                        dir.mkdirs();
                        byte[] buffer = new byte[64*1024];
                        FileOutputStream fout = new FileOutputStream(path);
                        // Within a ZipInputStream, read returns -1 at the end of the current entry
                        // rather than the end of the archive.
                        for (int c = zin.read(buffer, 0, buffer.length); c != -1; c = zin.read(buffer, 0, buffer.length)) {
                          fout.write(buffer, 0, c);
                        }
                        fout.close();
                    }
                }

                zin.closeEntry();
            }
        } catch(Exception e) {
            Ln.e("unzip error " + e.getMessage());
            return false;
        } finally {
            try {
                if (fin != null)
                    fin.close();
                if (zin != null)
                    zin.close();
            }catch (Exception e) {
                Ln.e("unzip error while closing streams " + e.getMessage());
            }
        }

        return true;
    }

    /**
     * The delegate hears the result only if the instance is still registered, and the instance is
     * unregistered in every case.
     */
    protected void onPostExecute(Boolean success) {
        Ln.d("Unzipper onPostExecute() id:" + mUnzipperId + " success:" + success);
        if (isActive(mUnzipperId)) {
            if (mDelegate != null) {
                mDelegate.onUnzipComplete(success, mUnzipperId);
            }
        }
        removeFromActiveUnzippersDict();
    }

    /**
     * Only the first value is forwarded.
     */
    protected void onProgressUpdate(Integer... progress) {
        if (isActive(mUnzipperId)) {
            if (mDelegate != null)
                mDelegate.onUnzipProgress(progress[0], mUnzipperId);
        }
    }

    /**
     * Unregisters before notifying, so isActive is already false inside onUnzipCancelled.
     */
    protected void onCancelled(Boolean success) {
        Ln.d("Unzipper onCancelled() id:" + mUnzipperId + " success:" + success);
        removeFromActiveUnzippersDict();
        if (mDelegate != null)
            mDelegate.onUnzipCancelled(mUnzipperId);
    }

    private void removeFromActiveUnzippersDict() {
        if (gActiveUnzippersDict != null) {
            gActiveUnzippersDict.remove(getUnzipperIdAsString());
            if (gActiveUnzippersDict.length() == 0) {
                gActiveUnzippersDict = null;
            }
        }
    }

    /**
     * Empty body; progress is not reported from here.
     */
    protected void reportProgress(long downloaded, int sessionId) {

    }
}
