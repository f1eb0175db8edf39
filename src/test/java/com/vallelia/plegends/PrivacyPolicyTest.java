/*
 * Checks that after launch the SDK's privacy policy link ends with the game id 1001, the same id
 * that other requests send as game_id.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;

import com.welsatra.gamesdk.RaymondGameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    @Test
    public void privacyPolicyUrlCarriesTheGameId() {
        Host.launch(true);
        assertEquals("https://app.nimbusplay.example/privacy/policy/android/1001",
                RaymondGameSdk.getInstance().getPrivacyPolicyUrl());
    }
}
