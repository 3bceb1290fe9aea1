/*
 * Asks the server whether a device is known for a given auth token and reports the outcome on the
 * event bus. A non-null reply is marked successful and posted. Its PIN is first saved to the
 * session unless it is empty or the literal "TEMP". A null body or a transport failure instead
 * posts an empty IdentifyDeviceResponse, so each callback yields exactly one event.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.IdentifyDeviceResponse;

import retrofit2.Call;
import retrofit2.Response;

public class IdentifyDeviceAPI extends BaseContentRetriever<IdentifyDeviceResponse> {

    public void get(String authToken, String deviceId) {
        mRequest = mRestService.deviceExists(authToken, deviceId, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        IdentifyDeviceResponse result = (IdentifyDeviceResponse) response.body();
        if (result != null) {
            result.setSuccess(true);
            String localPin = result.getPin();

            if (!TextUtils.isEmpty(localPin) && !localPin.equals("TEMP")) {
                mSessionManager.setLocalPin(result.getPin());
            }
            mEventBus.post(result);
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        IdentifyDeviceResponse response = new IdentifyDeviceResponse();
        mEventBus.post(response);
    }
}
