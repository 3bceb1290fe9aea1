/*
 * Sends a change-email request through the REST helper and reports the outcome on the event bus as
 * a ChangeEmailResponse. update builds the request and stores the pending call in mRequest, and
 * Retrofit later invokes onResponse or onFailure. A missing body is routed into onFailure. As a
 * result, each callback path ends by posting a ChangeEmailResponse.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.ChangeEmailRequest;
import com.samsung.kidsplay.rest.response.sync.ChangeEmailResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeEmailAPI extends BaseContentRetriever<ChangeEmailResponse> {


    public ChangeEmailAPI() {
    }

    /**
     * All three values go to the request setters with no checks here, so null or empty strings are
     * sent as given.
     */
    public void update(String currentPassword, String currentEmail, String newEmail) {
        ChangeEmailRequest changeEmailRequest = new ChangeEmailRequest();
        changeEmailRequest.setPassword(currentPassword);
        changeEmailRequest.setOldEmail(currentEmail);
        changeEmailRequest.setNewEmail(newEmail);
        mRequest = mRestService.changeEmail(changeEmailRequest, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<ChangeEmailResponse> call, Response<ChangeEmailResponse> response) {
        // A completed HTTP call with no parsed body is handled like a transport failure, and a
        // null Throwable is passed to the base handler.
        if (response.body() == null) {
            onFailure(call, null);
        } else {
            ChangeEmailResponse changeEmailResponse = response.body();
            mEventBus.post(changeEmailResponse);
        }
    }

    @Override
    public void onFailure(Call<ChangeEmailResponse> call, Throwable t) {
        super.onFailure(call, t);
        // An empty response object signals the failure to subscribers, with its fields left at
        // their defaults.
        ChangeEmailResponse changeEmailResponse = new ChangeEmailResponse();
        mEventBus.post(changeEmailResponse);
    }
}
