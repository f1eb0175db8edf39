// Stands in for Google Play Billing (com.android.billingclient.api): only what the SDK calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
