/*
 * Fetches the video configuration over REST and hands it, together with the session's territory,
 * to the VideoCatalog singleton. If the body is missing or the transport fails, it instead posts a
 * BrightCoveConfig that carries only an error message on the injected event bus. The success path
 * posts nothing itself.
 */
package com.samsung.kidsplay.webapis;

import android.util.Log;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.BrightCoveConfig;

import retrofit2.Call;
import retrofit2.Response;

public class BrightCoveConfigAPI extends BaseContentRetriever<BrightCoveConfig> {
    public static final String TAG = BrightCoveConfigAPI.class.getSimpleName();

    public BrightCoveConfigAPI() {
        super();
    }

    public void get() {
        mRequest = mRestService.getBrightcoveConfig(this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<BrightCoveConfig> call, Response<BrightCoveConfig> response) {
        // Retrofit leaves body null for non-2xx replies, so HTTP errors also end in sendError.
        BrightCoveConfig config = response.body();
        if (config != null) {
            String territory = mSessionManager.getTerritory();
            VideoCatalog.INSTANCE.setConfig(config, territory);
        } else {
            Log.d(TAG, "No config data available");
            sendError();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        sendError();
    }

    private void sendError() {
        BrightCoveConfig config = new BrightCoveConfig();
        config.setError("Error while fetching the BrightCove videos");
        mEventBus.post(config);
    }
}
