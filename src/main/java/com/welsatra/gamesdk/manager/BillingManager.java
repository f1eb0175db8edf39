/*
 * Connects the SDK's Google Play billing client (com.welsatra.gamesdk.billing.BillingManager,
 * which shares this class's simple name) and turns its callbacks into server-side order handling.
 * startBilling turns on debug logging to follow Logger.enabled and enables automatic rechecks. It
 * then registers a BillingListener under the key "BillingManager" and connects. Each purchase
 * found by a recheck becomes an OrderRequestPojo handed to OrderManager, which retries server
 * verification. A successful consume removes that order again by its purchase token, and the other
 * callbacks only log.
 */
package com.welsatra.gamesdk.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welsatra.gamesdk.billing.BillingCallback;
import com.welsatra.gamesdk.pojo.OrderRequestPojo;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;

/**
 * Outer singleton whose only state is the listener created by the latest startBilling call.
 */
public class BillingManager {

       private static volatile BillingManager instance;
       private BillingListener billingListener;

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

       public void startBilling(Activity activity) {
              // Fully qualified because the billing client has the same simple name as this class.
              com.welsatra.gamesdk.billing.BillingManager.setDebug(Logger.enabled);
              com.welsatra.gamesdk.billing.BillingManager.setAutoRecheck(true);
              billingListener = new BillingListener();
              com.welsatra.gamesdk.billing.BillingManager.getInstance()
                      .addListener("BillingManager", billingListener)
                      .connect(activity);
       }

       /**
        * Static, so it holds no reference to the outer singleton.
        */
       public static class BillingListener extends BillingCallback {

           @Override
           public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean reConsume) {
               Logger.debug("onPurchaseSuccess---->" + purchase.getSku());
               return false;
           }

           @Override
           public void onSetupSuccess(boolean recall) {
               Logger.debug("google connection success");
           }

           @Override
           public boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean isReChecking) {
               Logger.debug("onRecheck---->" + purchase.getSku());
               OrderRequestPojo order = new OrderRequestPojo();
               // The static test SKU carries no account identifiers. Its game order comes from the
               // preference stored under the same key, or the current time in milliseconds if none
               // is stored, and the app version goes into the package-name field.
               if ("android.test.purchased".equals(purchase.getSku())) {
                   order.setGameOrder(PreferencesHelper.getInstance().getString("android.test.purchased", System.currentTimeMillis() + ""));
                   order.setPackageName(UserSession.getInstance().appVersion);
                   order.setGoogleToken(purchase.getPurchaseToken());
               } else {
                   AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                   order.setGameOrder(accountIdentifiers.getObfuscatedAccountId());
                   order.setPackageName(accountIdentifiers.getObfuscatedProfileId());
                   order.setGoogleToken(purchase.getPurchaseToken());
               }
               // OrderManager keys the order by its game order and tries server replenishment
               // right away.
               OrderManager.getInstance().addOrder(order);
               return false;
           }

           @Override
           public void onBillingServiceDisconnected() {
               Log.e("GoogleBillingManager", "onBillingServiceDisconnected");
           }

           @Override
           public void onConsumeSuccess(@NonNull String purchaseToken, boolean reConsume) {
               Logger.debug("onConsumeSuccess");
               // Matches the pending order by Google token, not by game order, since the token is
               // all this callback receives.
               OrderManager.getInstance().removeOrder(purchaseToken);
           }

           @Override
           public void onAcknowledgePurchaseSuccess(boolean reAcknowledge) {
               Logger.debug("onAcknowledgePurchaseSuccess");
           }

           @Override
           public void onFail(@NonNull com.welsatra.gamesdk.billing.BillingManager.BillingError error, BillingResult result, boolean recheck) {
               Log.e("GoogleBillingManager", String.format("code--->%s,    message--->%s", result.getResponseCode(), result.getDebugMessage()));
           }

           @Override
           public void onError(@NonNull com.welsatra.gamesdk.billing.BillingManager.BillingError error, boolean recheck) {
               Log.e("GoogleBillingManager", "onError--->" + error.toString());
           }


       }

}
