/*
 * Sends a pause or resume state for the current user, this device and the given profile ids, then
 * posts the whole Retrofit Response on the default EventBus. Failures are passed to the base class
 * handler.
 */
package com.samsung.kidsplay.webapis.pause_all;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.pause_all.SetPauseStateResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.webapis.BaseContentRetriever;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SetPauseStateAPI extends BaseContentRetriever<List<SetPauseStateResponse>> {

    public void pause(boolean playLimitEnded, String profileIds) {
        String userId = mSessionManager.getUserId();
        // 0 when paused, -1 otherwise
        int playState = playLimitEnded ? 0 : -1;
        String deviceId = DeviceUtils.getDeviceId();
        // Worked example: pause(true, ids) sends playState 0 and pause(false, ids) sends -1, and
        // the pending call is stored in mRequest.
        mRequest = mRestService.setPauseState(userId, playState, deviceId, profileIds, false, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<List<SetPauseStateResponse>> call, Response<List<SetPauseStateResponse>> response) {
        final List<SetPauseStateResponse> setPauseStateResponses = response.body();
        // Subscribers receive the Response object itself, so they read the body and status from
        // it.
        EventBus.getDefault().post(response);
    }

    @Override
    public void onFailure(Call<List<SetPauseStateResponse>> call, Throwable throwable) {
        super.onFailure(call, throwable);
    }
}
