/*
 * A read-only holder that Gson fills from the territory's plan list. Dividing amount by 100 gives
 * the shown price, so 4999 with "usd" is 49.99.
 */
package com.samsung.kidsplay.rest.response.sync;

/**
 * One subscription plan of a territory: id "monthly" or "annual", its price in minor currency
 * units (999 is 9.99) and a lowercase currency code such as "usd".
 */
public class PlanNext {

    private String id;

    private int amount;

    private String currency;

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
