/*
 * Handles the server side of a payment. createOrder gets an order number for the game's pay info,
 * stores it in preferences under SDK_ORDER_SN and passes it to the view. After the store purchase,
 * notifyPurchase sends the purchase token and game order, and confirms only when the server echoes
 * the same order number. A mismatch or failed request adds the request to OrderManager and reports
 * failure. notifyCancel reads the stored number, so createOrder must run first for it to send a
 * real order.
 */
package com.welsatra.gamesdk.presenter;

import android.text.TextUtils;

import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.manager.OrderManager;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.ResponseCallback;
import com.welsatra.gamesdk.http.callback.SimpleResponseCallback;
import com.welsatra.gamesdk.open.SdkPayInfo;
import com.welsatra.gamesdk.pojo.OrderRequestPojo;
import com.welsatra.gamesdk.pojo.OrderResponsePojo;
import com.welsatra.gamesdk.presenter.base.BasePresenter;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;
import com.welsatra.gamesdk.view.PayView;

import java.util.HashMap;

public class OrderPresenter extends BasePresenter<PayView> {

    public void createOrder(SdkPayInfo payInfo) {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("game_server", payInfo.getGameServer());
        paras.put("role_id", payInfo.getRoleId());
        paras.put("role_name", payInfo.getRoleName());
        paras.put("goods_name", payInfo.getGoodsName());
        paras.put("sku_id", payInfo.getSkuId());
        paras.put("cp_order_sn", payInfo.getCpOrderSn());
        paras.put("ext", payInfo.getExt());
        HttpRequests.get(ApiUrls.createOrderUrl, paras, new ResponseCallback<OrderResponsePojo>(getView().getActivity(), true) {

            @Override
            public void onSuccess(HttpResult<OrderResponsePojo> httpResult) {
                OrderResponsePojo pojo = httpResult.getData();
                // TextUtils.isEmpty also covers null, so a successful response without an order
                // number is still an error.
                if (TextUtils.isEmpty(pojo.getOrder_sn())) {
                    getView().onError("game order is empty");
                } else {
                    // For the static test SKU, the order number is also stored under the SKU text
                    // as its key.
                    if ("android.test.purchased".equals(payInfo.getSkuId())) {
                        PreferencesHelper.getInstance().setString("android.test.purchased", pojo.getOrder_sn());
                    }
                    // Each new order overwrites the previous number, so notifyCancel always refers
                    // to the latest order.
                    PreferencesHelper.getInstance().setString("SDK_ORDER_SN", pojo.getOrder_sn());
                    getView().onOrderCreated(pojo.getOrder_sn());
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                getView().onError(e.getLocalizedMessage());
            }
        });
    }

    public void notifyPurchase(final OrderRequestPojo orderRequest) {
        HashMap<String, String> paras = new HashMap<>();
        paras.put("token", orderRequest.getGoogleToken());
        paras.put("game_sn", orderRequest.getGameOrder());
        paras.put("game_package_name", orderRequest.getPackageName());
        HttpRequests.get(ApiUrls.googlePaymentUrl, paras, new ResponseCallback<OrderResponsePojo>(getView().getActivity(), true) {

            @Override
            public void onSuccess(HttpResult<OrderResponsePojo> httpResult) {
                OrderResponsePojo pojo = httpResult.getData();
                if (TextUtils.isEmpty(pojo.getOrder_sn())) {
                    getView().onPurchaseFailed();
                } else {
                    // Example: local game order "A1" and server reply "A1" confirm the purchase; a
                    // reply of "B2" adds the request to OrderManager and reports failure.
                    if (pojo.getOrder_sn().equals(orderRequest.getGameOrder())) {
                        getView().onPurchaseConfirmed(orderRequest.getGoogleToken());
                        // Payment tracking is skipped when the server's money value is the text
                        // "-1".
                        if (!"-1".equals(pojo.getMoney())) {
                            AdjustTracker.trackPayment(pojo.getMoney(), pojo.getOrder_sn());
                        }
                    } else {
                        Logger.error("notifyPurchase--->服务端返回订单号与本地订单号不同");
                        OrderManager.getInstance().addOrder(orderRequest);
                        getView().onPurchaseFailed();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // The request is kept in OrderManager, just as on an order-number mismatch.
                OrderManager.getInstance().addOrder(orderRequest);
                getView().onPurchaseFailed();
            }
        });
    }

    public void notifyCancel(String message) {
        // Defaults to an empty string when no order was ever stored, and that empty value is sent
        // as game_sn.
        String gameOrderSn = PreferencesHelper.getInstance().getString("SDK_ORDER_SN", "");
        HashMap<String, String> paras = new HashMap<>();
        paras.put("game_sn", gameOrderSn);
        paras.put("message", message);
        // This callback takes no activity, and the result is only logged; the view is not
        // notified.
        HttpRequests.get(ApiUrls.cancelOrderUrl, paras, new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResult<String> httpResult) {
                Logger.debug("pay cancel notify success");
            }
        });
    }
}
