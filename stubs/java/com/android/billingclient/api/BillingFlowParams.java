// Stands in for Google Play Billing (com.android.billingclient.api): only what the SDK calls.
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.accountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.profileId = obfuscatedProfileId;
            return this;
        }

        /**
         * Returns the builder's own object, so setters called after build still change it; Play
         * Billing builds a new one.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
