/*
 * Stand-in for the outcome of the payment SDK (no payment service can be had): a status word and a
 * message, handed to the web page as JSON.
 */
package com.zendarel.thirdparty;

public class PayResult {
    public static final String UNPAID = "unpaid";

    private final String status;
    private final String message;

    public PayResult(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
