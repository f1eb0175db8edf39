/*
 * Checks that a second login call from the game, made while a guest is already signed in, returns
 * the same user JSON as the first and opens no login dialog.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welsatra.gamesdk.dialog.MainLoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginAgainTest {
    @Test
    public void loginWhenLoggedInReportsTheUserAgainWithoutADialog() throws Exception {
        Host.launch(true);
        JSONObject first = Host.guestLogin();

        Host.idleUntil(() -> false, 2000); // the SDK's login throttle
        JSONObject again = GuestLoginTest.login(() -> Host.unity.login("Youxun"));
        // Comparing the string forms checks every field, since JSONObject has no value equality of
        // its own.
        assertEquals(first.toString(), again.toString());
        assertNull(Host.showing(MainLoginDialog.class, 0));
    }
}
