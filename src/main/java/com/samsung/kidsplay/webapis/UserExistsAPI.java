/*
 * Asks the server whether the user described by an SSOInfo body exists. On a successful reply with
 * a body, it saves the returned user id and the request's email in the session and posts the
 * response. The body is kept in mRequestBody because onError copies its account type into the
 * failure response, so isUserExists must run before any callback.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.sync.SSOInfo;
import com.samsung.kidsplay.rest.response.UserExistsResponse;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class UserExistsAPI extends BaseContentRetriever<UserExistsResponse> {
    
    private SSOInfo mRequestBody;

    public void isUserExists(SSOInfo requestBody) {
        mRequestBody = requestBody;
        mRequest = mRestService.isUserExists(mRequestBody, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<UserExistsResponse> call, Response<UserExistsResponse> response) {
        if (response.isSuccessful()) {
            UserExistsResponse responce = response.body();
            if (responce != null) {
                responce.setSuccess(true);
                mSessionManager.setUserId(responce.getUser_id());
                mSessionManager.setEmailId(mRequestBody.getEmail_id());
                mEventBus.post(responce);
                return;
            }
        }
        // Reached for a non-2xx status, or a 2xx status with no body.
        onError();
    }

    @Override
    public void onFailure(Call<UserExistsResponse> call, Throwable t) {
        // The error event is posted before the base onFailure runs.
        onError();
        super.onFailure(call, t);
    }

    private void onError() {
        UserExistsResponse responce = new UserExistsResponse();
        responce.setSuccess(false);
        // Copying the account type lets listeners tell failures apart by account kind, even though
        // no server data arrived.
        responce.setAccount_type(mRequestBody.getAccount_type());
        mEventBus.post(responce);
    }
}
