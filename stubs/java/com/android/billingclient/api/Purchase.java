// Stands in for Google Play Billing (com.android.billingclient.api): only what the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    /**
     * Unlike the library's Purchase, which reads these from the purchase JSON and its signature,
     * this stub stores them as given.
     */
    Purchase(String sku, String purchaseToken, AccountIdentifiers accountIdentifiers) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Null when the purchase was launched without account or profile id.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
