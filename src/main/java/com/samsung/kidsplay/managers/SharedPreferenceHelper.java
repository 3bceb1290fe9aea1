/*
 * Keeps two private SharedPreferences stores behind an enum singleton: a general store for typed
 * values under caller-chosen keys, and a separate store used only by the secure* methods. Both are
 * opened once in the constructor, so every caller shares the same two instances and sees writes in
 * memory at once. Writes go through apply, which returns before the disk write, except
 * clearAllPrefs, which commits.
 */
package com.samsung.kidsplay.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.EncodingUtil;
import com.samsung.kidsplay.utils.Ln;

import java.util.HashSet;
import java.util.Set;

public enum SharedPreferenceHelper {
    /**
     * The constant is built on first use of the enum, so SKApplication.getInstance() must already
     * return the application then, because the constructor dereferences it to get the context.
     */
    INSTANCE(SKApplication.getInstance());

    private final String PREFS_FILE_NAME = "SamsungKidsSharedPrefs";
    private SharedPreferences mPreferences;

    private final String SECURE_PREF_NAME = "SamsungKidsSecureStorage.1";
    /**
     * Public key under which the DRM token sits in the secure store, written by secureSetString
     * and read by secureGetString.
     */
    public static final String DRM_KEY = "UNIVERSAL_DRM_KEY";
    private SharedPreferences mSecurePrefs;

    SharedPreferenceHelper(SKApplication skApplication) {
        Context ctx = skApplication.getApplicationContext();
        mPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        mSecurePrefs = ctx.getSharedPreferences(SECURE_PREF_NAME, Context.MODE_PRIVATE);
        Ln.i("SharedPreferenceHelper CTOR - recomm");
    }

    public void setPrefBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads the store only when updatedValue is true; when it is false the result is false without
     * a read, e.g. (k, true, false) gives false.
     */
    public boolean getPrefBoolean(String key, boolean defaultValue, boolean updatedValue) {
        return updatedValue ? mPreferences.getBoolean(key, defaultValue) : updatedValue;
    }

    public void setPrefLong(final String key, final long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Shares its key space with getLong; setPrefLong and putLong write the same entries.
     */
    public long getPreflong(final String key, final long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }


    public void putFloat(final String key, final float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(final String key, final float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }


    public void putInt(final String key, final int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(final String key, final int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }


    public void putLong(final String key, final long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(final String key, final long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }


    public void putString(final String key, final String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(final String key, final String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setStringSet(final String key, final Set<String> values){
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putStringSet(key, values);
        editor.apply();
    }
    /**
     * A missing key yields a new empty HashSet rather than null.
     */
    public Set<String> getStringSet(String key){
       return  mPreferences.getStringSet(key, new HashSet<>());
    }

    public boolean contains(final String key) {
        return mPreferences.contains(key);
    }

    /**
     * Skips creating an editor when the key is absent, so removing an unknown key does nothing.
     */
    public void remove(final String key) {
        if (mPreferences.contains(key)) {
            mPreferences.edit().remove(key).apply();
        }
    }

    public void logout() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.apply();
    }

    /**
     * An empty or null key is rejected before the store is touched. A null value, or one whose
     * toString() is the text null, deletes the key; anything else is saved as the string from
     * EncodingUtil.mapToJSONString.
     */
    public void secureSet(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            Ln.e("secureSet invalid key " + key);
            return;
        }

        if (value == null || value.toString().equals("null")) {
            mSecurePrefs.edit().remove(key).apply();
        } else {
            String val = EncodingUtil.mapToJSONString(value);
            mSecurePrefs.edit().putString(key, val).apply();
        }
    }

    /**
     * Decodes the stored string into type; a missing key is passed to the decoder as an empty
     * string. Any decoding exception gives null.
     */
    public <T> T secureGet(String key, Class<T> type) {
        if (TextUtils.isEmpty(key)) {
            Ln.e("secureGet invalid key " + key);
            return null;
        }

        String data = mSecurePrefs.getString(key, "");
        if (data == null) {
            return null;
        }
        Object value;
        try {
            value = EncodingUtil.getPOJOFromJSONString(data, type);
        } catch (Exception e) {
            return null;
        }
        try {
            if (value.toString().equals("null")) {
                value = null;
            }
        } catch (Exception e) {
            // a null result ends up returned as null; other failures keep the decoded value
        }
        return (T) value;
    }


    /**
     * Stores data unencoded, so it pairs with secureGetString, not secureGet. Null or empty data
     * removes the key; the key itself is not checked here.
     */
    public void secureSetString(String key, String data) {
        if (!TextUtils.isEmpty(data)) {
            mSecurePrefs.edit().putString(key, data).apply();
        } else {
            Ln.e("secureSetString removing value for " + key);
            mSecurePrefs.edit().remove(key).apply();
        }
    }

    /**
     * An empty or null key returns null even when defaultValue is non-null.
     */
    public String secureGetString(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return mSecurePrefs.getString(key, defaultValue);
        } else {
            Ln.e("secureGetString invalid key " + key);
            return null;
        }
    }

    /**
     * Commits so both stores are empty on disk before returning; a failed first clear does not
     * stop the second.
     */
    public void clearAllPrefs() {
        Ln.i("clearAllPrefs");
        boolean isSuccess = mPreferences.edit().clear().commit();
        boolean isSecureSuccess = mSecurePrefs.edit().clear().commit();
        Ln.d("clearAllPrefs " + isSuccess + " " + isSecureSuccess);
    }

    /**
     * Only the general store is watched; changes made through the secure* methods never reach this
     * listener.
     */
    public void registerOnPrefsChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        if(mPreferences != null) {
            mPreferences.registerOnSharedPreferenceChangeListener(listener);
        }
    }
}
