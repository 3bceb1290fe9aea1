/*
 * Registers a user account from an email and password and broadcasts the server's reply. register
 * sends a RegisterUser model through the REST helper with this object as the callback. A reply
 * with a non-empty user id is flagged successful, and its id and email are stored in the session.
 * A reply without one is posted unflagged, and a null body or a failure posts a blank
 * RegisterUser.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.RegisterUser;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterUserAPI extends BaseContentRetriever<RegisterUser> {

    public void register(String email, String pass) {
        RegisterUser user = new RegisterUser();
        user.setEmail_id(email);
        user.setPassword(pass);

        mRequest = mRestService.registerUser(user, this);
    }


    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        RegisterUser result = (RegisterUser) response.body();
        if (result == null) {
            onFailure(call, null);
            return;
        }

        if (!TextUtils.isEmpty(result.getUser_id())) {
            result.setSuccess(true);
            mSessionManager.setUserId(result.getUser_id());
            mSessionManager.setEmailId(result.getEmail_id());
        }
        mEventBus.post(result);
    }

    @Override
    public void onFailure(Call<RegisterUser> call, Throwable t) {
        super.onFailure(call, t);
        RegisterUser response = new RegisterUser();
        mEventBus.post(response);
    }
}
