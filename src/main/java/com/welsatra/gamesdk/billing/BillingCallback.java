/*
 * Base class for BillingManager listeners: setup, disconnect and recheck events have default
 * no-ops, while purchase, consume, acknowledge, failure and error events must be implemented. The
 * booleans returned by onPurchaseSuccess and onRecheck are the only way a listener steers
 * BillingManager, deciding whether the purchase is consumed.
 */
package com.welsatra.gamesdk.billing;

import android.support.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Events of {@link BillingManager}; every registered listener hears each of them. The boolean
 * each event carries is true when the event belongs to the re-check of purchases not yet
 * consumed.
 */
public abstract class BillingCallback {

    /**
     * Connected to Google Play; recheck is true when the re-check follows at once.
     */
    public void onSetupSuccess(boolean recheck) {
    }

    public void onBillingServiceDisconnected() {
    }

    /**
     * A purchase just made. Returning true has BillingManager consume it at once.
     */
    public abstract boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean recheck);

    /**
     * A purchase not yet consumed, found by the re-check. Returning true has BillingManager
     * consume it at once.
     */
    public boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean recheck) {
        // By default a purchase found on re-check is left unconsumed, so it is offered again on
        // every later re-check until some listener returns true.
        return false;
    }

    /**
     * purchaseToken is the token Google Play returns with the consume response.
     */
    public abstract void onConsumeSuccess(@NonNull String purchaseToken, boolean recheck);

    /**
     * BillingManager consumes purchases (which acknowledges them) and never acknowledges on its
     * own, so this is not called.
     */
    public abstract void onAcknowledgePurchaseSuccess(boolean recheck);

    /**
     * Google Play answered the step named by error with a non-OK result.
     */
    public abstract void onFail(@NonNull BillingManager.BillingError error, BillingResult result, boolean recheck);

    /**
     * The step named by error could not start: not connected to Google Play.
     */
    public abstract void onError(@NonNull BillingManager.BillingError error, boolean recheck);
}
