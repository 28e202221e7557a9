// Stand-in for Google Play Billing Library 2.x/3.x: com.android.billingclient.api.BillingClient
// (only the constants the app reads). Not the library's code.
package com.android.billingclient.api;

/**
 * Holds the product types, result codes and feature names that billing callers compare with.
 * The client itself is {@link GPBillingClientImplFixed}.
 */
public abstract class BillingClient {

    /** Product types as Play names them. */
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Result codes carried by {@link BillingResult}. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    /** Features that can be asked for with isFeatureSupported. */
    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }
}
