/*
 * Requests the publishable key for the session's current user id and turns the answer into a
 * StripePublishableKeyResponse on the event bus. onResponse pulls the key out of a string map. A
 * missing key or a non-2xx status is routed to onFailure, which posts the same response type with
 * success false and an error text.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.StripePublishableKeyResponse;
import com.samsung.kidsplay.utils.ErrorUtils;
import com.samsung.kidsplay.utils.Ln;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Fetches the card-token service's publishable key for the signed-in user. Every outcome posts one
 * StripePublishableKeyResponse; PaymentBaseFragment then asks for a card token with the key.
 */
public class GetStripePublishableKeyAPI extends BaseContentRetriever<LinkedHashMap<String, String>> {
    private static final String TAG = GetStripePublishableKeyAPI.class.getSimpleName();

    public void get() {
        // The user id is read from the session manager when get is called, not when the answer
        // arrives.
        mRequest = mRestService.getPublishableStripeKey(mSessionManager.getUserId(), this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The key is the first value of the answer's object.
     */
    @Override
    public void onResponse(Call<LinkedHashMap<String, String>> call, Response<LinkedHashMap<String, String>> response) {
        LinkedHashMap<String, String> body = response.body();
        // The field name is never checked. LinkedHashMap keeps the answer's order, so for
        // {"publishableKey":"k1","x":"y"} the key is k1. A null or empty map gives null.
        String key = (body == null || body.isEmpty()) ? null : body.values().iterator().next();
        if (response.isSuccessful() && !TextUtils.isEmpty(key)) {
            StripePublishableKeyResponse keyResponse = new StripePublishableKeyResponse();
            keyResponse.setSuccess(true);
            keyResponse.setPublishableKey(key);
            mEventBus.post(keyResponse);
        } else {
            // An empty 2xx answer gets the generic server error text.
            onFailure(call, response.isSuccessful() ? new Throwable() : new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<LinkedHashMap<String, String>> call, Throwable t) {
        Ln.e(TAG + " onFailure: " + t.getMessage());
        StripePublishableKeyResponse keyResponse = new StripePublishableKeyResponse();
        keyResponse.setSuccess(false);
        // The failure response carries no key, only the flag and ErrorUtils' text for the
        // throwable.
        keyResponse.setError(ErrorUtils.getMessage(t).getMessage());
        mEventBus.post(keyResponse);
    }
}
