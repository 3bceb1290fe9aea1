/*
 * Submits a subscription plan choice, monthly or annual, with a payment token and broadcasts a
 * PaymentResponse describing the outcome. submit and changePlan both send the user id, plan type,
 * token and territory from the session. Every response path posts exactly one PaymentResponse.
 * That is the server's body when the status equals HTTP_OK and a body exists; otherwise it is a
 * new response carrying only an error message.
 */
package com.samsung.kidsplay.webapis;

import android.text.TextUtils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.rest.response.PaymentResponse;
import com.samsung.kidsplay.rest.response.StripeResponse;
import com.samsung.kidsplay.utils.ErrorUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitPaymentAPI extends BaseContentRetriever<PaymentResponse> {

    /**
     * The card's zip and state go with the request when this device holds the card's info;
     * otherwise they are left out, as in changePlan.
     */
    public void submit(boolean isMonthly, String token) {
        // isMonthly picks one of two literal plan names; false always yields "annual".
        String planType = (isMonthly) ? "monthly" : "annual";

        StripeResponse stripe = mSessionManager.getCreditCardInfo();
        mRequest = mRestService.submitPayment(mSessionManager.getUserId(), planType, token, stripe == null ? null : stripe.getCard().getAddress_zip(),
                stripe == null ? null : stripe.getCard().getAddress_state(), mSessionManager.getTerritory(), this);
    }

    public void changePlan(boolean isMonthly, String token) {
        String planType = (isMonthly) ? "monthly" : "annual";

        mRequest = mRestService.submitPayment(mSessionManager.getUserId(), planType, token, null, null, mSessionManager.getTerritory(), this);
    }

    @Override
    protected void inject() {
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
        PaymentResponse errorResponse;
        if (response.code() == HTTP_OK && response.body() != null) {
            PaymentResponse paymentResponse = response.body();

            // A failed body always leaves with a message: the server's own text when present,
            // otherwise the localized plan_update_failed string.
            if (!paymentResponse.isSuccess()) {
                if (!TextUtils.isEmpty(paymentResponse.getMessage())) {
                    paymentResponse.setMessage(paymentResponse.getMessage());
                } else {
                    paymentResponse.setMessage(ErrorUtils.getErrorMessage(R.string.plan_update_failed));
                }
            }

            errorResponse = paymentResponse;
        } else {
            // A non-OK status or a missing body falls back to the HTTP reason phrase, and to
            // plan_update_failed when that phrase is empty.
            String message = response.message();

            if (TextUtils.isEmpty(message)) {
                message = ErrorUtils.getErrorMessage(R.string.plan_update_failed);
            }
            errorResponse = createError(message);
        }

        mEventBus.post(errorResponse);
    }

    private PaymentResponse createError(String message) {
        PaymentResponse errorResponse = new PaymentResponse();
        errorResponse.setMessage(message);
        return errorResponse;
    }

    @Override
    public void onFailure(Call<PaymentResponse> call, Throwable t) {
        super.onFailure(call, t);
        // A transport failure posts a PaymentResponse with an empty message rather than the
        // plan_update_failed text used in onResponse.
        mEventBus.post(createError(""));
    }
}
