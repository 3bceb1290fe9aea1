/*
 * Persists small values as one file per key under an FPStorage folder in the legacy root
 * directory. set encodes an object to JSON and setValue writes it through AtomicFile. get reads
 * the text back via getValue and decodes it into the requested class. A null value deletes the
 * key's file, and deleteAll removes the folder.
 */
package com.samsung.kidsplay.account;

import androidx.core.util.AtomicFile;

import com.samsung.kidsplay.catalog.FileManager;
import com.samsung.kidsplay.catalog.update.Helper;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.Ln;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LegacyStorage {
    private static final int LOG_ABBREVIATE_VALUE_LENGTH = 500;

    /**
     * Keys may contain only letters, digits, underscore, slash and hyphen, so a dot or space fails
     * the check.
     */
    private static boolean isValidKey(String k){
        return k.matches("^[a-zA-Z0-9_/-]*$");
    }

    /**
     * Creates the storage folder as a side effect, even on reads; the mkdirs result is not
     * checked.
     */
    private static File getFile(String k){
        File legacyRootDirectory = FileManager.getLegacyFPRootDirectory();
        File newStorageDir = new File(legacyRootDirectory, "FPStorage");
        if (!newStorageDir.exists()) {
            newStorageDir.mkdirs();
        }
        File file = new File(newStorageDir, k);
        Ln.v("getFile:" + file.toString());
        return file;
    }

    /**
     * Removes the whole folder; the next getFile call recreates it empty.
     */
    public static boolean deleteAll() {
        File legacyFPRootDirectory = FileManager.getLegacyFPRootDirectory();
        File legacyFPStorageDirectory = new File(legacyFPRootDirectory, "FPStorage");
        boolean result = Helper.deleteDirectory(legacyFPStorageDirectory);
        Ln.i(result ? "deleteAll succeeded" : "deleteAll failed");
        return result;
    }

    public static void set(String k, Object v){
        // A value whose toString is the text null is treated like null and deletes the key's file.
        if (v == null || v.toString().equals("null")){
            Ln.d("set("+ k +") setting null or undefined value, delete");
            setValue(k, null);
        }
        else {
            String value = EncodingUtil.mapToJSONString(v);
            setValue(k, value);
        }
    }

    /**
     * Returns null when the file is missing or unreadable, or when decoding throws. A decoded
     * object that prints as null is also discarded, mirroring set.
     */
    public static <T> T get(String k, Class<T> classOfT){
        T obj = null;
        String v = getValue(k);
        try {
            if (v != null) {
                obj = EncodingUtil.getPOJOFromJSONString(v, classOfT);
                // A null decode result throws here and is caught below, so it also yields null.
                if (obj.toString().equals("null")) {
                    obj = null;
                }
            }
        } catch (Exception e) {
            Ln.e( "get("+ k +") exception", e);
        }
        Ln.d("get("+ k +") --> " + obj);
        return obj;
    }

    private static String abbreviate(String str, int maxlen){
        if (str != null){
            if (str.length() > maxlen && maxlen > 0) {
                str = str.substring(0, maxlen) + "...";
            }
        }
        else {
            str = null;
        }
        return str;
    }

    private static void setValue(String k, String v) {
        // An invalid key is only logged; the caller gets no signal that nothing was written.
        if (!isValidKey(k)) {
            Ln.e("setValue(" + k + ") ERROR - invalid key");
            return;
        }
        // An empty value is logged but still written.
        if (v != null && v.length() == 0){
            Ln.d("setValue(" + k + ") ERROR - 0-LENGTH VALUE");
        }
        if (v == null) {
            try {
                File file = getFile(k);
                AtomicFile datastore = new AtomicFile(file);
                // AtomicFile.delete removes the file along with any backup copy.
                datastore.delete();
                Ln.d("Deleted file for:" + k);
            } catch (Exception e) {
                Ln.e( "setValue("+ k +") delete exception", e);
            }
            return;
        }

        FileOutputStream fileOutputStream = null;
        AtomicFile datastore = null;

        // Write the file.
        try {
            File file = getFile(k);
            if (!file.exists()){
                file.createNewFile();
                Ln.d("Created new file for: " + k);
            }
            datastore = new AtomicFile(file);
            // create an output stream with Atomic Output Stream
            fileOutputStream = datastore.startWrite();
            String value = v;
            OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutputStream);
            streamWriter.write(value);
            // The trailing newline disappears on read because getValue joins lines without
            // separators.
            streamWriter.write("\n");
            streamWriter.flush();
            // close the transaction
            datastore.finishWrite(fileOutputStream);
        } catch (Exception e) {
            // on write errors, allow the previous file, if any, to remain intact
            Ln.e("setValue("+ k +") exception", e);
            if (fileOutputStream != null) {
                // failWrite discards the partial output and restores the previous file, if any.
                datastore.failWrite(fileOutputStream);
            }
        } finally {
            // no matter what, close the fileOutputStream
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                Ln.e("setValue("+ k +") fileOutputStream.close() exception", e);
            }
        }
    }

    private static String getValue(String k) {
        Ln.d("getValue("+ k +")");

        if (!isValidKey(k)) {
            Ln.e("getValue("+ k +") ERROR - invalid key");
            return null;
        }
        StringBuilder stringBuilder = null;
        String result = null;
        FileInputStream fileInputStream = null;
        try {
            File file = getFile(k);
            AtomicFile datastore = new AtomicFile(file);
            // openRead first restores the backup if a write was interrupted. A missing file throws
            // and is caught, returning null.
            fileInputStream = datastore.openRead();

            if (fileInputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                stringBuilder = new StringBuilder();
                // Lines are concatenated with no separator, so multi-line values lose their line
                // breaks.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                result = stringBuilder.toString();
                if (result != null && result.length() == 0){
                    Ln.d("getValue("+ k +") ERROR - 0-LENGTH VALUE");
                }
            }
        } catch (Exception e) {
            Ln.e("getValue("+ k +") - value could not be read");
        } catch (OutOfMemoryError oom) {
            Ln.e("OutOfMemoryError getting storage value for: " + k, oom);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                Ln.e("getValue("+ k +") fileOutputStream.close() exception", e);
            }
        }
        return result;
    }

}
