/*
 * Gson fills id and card from a successful token reply, leaving bError false and errorMessage
 * null. A failed reply is instead built on the device with the setters, so callers check isError
 * before using id or card.
 */
package com.samsung.kidsplay.rest.response;

/**
 * A card token from the billing service: the token id and the card it stands for. The same object
 * is kept in the session as the stored card info. On failure GetStripeTokenAPI posts one with the
 * error flag and message set instead.
 */
public class StripeResponse {

    private String id;

    /**
     * Null on the error path, because no setter fills it.
     */
    private Card card;

    private boolean bError;

    private String errorMessage;

    public String getId() {
        return id;
    }

    public Card getCard() {
        return card;
    }

    public boolean isError() {
        return bError;
    }

    public void setError(boolean error) {
        bError = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * The card as the token reply describes it; the app keeps its brand and billing address.
     */
    public static class Card {

        private String brand;

        /**
         * The billing postcode and state, each null when the token reply leaves it out.
         */
        private String address_zip;

        private String address_state;

        public String getBrand() {
            return brand;
        }

        public String getAddress_zip() {
            return address_zip;
        }

        public String getAddress_state() {
            return address_state;
        }
    }
}
