/*
 * Keeps Google purchases awaiting server confirmation and keeps resending them. Orders sit in a
 * concurrent map keyed by game order. A single-thread scheduler runs RetryTask at once and then
 * two minutes after each run ends. addOrder queues an extra immediate run on that same thread, so
 * runs never overlap. Each attempt posts the signed token, game order and package name to the
 * Google payment URL. On success it reports revenue to Adjust and consumes the purchase.
 * BillingListener.onConsumeSuccess then calls removeOrder with the token.
 */
package com.welsatra.gamesdk.manager;

import android.text.TextUtils;

import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.client.HttpClient;
import com.welsatra.gamesdk.pojo.OrderRequestPojo;
import com.welsatra.gamesdk.pojo.OrderResponsePojo;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.SignUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OrderManager {

    private static volatile OrderManager instance;
    private ConcurrentHashMap<String, OrderRequestPojo> pendingOrders;
    private ScheduledExecutorService scheduler;

    private void init() {
        pendingOrders = new ConcurrentHashMap<>(8);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new RetryTask(), 0, 2, TimeUnit.MINUTES);
    }

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                    instance.init();
                }
            }
        }
        return instance;
    }

    private void replenishOrder(OrderRequestPojo order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("raymond_token", order.getGoogleToken());
        params.put("raymond_game_sn", order.getGameOrder());
        params.put("raymond_game_package_name", order.getPackageName());
        SignUtils.buildSignedParams(params);
        HttpResult result = HttpClient.getInstance().request(ApiUrls.googlePaymentUrl, params, OrderResponsePojo.class);
        // Only errno 200 counts as success; a null result or any other errno is logged, and the
        // order is left to the retry counter.
        if (result != null && result.getErrno() == 200) {
            OrderResponsePojo responsePojo = (OrderResponsePojo) result.getData();
            if (responsePojo != null) {
                String money = responsePojo.getMoney();
                String orderSn = responsePojo.getOrder_sn();
                // A money value of "-1" skips the Adjust payment event but still goes on to
                // consume.
                if (!"-1".equals(money)) {
                    AdjustTracker.trackPayment(money, orderSn);
                }
                // The server's order_sn is looked up among the game-order keys, so consume runs
                // only when it equals the game order that was queued.
                OrderRequestPojo p = pendingOrders.get(orderSn);
                if (p != null) {
                    Logger.debug("服务器补单成功-->" + order.getGameOrder());
                    com.welsatra.gamesdk.billing.BillingManager.getInstance().consume("OrderManager", p.getGoogleToken());
                }
            }
        } else {
            Logger.debug("服务器补单失败-->" + result);
        }
    }

    // 加入待补单列表并立即执行一次补单
    public void addOrder(OrderRequestPojo paymentPojo) {
        // A second order with the same game order replaces the first.
        pendingOrders.put(paymentPojo.getGameOrder(), paymentPojo);
        scheduler.schedule(new RetryTask(), 0, TimeUnit.SECONDS);
    }

    public void removeOrder(String token) {
        // An empty key means no order holds this token, and nothing is removed; every stored order
        // needs a non-null Google token, since equals is called on it.
        String orderKey = "";
        Iterator<Map.Entry<String, OrderRequestPojo>> iterator = pendingOrders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, OrderRequestPojo> entry = iterator.next();
            if (entry.getValue().getGoogleToken().equals(token)) {
                orderKey = entry.getKey();
                break;
            }
        }
        if (!TextUtils.isEmpty(orderKey)) {
            pendingOrders.remove(orderKey);
        }
    }

    class RetryTask implements Runnable {

        @Override
        public void run() {
            if (pendingOrders.size() > 0) {
                Iterator<Map.Entry<String, OrderRequestPojo>> iterator = pendingOrders.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, OrderRequestPojo> entry = iterator.next();
                    String key = entry.getKey();
                    OrderRequestPojo value = entry.getValue();
                    // decrementAndGet counts attempts down for each order; once it falls below
                    // zero the order leaves the map but still gets this final attempt.
                    // ConcurrentHashMap allows removal while iterating.
                    int state = value.decrementAndGet();
                    if (state < 0) {
                        pendingOrders.remove(key);
                    }
                    replenishOrder(value);
                }
            }
        }
    }

}
