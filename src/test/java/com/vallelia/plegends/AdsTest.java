/*
 * Launches the host with ads, asks one registered ad platform for an ad, plays it, and checks the
 * codes the game receives, in order. Calls for a name with no ad widget add nothing.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void getAdAndPlayReachTheAdWidgetAndTheGameGetsVideoCodes() {
        Host.launch(true);
        // Only messages after this index are compared, so codes sent during launch do not count.
        int before = Host.received().size();
        Host.unity.getAd("Youxun");
        Host.unity.play("Youxun");
        // A name without an ad widget is ignored.
        Host.unity.getAd("Nope");
        Host.unity.play("Nope");
        Host.idle();

        List<String> results = new ArrayList<>();
        for (JSONObject result : Host.received().subList(before, Host.received().size())) {
            // Each entry pairs code and platform, so both the order and the source of each code
            // are checked.
            results.add(result.optInt("code") + " " + result.optString("platform"));
        }
        // start load, finish load, will present, complete play, closed
        assertEquals("[18 Youxun, 19 Youxun, 24 Youxun, 22 Youxun, 21 Youxun]", results.toString());
    }
}
