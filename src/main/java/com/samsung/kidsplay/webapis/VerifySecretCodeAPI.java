/*
 * Verifies a password-reset secret code for an email and posts a VerifySecretCode on the event
 * bus. A reply body carrying an error is posted as it is. Otherwise the body is marked successful,
 * and its user id and email become the session's. A missing body or a transport failure posts an
 * empty VerifySecretCode through sendFailEvent.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.ForgetPasswordRequest;
import com.samsung.kidsplay.rest.models.VerifySecretCode;

import retrofit2.Call;
import retrofit2.Response;

public class VerifySecretCodeAPI extends BaseContentRetriever<VerifySecretCode> {
    
    public void verify(String emailId, String secretCode) {
        ForgetPasswordRequest body = new ForgetPasswordRequest();
        body.setEmail_id(emailId);
        body.setSecret(secretCode);

        mRequest = mRestService.verifySecretCode(body, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<VerifySecretCode> call, Response<VerifySecretCode> response) {
        VerifySecretCode secretCode = response.body();
        if (secretCode != null) {
            // Any non-null error means rejection; the session is left untouched and success stays
            // unset.
            if (secretCode.getError() != null) {
                mEventBus.post(secretCode);
                return;
            }
            secretCode.setSuccess(true);
            mSessionManager.setUserId(secretCode.getUser_id());
            mSessionManager.setEmailId(secretCode.getEmail_id());
            mEventBus.post(secretCode);
        } else {
            sendFailEvent();
        }
    }

    @Override
    public void onFailure(Call<VerifySecretCode> call, Throwable t) {
        super.onFailure(call, t);
        sendFailEvent();
    }

    private void sendFailEvent() {
        // Listeners see a response with no user id, no email and no error set here.
        VerifySecretCode response = new VerifySecretCode();
        mEventBus.post(response);
    }
}
