package com.welsatra.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.welsatra.gamesdk.tools.ClickThrottle;
import com.welsatra.gamesdk.view.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.ReceivedRequest;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String[] KEYS = {"buyNum", "coinNum", "price", "productID", "productName",
            "productDesc", "orderID", "userID", "roleID", "roleLevel", "roleName", "currency",
            "serverName", "serverID", "extension", "vip"};

    @Test
    public void payGoesFromTheGameThroughTheStoreToTheBackend() throws Exception {
        Host.launch(true);
        BackendStandIn backend = StandIns.backend();

        // Before login: the not-signed-in toast, no order.
        Host.unity.pay("Youxun", payJson(null));
        Host.idle();
        assertEquals(string("raymond_no_sign_in"), ShadowToast.getTextOfLatestToast());

        Host.guestLogin();

        // A key missing: nothing is posted.
        ClickThrottle.clearThrottle("SDK_PAY");
        Host.unity.pay("Youxun", payJson("vip"));
        Host.idle();
        assertTrue(backend.requests("/api/order/create").isEmpty());

        // Unpaid: the order is made under the loading, the store's message reaches the game and the
        // backend hears of the cancel for the saved order.
        int loadings = loadings();
        Host.unity.pay("Youxun", payJson(null));
        JSONObject unpaid = Host.awaitResult(11);
        assertEquals(string("raymond_billing_unavailable"), unpaid.getString("expansion"));
        assertTrue(loadings() > loadings);
        BackendStandIn.Order cancelled = backend.orders().get(0);
        assertEquals("7001", cancelled.fields.get("cp_order_sn"));
        assertTrue(Host.idleUntil(() -> "cancelled".equals(cancelled.status), 5000));
        assertEquals(unpaid.getString("expansion"), cancelled.cancelMessage);

        // Paid, with a second pay at once that is ignored: verified, consumed, tracked, result 10.
        ClickThrottle.clearThrottle("SDK_PAY");
        BillingClient.approveNextPurchase();
        Host.unity.pay("Youxun", payJson(null));
        Host.unity.pay("Youxun", payJson(null));
        assertNotNull(Host.awaitResult(10));
        assertEquals(2, backend.orders().size());
        BackendStandIn.Order paid = backend.orders().get(1);
        assertEquals("paid", paid.status);
        assertEquals(paid.purchaseToken, backend.lastRequest("/google/payment").param("token"));
        assertTrue(owned().isEmpty());
        assertTrue(Host.logged("Adjust", "orderId=" + paid.orderSn));

        // The backend refuses the verification: result 11 at once, then OrderManager retries it
        // signed and consumes it when the server answers for that order.
        ClickThrottle.clearThrottle("SDK_PAY");
        backend.refuseNextPayment();
        BillingClient.approveNextPurchase();
        Host.unity.pay("Youxun", payJson(null));
        assertEquals("notify sdk server failed", Host.awaitResult(11).getString("expansion"));
        BackendStandIn.Order queued = backend.orders().get(2);
        assertTrue(Host.idleUntil(() -> "paid".equals(queued.status) && owned().isEmpty(), 5000));
        ReceivedRequest retry = backend.lastRequest("/google/payment");
        assertEquals(queued.orderSn, retry.params.get("raymond_game_sn"));
        assertEquals(queued.purchaseToken, retry.params.get("raymond_token"));
        assertNotNull(retry.params.get("raymond_signature"));
        assertEquals(3, backend.requests("/google/payment").size());
    }

    private static String payJson(String without) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : KEYS) {
            json.put(key, key.equals("buyNum") || key.equals("coinNum") || key.equals("roleLevel") ? (Object) 1 : "x");
        }
        json.put("productID", "com.vallelia.plegends.gem60");
        json.put("orderID", "7001");
        json.remove(without);
        return json.toString();
    }

    private static int loadings() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += dialog instanceof LoadingDialog ? 1 : 0;
        }
        return n;
    }

    /** Purchases the device's store holds not yet consumed. */
    private static List<?> owned() {
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, p) -> {
        }).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    private static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(Host.id(name, "string"));
    }
}
