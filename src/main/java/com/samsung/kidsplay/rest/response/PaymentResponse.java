/*
 * Gson fills message and total, and setMessage lets a caller replace the server's text. total
 * reads 0 when the reply has no total key.
 */
package com.samsung.kidsplay.rest.response;

/**
 * Reply to a next-payment quote: the total to charge, in minor currency units, and a message
 * describing it (or why the payment was refused).
 */
public class PaymentResponse extends BaseResponse {

    private String message;

    private int total;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }
}
