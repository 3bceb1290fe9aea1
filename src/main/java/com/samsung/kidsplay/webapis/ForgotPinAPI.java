/*
 * Requests the forgotten PIN for this device, identified by DeviceUtils.getDeviceId. It then posts
 * a ForgotPinResponse whose error flag reports the outcome. Success is judged only by whether
 * Retrofit produced an error body. The Boolean body is never read.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.ForgotPinResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPinAPI extends BaseContentRetriever<Boolean> {


    public ForgotPinAPI() {
    }

    public void get() {
        mRequest = mRestService.getForgotPinNum(DeviceUtils.getDeviceId(),this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
        ForgotPinResponse forgotPinResponse = new ForgotPinResponse();
        // Retrofit leaves errorBody null for successful statuses, so any 2xx counts as success,
        // even with a false or null body. Other statuses set the error flag and the email-send
        // error text.
        if(response.errorBody() == null){
            forgotPinResponse.setError(false);
            mEventBus.post(forgotPinResponse);
        }else{
            forgotPinResponse.setError(true);
            forgotPinResponse.setErrorMessage(ErrorUtils.getErrorMessage(R.string.error_email_send));
            mEventBus.post(forgotPinResponse);

        }



    }

    @Override
    public void onFailure(Call<Boolean> call, Throwable t) {
        super.onFailure(call, t);
        ForgotPinResponse forgotPinResponse = new ForgotPinResponse();
        // The failure path sets the error flag but no message, unlike the error-body path above.
        forgotPinResponse.setError(true);
        mEventBus.post(forgotPinResponse);
    }
}
