// Stand-in for Google Play Billing Library 2.x/3.x: com.android.billingclient.api.ConsumeResponseListener.
package com.android.billingclient.api;

/**
 * Receives the outcome of consumeAsync with the token that was consumed.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
