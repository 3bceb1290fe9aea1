package com.samsung.kidsplay.settings.pauseall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.webapis.SendGCMNotificationTokenAPI;

/**
 * Registers with GCM and stores the registration ID together with the app version code. The token
 * is sent to the settings server only when it differs from what was stored.
 */
public class GCMclient {

    static final String TAG = "GCMClient ";
    String regid;
    /**
     * Every static helper reads gContext, so start must run before initRegId or GetAppPreferences
     * is called.
     */
    private static Context gContext;
    GoogleCloudMessaging gcm = null;

    public void start(Context context) {
        gContext = context;
        try {
            if (checkPlayServices()) {
                registerInBackground();
            } else {
                Ln.w(TAG + "No valid Google Play Services APK found.");
            }
        } catch (Exception e) {
            Ln.e(TAG + "GCMclient start exception", e);
        }
    }

    /**
     * Clearing the stored ID and the reported flag makes the next registration look new, so the
     * token is sent again.
     */
    public static void initRegId() {
        storeRegistrationId("");
        storeRegIdReported(false);
        storeServerAddress(com.samsung.kidsplay.network.NetworkModule.getServerUrl());
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     *
     * @return true if Google Play Services are available
     */
    private boolean checkPlayServices() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(gContext) != ConnectionResult.SUCCESS)
        {
            Ln.w(TAG + "GCM is not supported by this device");
            return false;
        }
        Ln.i(TAG + "GCM service is available on this device");
        return true;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    private static void storeRegistrationId(String regId) {
        int appVersion = getAppVersion(gContext);
        Ln.i(TAG + "Saving regId on app version " + regId + ", version: " + appVersion);
        SharedPreferences.Editor editor = GetAppPreferences().edit();
        editor.putString("regId", regId);
        // The version code is stored with the ID so that getRegistrationId can discard the ID
        // after an app update.
        editor.putInt("1111", appVersion);
        editor.apply();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private static String getRegistrationId() {
        String registrationId = GetAppPreferences().getString("regId", "");
        if (registrationId.isEmpty()) {
            Ln.i(TAG + "No previous registration found.");
            return "";
        }
        // Check if system has app version changed.
        int registeredVersion = GetAppPreferences().getInt("1111", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(gContext);
        if (registeredVersion != currentVersion) {
            Ln.i(TAG + "App version changed.");
            return "";
        }
        Ln.i(TAG + "Previously persisted registration ID is " + registrationId);
        return registrationId;
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in SharedPreferences.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg="";
                try {
                    gcm = GoogleCloudMessaging.getInstance(gContext);
                    // register does blocking network work, which is why it runs in doInBackground.
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;

                    // If the registration ID is the same as previous one, bypasses running the
                    // registration method with the server.
                    if (( getRegistrationId().equals(regid)) &&
                            (SharedPreferenceHelper.INSTANCE.getString("gcm_token_in_server", null) != null) &&
                            (SharedPreferenceHelper.INSTANCE.getString("gcm_token_in_server", "").equals(regid)) ) {
                        Ln.i(TAG + "Skipped storing registration ID. No changes detected.");
                    } else {
                        // We need to store the regID and send to the settings server
                        storeRegistrationId(regid);
                        sendNotificationToken(regid);
                        Ln.i(TAG + "Stored registration ID: " + regid);
                    }
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                    Ln.e(TAG + " Exception registerInBackground ", ex);
                    // Clearing the server token on failure means the next start will send the
                    // token again.
                    SharedPreferenceHelper.INSTANCE.putString("gcm_token_in_server", null);
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Ln.i(TAG + "GCM Device register result: " + msg);
            }
        }.execute(null, null, null);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(TAG + "getAppVersion exception", e);
            // The checked exception is rethrown as unchecked. Inside doInBackground it is caught
            // by the surrounding catch.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static SharedPreferences GetAppPreferences() {
        // Stored IDs live in this preference file, so renaming it drops them and forces
        // re-registration.
        return gContext.getSharedPreferences("SamsungKids.Prefernces_version_1", Context.MODE_PRIVATE);
    }

    /**
     * Stores the GCM server address in the application's
     * {@code SharedPreferences}.
     *
     * @param gcmServerAddress the ip address and port number of the gcm server
     */
    private static void storeServerAddress(String gcmServerAddress) {
        SharedPreferences.Editor editor = GetAppPreferences().edit();
        editor.putString("serverURL", gcmServerAddress);
        editor.apply();
    }

    private String getServerAddress(Context context) {
        return GetAppPreferences().getString("serverURL", "");
    }

    /**
     * Stores the registration validity state in the application's
     * {@code SharedPreferences}.
     *
     * @param state state of valid not
     */
    private static void storeRegIdReported(boolean state) {
        SharedPreferences.Editor editor = GetAppPreferences().edit();
        editor.putBoolean("regidReported", state);
        editor.apply();
    }

    private static boolean getRegidReported() {
        return GetAppPreferences().getBoolean("regidReported", false);
    }

    /**
     * When device receives a regID we send it to the server
     * @param token GCM token received from GCM server
     */
    public static void sendNotificationToken(String token) {

        new SendGCMNotificationTokenAPI().send(token);
    }
}
