/*
 * Sends the card and billing fields with the publishable key and reports the result on the event
 * bus as a StripeResponse. A 2xx answer with a token id is stored in the session and posted as it
 * came. Any other answer, or a failed call, goes through postError, which builds a fresh error
 * response. getErrorMessage tries the service's own error body first and falls back to a fixed
 * string resource.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.StripeErrorInfo;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.utils.ErrorUtils;
import com.samsung.kidsplay.utils.Ln;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Turns the card details into a card token at the card-token service. On success the token id is
 * stored as the Stripe id (sent by SubscriptionUpdateAPI) and the whole answer as the card info
 * (read by SubmitPaymentAPI). Every outcome posts one StripeResponse; a failed one has its error
 * flag and message set.
 */
public class GetStripeTokenAPI extends BaseContentRetriever<StripeResponse> {
    private static final String TAG = GetStripeTokenAPI.class.getSimpleName();

    public void get(String publishableKey, String number, String expYear, String expMonth, String cvc,
                    String address, String state, String zip, String country) {
        // The key is sent as a bearer credential, so key k gives "Bearer k"; the card fields pass
        // through unchecked.
        mRequest = mRestService.getStripeToken("Bearer " + publishableKey, number, expYear, expMonth, cvc,
                address, state, zip, country, this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<StripeResponse> call, Response<StripeResponse> response) {
        StripeResponse stripeResponse = response.body();
        // All three must hold: a 2xx status, a body, and a non-empty id. A 2xx body with no id is
        // treated as an error too.
        if (response.isSuccessful() && stripeResponse != null && !TextUtils.isEmpty(stripeResponse.getId())) {
            Ln.i(TAG + " card token received");
            // The session is updated before posting, so a subscriber that reads the session sees
            // the new token.
            mSessionManager.setStripeId(stripeResponse.getId());
            mSessionManager.setCreditCardInfo(stripeResponse);
            mEventBus.post(stripeResponse);
        } else {
            Ln.e(TAG + " onResponse code = " + response.code());
            postError(getErrorMessage(response));
        }
    }

    @Override
    public void onFailure(Call<StripeResponse> call, Throwable t) {
        Ln.e(TAG + " onFailure: " + t.getMessage());
        postError(ErrorUtils.getMessage(t).getMessage());
    }

    /**
     * The service's own message from its error body, else the payment-details-incorrect text.
     */
    private String getErrorMessage(Response<StripeResponse> response) {
        String message = null;
        try {
            if (response.errorBody() != null) {
                // errorBody().string() consumes the body. Gson maps it to StripeErrorInfo, and the
                // nested error's message is taken from that.
                StripeErrorInfo info = new Gson().fromJson(response.errorBody().string(), StripeErrorInfo.class);
                if (info != null && info.getError() != null) {
                    message = info.getError().getMessage();
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            // An unreadable or malformed body is only logged, which leaves message null so the
            // fallback text is used.
            Ln.e(e);
        }
        return TextUtils.isEmpty(message) ? ErrorUtils.getErrorMessage(R.string.payment_detail_incorrect) : message;
    }

    private void postError(String message) {
        StripeResponse stripeResponse = new StripeResponse();
        // This is a new object, so its id stays unset and only the error flag and message are
        // filled.
        stripeResponse.setError(true);
        stripeResponse.setErrorMessage(message);
        mEventBus.post(stripeResponse);
    }
}
