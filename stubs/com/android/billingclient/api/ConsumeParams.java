// Stand-in for Google Play Billing Library 2.x/3.x: com.android.billingclient.api.ConsumeParams.
package com.android.billingclient.api;

/**
 * Names the purchase token to consume and the payload the caller sends with it.
 */
public final class ConsumeParams {

    private String purchaseToken;
    private String developerPayload;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Collects the token and payload. */
    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
