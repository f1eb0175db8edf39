/*
 * Drives Google Play Billing for in-app products through one shared instance. connect builds the
 * client once and opens the connection; launchBilling looks the product up and opens the purchase
 * screen; the result arrives in purchasesUpdatedListener, which asks listeners whether to consume
 * and then calls consume, ending in onConsumeSuccess. With autoRecheck on, every successful
 * connect also runs queryPurchases. Any step started while not connected reports onError; any
 * non-OK answer from Google Play reports onFail. connect must have succeeded before launchBilling,
 * consume or queryPurchases can do anything.
 */
package com.welsatra.gamesdk.billing;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's one wrapper over Google Play Billing (in-app products). Listeners are kept by tag,
 * adding under a tag already used replaces that listener, and every listener hears each event.
 * A purchase carries the game order as obfuscated account id and the package as obfuscated
 * profile id, so both can be read back from it later.
 */
public class BillingManager {

    /**
     * Names the step an onFail or onError refers to: SETUP the connection, LAUNCH the product
     * lookup or purchase screen, PURCHASE the purchase update, CONSUME the consume call, QUERY the
     * re-check query.
     */
    public enum BillingError {
        SETUP, LAUNCH, PURCHASE, CONSUME, QUERY
    }

    private static final String TAG = "BillingManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BillingManager instance;
    /**
     * Both flags are static, so they apply to the single instance; autoRecheck is read when setup
     * finishes, not when connect is called.
     */
    private static boolean debug;
    private static boolean autoRecheck;

    /**
     * ConcurrentHashMap lets listeners be added or removed while a callback is looping over them
     * without a ConcurrentModificationException; the order listeners are called in is unspecified.
     */
    private final Map<String, BillingCallback> listeners = new ConcurrentHashMap<>();
    /**
     * Null until the first connect, so isReady is false before then.
     */
    private BillingClient billingClient;

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public static void setDebug(boolean debug) {
        BillingManager.debug = debug;
    }

    /**
     * When on, each successful connect queries the purchases not yet consumed and hands each one
     * to the listeners' onRecheck.
     */
    public static void setAutoRecheck(boolean autoRecheck) {
        BillingManager.autoRecheck = autoRecheck;
    }

    /**
     * Returns this so several listeners can be added in one chain.
     */
    public BillingManager addListener(String tag, BillingCallback callback) {
        listeners.put(tag, callback);
        return this;
    }

    public void removeListener(BillingCallback callback) {
        // Removes one entry holding this callback; a callback added under two tags stays
        // registered under the other.
        listeners.values().remove(callback);
    }

    public void connect(final Activity activity) {
        // The client is built only once and from the application context; later calls reuse it and
        // only start the connection again.
        if (billingClient == null) {
            // purchasesUpdatedListener is an instance field set during construction, so it is
            // already non-null here.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // A failed setup tells listeners onFail and skips onSetupSuccess and the
                    // re-check.
                    fail(BillingError.SETUP, billingResult, false);
                    return;
                }
                log("connected, auto recheck " + autoRecheck);
                // Listeners hear onSetupSuccess before the re-check runs, so its flag tells them
                // re-check events follow.
                for (BillingCallback listener : listeners.values()) {
                    listener.onSetupSuccess(autoRecheck);
                }
                if (autoRecheck) {
                    queryPurchases(activity);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("disconnected");
                for (BillingCallback listener : listeners.values()) {
                    listener.onBillingServiceDisconnected();
                }
            }
        });
    }

    /**
     * Looks the product up, then opens Google's purchase screen; the outcome reaches the
     * listeners as onPurchaseSuccess or onFail.
     */
    public void launchBilling(final Activity activity, final String sku, final String accountId, final String profileId) {
        // Not connected: listeners get onError(LAUNCH) and no lookup is made.
        if (!isReady()) {
            error(BillingError.LAUNCH, false);
            return;
        }
        // Asks for exactly one in-app product.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(BillingError.LAUNCH, billingResult, false);
                    return;
                }
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    // An empty lookup gets a built ITEM_UNAVAILABLE result, so listeners still
                    // receive onFail with a response code and a message naming the product.
                    fail(BillingError.LAUNCH, BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                            .setDebugMessage("no product " + sku)
                            .build(), false);
                    return;
                }
                // accountId and profileId go into the purchase, which is how they can be read back
                // from it later.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(profileId)
                        .build();
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                // OK here only means the purchase screen opened; the purchase itself is reported
                // later through purchasesUpdatedListener.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(BillingError.LAUNCH, result, false);
                }
            }
        });
    }

    public void consume(String tag, String purchaseToken) {
        // tag is used only in the log line; the result reaches listeners with recheck false.
        consume(tag, purchaseToken, false);
    }

    /**
     * Hands each purchase not yet consumed to the listeners' onRecheck.
     */
    public void queryPurchases(Activity activity) {
        // Re-check events carry true, so listeners can tell this onError apart from one during a
        // purchase.
        if (!isReady()) {
            error(BillingError.QUERY, true);
            return;
        }
        // Synchronous call returning the in-app purchases Google Play has recorded for this user
        // and not yet consumed.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getBillingResult().getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(BillingError.QUERY, result.getBillingResult(), true);
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            log("recheck " + purchase.getSku());
            boolean consumeNow = false;
            for (BillingCallback listener : listeners.values()) {
                // |= does not short-circuit, so every listener sees every purchase, and one true
                // from any listener is enough to consume it once.
                consumeNow |= listener.onRecheck(BillingClient.SkuType.INAPP, purchase, true);
            }
            if (consumeNow) {
                // Purchases consumed from the re-check are logged under TAG and keep recheck true
                // in their callbacks.
                consume(TAG, purchase.getPurchaseToken(), true);
            }
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
            // A non-OK code, such as a cancelled purchase screen, or a missing purchase list ends
            // as a single onFail(PURCHASE) and no listener sees a purchase.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                fail(BillingError.PURCHASE, billingResult, false);
                return;
            }
            for (Purchase purchase : purchases) {
                log("purchased " + purchase.getSku());
                boolean consumeNow = false;
                for (BillingCallback listener : listeners.values()) {
                    // Same rule as the re-check: every listener is asked, and any true consumes
                    // the purchase.
                    consumeNow |= listener.onPurchaseSuccess(purchase, false);
                }
                if (consumeNow) {
                    consume(TAG, purchase.getPurchaseToken(), false);
                }
            }
        }
    };

    /**
     * Consuming also acknowledges the purchase; recheck is carried through unchanged to
     * onConsumeSuccess or onFail.
     */
    private void consume(String tag, String purchaseToken, final boolean recheck) {
        if (!isReady()) {
            error(BillingError.CONSUME, recheck);
            return;
        }
        log(tag + " consumes " + purchaseToken);
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(BillingError.CONSUME, billingResult, recheck);
                    return;
                }
                for (BillingCallback listener : listeners.values()) {
                    // token is the one from Google Play's response, passed to every listener.
                    listener.onConsumeSuccess(token, recheck);
                }
            }
        });
    }

    private boolean isReady() {
        // Both checks are needed: the client may not exist yet, or may exist but be disconnected.
        return billingClient != null && billingClient.isReady();
    }

    private void fail(BillingError error, BillingResult result, boolean recheck) {
        // Logs the step and Google Play's code and message, then every listener gets the same
        // BillingResult.
        log(error + " failed, code " + result.getResponseCode() + ": " + result.getDebugMessage());
        for (BillingCallback listener : listeners.values()) {
            listener.onFail(error, result, recheck);
        }
    }

    private void error(BillingError error, boolean recheck) {
        // Used only when a step could not start, so there is no BillingResult to pass on.
        log(error + ": not connected to Google Play");
        for (BillingCallback listener : listeners.values()) {
            listener.onError(error, recheck);
        }
    }

    private static void log(String message) {
        // Nothing is logged unless setDebug(true) was called.
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
