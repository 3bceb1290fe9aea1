/*
 * Sends an email and password login and posts a RegisterUser on the event bus in every outcome. A
 * body with a non-empty user id is marked successful, and its id and email are saved in the
 * session. A body without a user id is posted unchanged. A missing body goes through onFailure,
 * which posts an empty RegisterUser.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.RegisterUser;

import retrofit2.Call;
import retrofit2.Response;

public class UserLoginAPI extends BaseContentRetriever<RegisterUser> {

    public void login(String username, String password) {
        RegisterUser loginInfo = new RegisterUser();
        loginInfo.setEmail_id(username);
        loginInfo.setPassword(password);

        mRequest = mRestService.loginUser(loginInfo, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        RegisterUser user = (RegisterUser) response.body();
        if (user == null) {
            // The throwable passed here is null, so onFailure and the base class get no cause.
            onFailure(call, null);
            return;
        }

        // Success depends only on a non-empty user id, not on the HTTP status.
        if (!TextUtils.isEmpty(user.getUser_id())) {
            user.setSuccess(true);
            mSessionManager.setUserId(user.getUser_id());
            mSessionManager.setEmailId(user.getEmail_id());
        }

        mEventBus.post(user);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        RegisterUser user = new RegisterUser();
        mEventBus.post(user);
    }
}
