// Stand-in for Google Play Billing Library 2.x/3.x: com.android.billingclient.api.BillingFlowParams.
package com.android.billingclient.api;

/**
 * What a purchase flow is started for: the product details and the optional old product,
 * account and developer ids.
 */
public final class BillingFlowParams {

    private SkuDetails skuDetails;
    private String oldSku;
    private String accountId;
    private String developerId;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getSku() {
        return skuDetails == null ? null : skuDetails.getSku();
    }

    public String getOldSku() {
        return oldSku;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Collects the flow's parameters. */
    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setDeveloperId(String developerId) {
            params.developerId = developerId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
