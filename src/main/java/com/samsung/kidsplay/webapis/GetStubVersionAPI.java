/*
 * Builds the version-check URL from the server URL and facts about the device, then enqueues it on
 * a Retrofit made for this call, with this object as the callback. The installed code is kept in a
 * field. onResponse logs it and, when an update is available, passes it with the parsed version
 * info to a new GetAppUpdateInfoAPI.
 */
package com.samsung.kidsplay.webapis;

import android.os.Build;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.network.NetworkModule;
import com.samsung.kidsplay.network.WebAPIs;
import com.samsung.kidsplay.rest.response.StubVersionInfo;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Asks the app store's version check which version of this app it offers. The answer is XML, so
 * the call runs on its own Retrofit with an XML converter over the shared OkHttpClient. When the
 * store reports a newer version, GetAppUpdateInfoAPI fetches how to present it.
 */
public class GetStubVersionAPI extends BaseContentRetriever<StubVersionInfo> {
    private static final String TAG = GetStubVersionAPI.class.getSimpleName();

    /**
     * Path of the version check, resolved against the server URL.
     */
    private static final String STUB_VERSION_PATH = "stub/updateCheck";

    /**
     * Set by field injection through inject(); it must be set before getGalaxyStoreVersion builds
     * the Retrofit with it.
     */
    @Inject OkHttpClient mOkHttpClient;

    /**
     * Written in getGalaxyStoreVersion and read in onResponse; it holds the code of the most
     * recent check.
     */
    private int mInstalledVersionCode;

    /**
     * Sends the package name, installed version code, device model, sales code and SDK level.
     */
    public void getGalaxyStoreVersion() {
        // Read afresh on each check and stored before the request is sent, since onResponse uses
        // it.
        mInstalledVersionCode = Utils.getAppversionObj().getAPK().getVersionCode();
        String serverUrl = NetworkModule.getServerUrl();
        // HttpUrl.get throws IllegalArgumentException for a malformed server URL. addPathSegments
        // fills an empty last segment, so a server path of /base/ becomes /base/stub/updateCheck.
        // HttpUrl percent-encodes the query values.
        String url = HttpUrl.get(serverUrl).newBuilder()
                .addPathSegments(STUB_VERSION_PATH)
                .addQueryParameter("appId", SKApplication.getInstance().getPackageName())
                .addQueryParameter("versionCode", String.valueOf(mInstalledVersionCode))
                .addQueryParameter("deviceId", DeviceUtils.getDeviceModel())
                .addQueryParameter("csc", DeviceUtils.CSC())
                .addQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT))
                .build().toString();

        // A new Retrofit is built on every call. It still needs a valid baseUrl, even though the
        // full URL is passed to getStubVersion.
        WebAPIs xmlService = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(mOkHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(WebAPIs.class);
        mRequest = xmlService.getStubVersion(url);
        // enqueue runs the call asynchronously and delivers the result to onResponse or onFailure
        // here.
        mRequest.enqueue(this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<StubVersionInfo> call, Response<StubVersionInfo> response) {
        StubVersionInfo info = response.body();
        // A missing body, for example from a non-2xx status, is logged and ends the check with no
        // update offered.
        if (info == null) {
            Ln.e(TAG + " onResponse: no version info, code = " + response.code());
            return;
        }
        Ln.i(TAG + " offered version " + info.getVersionCode() + ", installed " + mInstalledVersionCode);
        if (info.isUpdateAvailable()) {
            // A new instance is made for each offered update, since GetAppUpdateInfoAPI keeps the
            // version info in a field until its answer arrives.
            new GetAppUpdateInfoAPI().get(mInstalledVersionCode, info);
        }
    }

    /**
     * A failed check is only logged: the app goes on without offering an update.
     */
    @Override
    public void onFailure(Call<StubVersionInfo> call, Throwable t) {
        Ln.e(TAG + " onFailure: " + t.getMessage());
    }
}
