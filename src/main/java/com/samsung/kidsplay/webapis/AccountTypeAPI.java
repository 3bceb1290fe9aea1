/*
 * Looks up the account type for an email address over REST and reports the outcome as an
 * AccountTypeResponse posted on the default EventBus. get starts the call with this object as its
 * Retrofit callback, and onResponse or onFailure then finishes it. Each path posts one response
 * object: a successful one after the user id and email are saved in the session manager, or one
 * built by onError with success false and account type "no account".
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.models.AccountTypeRequest;
import com.samsung.kidsplay.rest.response.AccountTypeResponse;
import com.samsung.kidsplay.utils.ErrorUtils;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class AccountTypeAPI extends BaseContentRetriever<AccountTypeResponse> {
    public static final String TAG = BrightCoveConfigAPI.class.getSimpleName();

    public AccountTypeAPI() {
        super();
    }

    public void get(String emailId) {
        AccountTypeRequest request = new AccountTypeRequest();
        request.setEmailId(emailId);
        // The Call is kept so that cancel in the base class can abort it.
        mRequest = mRestService.getAccountType(this, request);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<AccountTypeResponse> call, Response<AccountTypeResponse> response) {
        if (response.isSuccessful()) {
            Ln.i(TAG + " AccountTypeAPI success");
            // A 2xx reply with an empty body, or any 2xx code other than 200, falls through to the
            // error path below.
            if (response.body() != null && response.code() == HTTP_OK) {
                AccountTypeResponse obj = response.body();
                obj.setSuccess(true);

                mSessionManager.setUserId(obj.getUserId());
                mSessionManager.setEmailId(obj.getEmailId());

                EventBus.getDefault().post(obj);
                return;
            }
        }
        String msg = TAG + " AccountTypeAPI onResponse : code = "
                + response.code() + ", msg = " + response.message();
        Ln.e(msg);
        // The HTTP status message becomes the error text that subscribers read from the posted
        // object.
        onError(new Throwable(response.message()));
    }

    @Override
    public void onFailure(Call<AccountTypeResponse> call, Throwable t) {
        Ln.e(t);
        onError(new Throwable(ErrorUtils.getMessage(t).getMessage()));
    }

    private void onError(Throwable error) {
        Ln.e(TAG + " AccountTypeAPI onError = " + error.getMessage());
        AccountTypeResponse obj = new AccountTypeResponse();
        obj.setSuccess(false);
        obj.setError(error.getMessage());
        obj.setAccountType("no account");
        EventBus.getDefault().post(obj);
    }
}
