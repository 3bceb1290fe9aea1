/*
 * Submits a password change and reports the result on the event bus as an OnPasswordChange. The
 * change is built from an email, a secret code, a new password and an old password. On success,
 * the server's body itself is posted. A null body is redirected into onFailure, which runs the
 * base handling and then posts a default OnPasswordChange.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.busevents.OnPasswordChange;
import com.samsung.kidsplay.rest.models.ForgetPasswordRequest;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordAPI extends BaseContentRetriever<OnPasswordChange> {


    public ChangePasswordAPI() {
    }

    /**
     * Reuses the forgot-password request model with all four fields set, and keeps the pending
     * call in mRequest.
     */
    public void update(String emailId, String secretCode, String newPassword, String oldPassword) {
        ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest();
        forgetPasswordRequest.setEmail_id(emailId);
        forgetPasswordRequest.setSecret(secretCode);
        forgetPasswordRequest.setNew_password(newPassword);
        forgetPasswordRequest.setOld_password(oldPassword);
        mRequest = mRestService.changePassword(forgetPasswordRequest, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<OnPasswordChange> call, Response<OnPasswordChange> response) {
        // A null body goes to onFailure with a null Throwable, so the base handler receives null
        // rather than an exception.
        if (response.body() == null) {
            onFailure(call, null);
        } else {
            mEventBus.post(response.body());
        }
    }

    @Override
    public void onFailure(Call<OnPasswordChange> call, Throwable t) {
        super.onFailure(call, t);
        // A freshly constructed event marks the failure, with none of its fields set here.
        mEventBus.post(new OnPasswordChange());
    }
}
