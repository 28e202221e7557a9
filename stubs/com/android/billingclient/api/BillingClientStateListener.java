// Stand-in for Google Play Billing Library 2.x/3.x: com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

/**
 * Told when a connection started with startConnection is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
