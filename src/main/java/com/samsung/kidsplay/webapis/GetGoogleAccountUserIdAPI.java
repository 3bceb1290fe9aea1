/*
 * Sends the id token to the rest service and answers on the event bus with a UserIdEvent holding
 * either the user id or an error text. A non-empty 2xx body posts success. Every other outcome
 * goes through onFailure, which logs and posts the error event; this includes a non-2xx status,
 * which is wrapped as an HttpException.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.ErrorUtils;
import com.samsung.kidsplay.utils.Ln;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Has the server check a Google sign-in id token and answer with that Google account's user id.
 * Every outcome posts one UserIdEvent.
 */
public class GetGoogleAccountUserIdAPI extends BaseContentRetriever<String> {
    private static final String TAG = GetGoogleAccountUserIdAPI.class.getSimpleName();

    /**
     * The result: on success the Google account's user id, otherwise an error text.
     */
    public static class UserIdEvent {
        private final String mUserId;
        private final String mError;

        UserIdEvent(String userId, String error) {
            mUserId = userId;
            mError = error;
        }

        /**
         * Judged by the user id alone: a null or empty id counts as failure, and the error text is
         * not consulted.
         */
        public boolean isSuccess() {
            return !TextUtils.isEmpty(mUserId);
        }

        public String getUserId() {
            return mUserId;
        }

        public String getError() {
            return mError;
        }
    }

    public void get(String idToken) {
        mRequest = mRestService.getGoogleAccountUserId(idToken, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String userId = response.body();
        // Both a 2xx status and a non-empty body are needed; for example, a 2xx answer with the
        // body "" falls to the else branch.
        if (response.isSuccessful() && !TextUtils.isEmpty(userId)) {
            mEventBus.post(new UserIdEvent(userId, null));
        } else {
            // An empty 2xx answer gets the generic server error text.
            onFailure(call, response.isSuccessful() ? new Throwable() : new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Ln.e(TAG + " onFailure: " + t.getMessage());
        // The error text is taken from ErrorUtils for the throwable, and the user id is null, so
        // isSuccess returns false.
        mEventBus.post(new UserIdEvent(null, ErrorUtils.getMessage(t).getMessage()));
    }
}
