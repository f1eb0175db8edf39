// Stands in for Google Play Billing (com.android.billingclient.api): only what the SDK calls.
// Nothing is ever paid here: a purchase goes through only after a test has called
// approveNextPurchase(). Purchases are held in memory until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing, build throws when this was not called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // Purchases made and not yet consumed, shared by every client like the device's account.
    private static final List<Purchase> purchases = new ArrayList<>();
    private static int approvals;

    /**
     * Test hook: the next launchBillingFlow (one per call) ends in a purchase instead of the
     * unpaid answer.
     */
    public static void approveNextPurchase() {
        synchronized (purchases) {
            approvals++;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once, and the setup answer, always OK, arrives before this returns; Play
        // Billing binds to its service and answers later, and onBillingServiceDisconnected is
        // never called here.
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Every asked id gets details, with no check that the item exists; Play Billing leaves
        // unknown ids out.
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    /**
     * The flow "opens" at once (OK); its outcome goes to the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Nothing is shown and the activity is unused.
        String sku = params.skuDetails.sku;
        BillingResult outcome;
        List<Purchase> bought = null;
        synchronized (purchases) {
            if (owned(sku)) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "stand-in: " + sku + " is owned and not consumed");
            } else if (approvals > 0) {
                approvals--;
                Purchase purchase = new Purchase(sku, "token-" + UUID.randomUUID(),
                        params.accountId == null && params.profileId == null ? null : new AccountIdentifiers(params.accountId, params.profileId));
                purchases.add(purchase);
                bought = Collections.singletonList(purchase);
                outcome = result(BillingResponseCode.OK, "");
            } else {
                outcome = result(BillingResponseCode.BILLING_UNAVAILABLE, "stand-in: nothing was paid");
            }
        }
        listener.onPurchasesUpdated(outcome, bought);
        return result(BillingResponseCode.OK, "");
    }

    /**
     * The type is ignored: every held purchase is listed.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (purchases) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (purchases) {
            Iterator<Purchase> iterator = purchases.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPurchaseToken().equals(params.purchaseToken)) {
                    iterator.remove();
                    removed = true;
                    break;
                }
            }
        }
        responseListener.onConsumeResponse(removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "stand-in: no such purchase"), params.purchaseToken);
    }

    private static boolean owned(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
