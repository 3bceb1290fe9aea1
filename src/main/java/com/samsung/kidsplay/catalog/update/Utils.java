/*
 * Static helpers for the update and catalog code: fonts loaded once and cached by name, short hex
 * colors, airplane mode and connectivity queries through the system services, and the app's
 * manifest meta-data. Each method that needs a context fetches the application context from the
 * SKApplication instance itself, so callers pass none.
 */
package com.samsung.kidsplay.catalog.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.catalog.AssetProvider;

import java.io.File;
import java.util.HashMap;

public class Utils
{

	/**
	 * Cache of loaded typefaces keyed by the requested name; a load that throws is never stored,
	 * so it is tried again on the next call.
	 */
	static HashMap<String, Typeface> gTypefaces = new HashMap<String, Typeface>();

	public static Typeface getTypeface(String name)
	{
		Typeface result = null;
		try
		{
			result = gTypefaces.get(name);
			if (result == null)
			{
				// A file provided by AssetProvider takes precedence; otherwise the font comes from
				// the APK assets with the name's first character dropped, e.g. "/fonts/a.ttf"
				// becomes "fonts/a.ttf".
				File myFile = AssetProvider.getFile(name);

				if (myFile == null)
					result = Typeface.createFromAsset(SKApplication.getInstance().getApplicationContext().getAssets(),
													  name.substring(1));
				else
					result = Typeface.createFromFile(myFile);

				gTypefaces.put(name, result);
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Expands the short form "#rgb" to "#rrggbb" before parsing, e.g. "#f80" becomes "#ff8800";
	 * any other string goes to Color.parseColor unchanged, which throws for formats it does not
	 * accept.
	 */
	public static int parseColor(String s)
	{
		if (s.length() == 4)
		{
			if (s.startsWith("#"))
			{
				String r = s.substring(1, 2);
				String g = s.substring(2, 3);
				String b = s.substring(3, 4);
				s = "#" + r + r + g + g + b + b;
			}
		}

		return Color.parseColor(s);
	}


	public static boolean isAirplaneModeOn()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		boolean result = false;
		// The airplane mode setting lives in Settings.Global from API 17 on, so older devices read
		// it from Settings.System.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			result = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		else
			result = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

		return result;
	}

	public static boolean isNetworkConnected()
	{
		boolean result = false;

		Context context = SKApplication.getInstance().getApplicationContext();

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			result = true;
		}

		return result;
	}

	/**
	 * Reports "wifi" only when the active network is Wi-Fi; any other type, and no active network
	 * at all, yields "mobile".
	 */
	public static String getNetworkType()
	{
		String result = "mobile";
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if ((netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI))
			result = "wifi";
		return result;
	}

	/**
	 * True when the device reports a mobile network at all, whether or not it is connected;
	 * cellularConnected checks the connection.
	 */
	public static boolean hasCellular()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo cellular = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return cellular != null;
	}

	public static boolean cellularConnected()
	{
		boolean result;
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo cellular = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		result = (cellular != null) && cellular.isConnectedOrConnecting();
		return result;
	}

	public static boolean hasWifi()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifi != null);
	}

	public static boolean wifiConnected()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (wifi != null) && wifi.isConnectedOrConnecting();
	}

	/**
	 * Maps the RSSI onto five levels, 0 to 4; returns 0 whenever the active network is not Wi-Fi.
	 */
	public static int getWifiSignalStrength()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		int numberOfLevels = 5; 	// (0, 1, 2, 3, 4)
		int level = 0;
		if ((netInfo != null) && (netInfo.getType() == ConnectivityManager.TYPE_WIFI))
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
		}
		return level;
	}

	public static Boolean isRemoteSource(String src)
	{
		Boolean remote = false;
		if ((src.contains("http:") || src.contains("https:")))
			remote = true;
		return remote;
	}

	/**
	 * Never returns null: an app without meta-data, or a failed lookup, yields an empty Bundle.
	 */
	public static Bundle loadAppMetaData()
	{
		Context context = SKApplication.getInstance().getApplicationContext();
		Bundle data = null;
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		try
		{
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (ai.metaData != null)
			{
				data = ai.metaData;
			}
		}
		catch (Exception e)
		{
		}
		if (data == null)
			data = new Bundle();
		return data;
	}
}
