package com.samsung.kidsplay.rest.response;

/**
 * Create class to parse JSON Error from Stripe
 * {
 * "error": {
 * "code": "expired_card",
 * "doc_url": "https://stripe.com/docs/error-codes#expired-card",
 * "message": "Your card has expired.",
 * "param": "exp_month",
 * "type": "invalid_request_error"
 * }
 * }
 */
public class StripeErrorInfo {
    /**
     * Stays null when the body has no "error" object, so getError can return null.
     */
    private StripeError error;

    public StripeError getError() {
        return error;
    }

    public void setError(StripeError error) {
        this.error = error;
    }
}
