/*
 * Fetches the pause state for the current user and this device, then posts the result on the
 * injected event bus as a GetPauseResponse whose success flag marks whether a body arrived.
 */
package com.samsung.kidsplay.webapis.pause_all;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.pause_all.GetPauseResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.webapis.BaseContentRetriever;

import retrofit2.Call;
import retrofit2.Response;

public class GetPauseStateAPI extends BaseContentRetriever<GetPauseResponse> {

    public void get() {
        // The pending call is kept in mRequest, and this object is passed as its callback.
        mRequest = mRestService.getPauseState(mSessionManager.getUserId(),
                DeviceUtils.getDeviceId(), this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<GetPauseResponse> call,
                           Response<GetPauseResponse> response) {
        final GetPauseResponse getPauseResponse = response.body();
        // A missing body is handled like a failed request, so every outcome posts exactly one
        // event.
        if (getPauseResponse == null) {
            onError();
        } else {
            getPauseResponse.setSuccess(true);
            mEventBus.post(getPauseResponse);
        }
    }

    @Override
    public void onFailure(Call<GetPauseResponse> call, Throwable t) {
        onError();
    }

    private void onError() {
        final GetPauseResponse getPauseResponse = new GetPauseResponse();
        getPauseResponse.setSuccess(false);
        mEventBus.post(getPauseResponse);
    }
}
