/*
 * Static helpers that read the device's identity and environment: Android ID, build model and
 * maker, OS release, network operator, system properties read by reflection, external storage
 * state, and a code read from a system file. getDeviceInfoObj gathers most of these into one
 * DeviceInfo. Helpers that need a Context take it from SKApplication.getInstance(), so they only
 * work once the application object exists.
 */
package com.samsung.kidsplay.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.pojo.KidsTabletModels;
import com.samsung.kidsplay.rest.models.sync.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DeviceUtils {

    public static final String GALAXY_FOLD_MODEL_CODE = "SM-F900";

    /**
     * Delegates unchanged to getDeviceIdCore.
     */
    public static String getDeviceId() {
        return getDeviceIdCore();
    }

    public static String getDeviceIdCore() {
        // Reads Settings.Secure.ANDROID_ID through the application's content resolver.
        return Settings.Secure.getString(SKApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceOperatorName() {
        TelephonyManager manager = (TelephonyManager) SKApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static String getDeviceOperatorCode() {
        TelephonyManager manager = (TelephonyManager)SKApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The value is the numeric MCC plus MNC string, unlike the display name returned by
        // getDeviceOperatorName.
        return manager.getNetworkOperator();
    }

    /** Reads a system property via reflection; returns an empty string on failure. */
    public static String getSystemProperty(String name) {
        String value="";
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is looked up by
            // name; its static get(String) is invoked with a null receiver.
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            value = (String)systemPropertyClass.getMethod("get", new Class[] { String.class }).invoke(null, new Object[] { name });
        }
        catch (Exception e) {
        }
        return value;
    }

    public static DeviceInfo getDeviceInfoObj() {

        // One TelephonyManager serves both operator fields below rather than calling the two
        // operator helpers separately.
        TelephonyManager manager = (TelephonyManager) SKApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo deviceInfo = new DeviceInfo();
        // Each property read falls back to an empty string, so a missing property leaves an empty
        // field rather than failing the whole object.
        deviceInfo.setBoot_carrierid(DeviceUtils.getSystemProperty("ro.boot.carrierid"));
        deviceInfo.setBoot_sales_code(DeviceUtils.getSystemProperty("ro.boot.sales_code"));
        deviceInfo.setCarrier(DeviceUtils.getSystemProperty("ro.carrier"));

        deviceInfo.setCarrierid(DeviceUtils.getSystemProperty("ro.carrierid"));
        deviceInfo.setDevice_id(DeviceUtils.getDeviceId());
        deviceInfo.setManufacturer(DeviceUtils.getDeviceManufacturer());
        deviceInfo.setModel(DeviceUtils.getDeviceModel());
        deviceInfo.setProduct_code(DeviceUtils.getSystemProperty("ril.product_code"));

        deviceInfo.setSales_code(DeviceUtils.getSystemProperty("ro.csc.sales_code"));
        deviceInfo.setOperator_name(manager.getNetworkOperatorName());
        deviceInfo.setOperator_code(manager.getNetworkOperator());
        return deviceInfo;
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; a read-only mount returns false here but true in
        // isExternalStorageReadable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isGalaxyFoldDevice() {
        final String deviceModel = getDeviceModel();
        // A null or empty model gives false; otherwise any model starting with the prefix matches,
        // for example "SM-F900U".
        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel.startsWith(GALAXY_FOLD_MODEL_CODE);
        }
        return false;
    }

    /**
     * Expects the stream to hold a single JSON array. Each element is bound to KidsTabletModels,
     * and only its model string is appended to modelList, so duplicates are kept.
     */
    private static void readKidsTabletData(InputStream inputStream, List<String> modelList) throws IOException {
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        reader.beginArray();
        while (reader.hasNext()) {
            KidsTabletModels modelObj = gson.fromJson(reader, KidsTabletModels.class);
            modelList.add(modelObj.getModel());
        }
        reader.endArray();
        reader.close();
    }

    /**
     * Returns the first three bytes of /system/csc/sales_code.dat as a string. It returns "WIFI"
     * when that file does not exist, and "FAIL" when the file exists but the read returns no bytes
     * or throws.
     */
    public static String CSC() {
        String channel_of_CSC = "FAIL";
        File salesCodeFile = new File("/system/csc/sales_code.dat");
        if (salesCodeFile.exists()) {
            try {
                byte[] salesCode = new byte[20];
                InputStream is = new FileInputStream(salesCodeFile);
                if (is.read(salesCode) > 0) {
                    // Up to 20 bytes are read, but only the first three are decoded, using the
                    // platform default charset.
                    channel_of_CSC = new String(salesCode, 0, 3);
                }
                is.close();

            } catch (Exception e) {
                Ln.e("GetStubVersionAPI couldn't read sales_code.dat: " + e.getMessage());
            }
        } else {
            channel_of_CSC = "WIFI";
        }

        return channel_of_CSC;
    }
}
