// Stand-in for Play Billing (com.android.billingclient:billing), which no repository here serves.
package com.android.billingclient.api;

/** The response code (BillingClient.BillingResponseCode) and debug message of a billing call. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
