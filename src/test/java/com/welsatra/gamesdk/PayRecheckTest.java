/*
 * Leaves an approved but unverified purchase in the billing store before launch. It then checks
 * that the SDK, on connecting, sends the purchase to the payment verification endpoint with its
 * game order number, purchase token and package name. As the backend knows no such order, the
 * purchase stays unconsumed.
 */
package com.welsatra.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetailsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.ReceivedRequest;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PayRecheckTest {

    @Test
    public void anUnconsumedPurchaseFoundAtConnectGoesToOrderManager() throws Exception {
        // The device's store holds a purchase an earlier session never had verified.
        BillingClient store = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, p) -> {
        }).build();
        store.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(Collections.singletonList("com.vallelia.plegends.gem300")).build(), (r, details) -> {
            // The flow is launched inside the details callback, because it needs the details for
            // the product.
            BillingClient.approveNextPurchase();
            store.launchBillingFlow(null, BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                    .setObfuscatedAccountId("GS-earlier").setObfuscatedProfileId("com.vallelia.plegends").build());
        });
        // The token is read now so the verify request can be matched to this purchase.
        String token = store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).getPurchaseToken();

        Host.launch(true);
        BackendStandIn backend = StandIns.backend();
        assertTrue(Host.idleUntil(() -> backend.lastRequest("/google/payment") != null, 5000));
        ReceivedRequest verify = backend.lastRequest("/google/payment");
        assertEquals("GS-earlier", verify.params.get("raymond_game_sn"));
        assertEquals(token, verify.params.get("raymond_token"));
        assertEquals("com.vallelia.plegends", verify.params.get("raymond_game_package_name"));
        // The server knows no such order, so the purchase stays unconsumed for the next retry.
        Host.idle();
        assertEquals(1, store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size());
    }
}
