/*
 * Requests a password reset for an email address and posts a ForgotPasswordResponse on the event
 * bus. A non-null server body is posted as received. Otherwise onFailure builds a response with
 * success false and error text that ErrorUtils derives from the Throwable.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.ForgetPasswordRequest;
import com.samsung.kidsplay.rest.response.ForgotPasswordResponse;
import com.samsung.kidsplay.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordAPI extends BaseContentRetriever<ForgotPasswordResponse> {


    public ForgotPasswordAPI() {
    }

    /**
     * Only the email field of the shared request model is set, and the other fields keep their
     * defaults.
     */
    public void getNewPassword(String currentEmail) {
        ForgetPasswordRequest itemsRequest = new ForgetPasswordRequest();
        itemsRequest.setEmail_id(currentEmail);

        mRequest = mRestService.forgotPassword(itemsRequest, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
        if (response.body() == null) {
            // A blank Throwable is passed rather than null, so ErrorUtils.getMessage receives a
            // non-null argument on this path.
            onFailure(call, new Throwable());
        } else {
            mEventBus.post(response.body());
        }
    }

    @Override
    public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
        ForgotPasswordResponse forgotPasswordResponse = new ForgotPasswordResponse();
        forgotPasswordResponse.setSuccess(false);
        forgotPasswordResponse.setError(ErrorUtils.getMessage(t).getMessage());
        mEventBus.post(forgotPasswordResponse);
    }
}
