/*
 * Runs one in-app purchase for an SdkPayInfo. Opening the dialog registers a billing callback with
 * the BillingManager singleton under the key "PayDialog" and asks OrderPresenter to create an
 * order. The PayView methods then carry the flow onward: a created order id launches the billing
 * flow, a successful purchase is reported through the presenter, and a confirmed purchase is
 * consumed. Each end of the flow reports a finish or a failure to ListenerRegistry and closes the
 * dialog. Closing always unregisters the billing callback.
 */
package com.welsatra.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welsatra.gamesdk.ui.PresenterDialog;
import com.welsatra.gamesdk.billing.BillingManager;
import com.welsatra.gamesdk.open.SdkPayInfo;
import com.welsatra.gamesdk.pojo.OrderRequestPojo;
import com.welsatra.gamesdk.presenter.OrderPresenter;
import com.welsatra.gamesdk.state.ListenerRegistry;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.PayView;

public class PayDialog extends PresenterDialog<OrderPresenter> implements PayView {

    /**
     * Product to buy. It is set only by the two-argument constructor and read when the order is
     * created and when billing is launched.
     */
    private SdkPayInfo payInfo;

    /**
     * Created in initViews and kept so that dismiss can remove the same instance it registered.
     */
    private PayBillingListener billingListener;


    public PayDialog(@NonNull Context context) {
        super(context);
    }

    public PayDialog(@NonNull Context context, SdkPayInfo payInfo) {
        this(context);
        this.payInfo = payInfo;
        // A back press cancels the dialog, which on Android also dismisses it, so the listener is
        // still removed on that path.
        setCancelable(true);
    }

    @Override
    protected String getLayoutName() {
        return null;
    }

    @Override
    protected boolean useLoading() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Registration comes first so the callback is in place by the time onOrderCreated launches
        // billing.
        billingListener = new PayDialog.PayBillingListener();
        BillingManager.getInstance().addListener("PayDialog", billingListener);

        getPresenter().createOrder(payInfo);

    }

    @Override
    public void onPurchaseConfirmed(String orderNo) {
        // Consumes under the same key the listener was registered with, and only then tells the
        // game the payment finished.
        BillingManager.getInstance().consume("PayDialog", orderNo);
        ListenerRegistry.dispatchPayFinish();
        dismiss();
    }

    @Override
    public void onOrderCreated(String id) {
        // The loading view stays up while billing is open; onPurchaseSuccess hides it, and the
        // failure paths close the dialog instead.
        showLoading();
        // The new order id and UserSession's appVersion go to launchBilling along with the
        // product's sku.
        BillingManager.getInstance().launchBilling(activity, payInfo.getSkuId(), id, UserSession.getInstance().appVersion);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onError(String msg) {
        ListenerRegistry.dispatchPayFailed(msg);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every closing path in this class comes through here, so the billing callback is dropped
        // before the base dialog closes.
        BillingManager.getInstance().removeListener(billingListener);
        super.dismiss();
    }


    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }


    @Override
    public void onPurchaseFailed() {
        Log.e("PayDialog", "支付成功，但是补单失败");
        // The purchase went through but reporting it did not, so the game gets a failure even
        // though billing succeeded; nothing is consumed on this path.
        ListenerRegistry.dispatchPayFailed("notify sdk server failed");
        dismiss();
    }


    /**
     * Receives BillingManager events for as long as it stays registered, from initViews until
     * dismiss.
     */
    public class PayBillingListener extends com.welsatra.gamesdk.billing.BillingCallback {


        @Override
        public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isPending) {
            PayDialog.this.dismissLoading();
            OrderRequestPojo pojo = new OrderRequestPojo();
            // For the test sku the game order is read from preferences stored under the sku name.
            // If none is stored, it falls back to the current millisecond count as a string, and
            // the package name field takes UserSession's appVersion.
            if ("android.test.purchased".equals(purchase.getSku())) {
                String gameOrder = PreferencesHelper.getInstance().getString("android.test.purchased", System.currentTimeMillis() + "");
                pojo.setGameOrder(gameOrder);
                pojo.setPackageName(UserSession.getInstance().appVersion);
                pojo.setGoogleToken(purchase.getPurchaseToken());
            } else {
                pojo.setGameOrder(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                pojo.setPackageName(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                pojo.setGoogleToken(purchase.getPurchaseToken());
            }
            // The purchase is consumed only later, in onPurchaseConfirmed, not on this callback.
            PayDialog.this.getPresenter().notifyPurchase(pojo);
            return false;
        }

        @Override
        public void onConsumeSuccess(@NonNull String token, boolean success) {
            Logger.debug("PayDialog onConsumeSuccess---->" + token);
        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean success) {
            Logger.debug("PayDialog onAcknowledgePurchaseSuccess");
        }

        @Override
        public void onFail(@NonNull BillingManager.BillingError tag, BillingResult billingResult, boolean isUserCancel) {
            // Known response codes map to localized messages; any other code becomes raw text,
            // e.g. code 6 gives "tag: <tag>  code: 6".
            int code = billingResult.getResponseCode();
            String msg;
            switch (code) {
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    msg = ResourceUtils.getLocalizedString("raymond_net_connect_time_out");
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    msg = ResourceUtils.getLocalizedString("raymond_billing_unavailable");
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    msg = ResourceUtils.getLocalizedString("raymond_item_already_owned");
                    // An already owned item also triggers a purchase query from the dialog's
                    // activity, besides being reported as a failure.
                    BillingManager.getInstance().queryPurchases(PayDialog.this.activity);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    msg = ResourceUtils.getLocalizedString("raymond_item_unavailable");
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    msg = ResourceUtils.getLocalizedString("raymond_pay_cancel");
                    break;
                default:
                    msg = "tag: " + tag.toString() + "  code: " + billingResult.getResponseCode();
                    break;
            }
            Logger.error("PayDialog onFail--->" + msg);

            // The game and the presenter both hear the failure before the dialog closes.
            ListenerRegistry.dispatchPayFailed(msg);
            PayDialog.this.getPresenter().notifyCancel(msg);
            PayDialog.this.dismiss();
        }

        @Override
        public void onError(@NonNull BillingManager.BillingError tag, boolean isUserCancel) {
            Logger.error("PayDialog onError");
            // A billing connection error skips the presenter and only informs the game.
            ListenerRegistry.dispatchPayFailed("connect google failed");
            PayDialog.this.dismiss();
        }

    }

}
