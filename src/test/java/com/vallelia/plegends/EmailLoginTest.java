/*
 * Drives email login end to end. First it creates an account directly through the SDK's
 * HttpClient, using the code the backend recorded for that email. Then it opens the main login
 * dialog through the game's login call and reaches the email dialog through its "lime_login"
 * button. The private login helper types into that dialog. A bad email and a short password are
 * refused at once with a toast, and a wrong password is refused by the backend. The right password
 * yields a result whose sid and token must equal the backend account's userId and gameUserToken,
 * and both dialogs must then be closed.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsatra.gamesdk.dialog.LimeLoginDialog;
import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.client.HttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    private static final String EMAIL = "player@mail.example";

    @Test
    public void emailLoginRefusesBadInputAndWrongPasswordThenLogsIn() throws Exception {
        Host.launch(true);
        BackendStandIn backend = StandIns.backend();
        // The account, signed up at the backend through its own API.
        Map<String, String> params = new HashMap<>();
        params.put("email", EMAIL);
        params.put("type", "1");
        // The same map serves both requests: sending the code makes the backend record one for
        // this email and type, and lastCode reads it back for the sign-up call below, which also
        // keeps type "1".
        HttpClient.getInstance().request(ApiUrls.sendCodeUrl, params, String.class);
        params.put("password", "secret1");
        params.put("code", backend.lastCode(EMAIL, 1));
        assertEquals(200, HttpClient.getInstance().request(ApiUrls.emailSignUpUrl, params, String.class).getErrno());

        Host.unity.login("Youxun");
        Host.click(Host.showing(MainLoginDialog.class, 3000), "lime_login");
        LimeLoginDialog lime = Host.showing(LimeLoginDialog.class, 3000);
        assertEquals(Host.activity.getString(Host.id("raymond_email_invalid", "string")), login(lime, "player@", "secret1"));
        assertEquals("The password must be 6 to 16 characters long", login(lime, EMAIL, "12345"));
        // The wrong password is judged by the backend, so its toast comes later; the helper's
        // immediate return would still be the previous toast, hence the wait on the next line.
        login(lime, EMAIL, "secret2");
        assertTrue(Host.idleUntil(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // GuestLoginTest.login runs the action, waits for result code 4 and parses its expansion
        // string, so the two asserts below compare backend fields with that JSON.
        JSONObject user = GuestLoginTest.login(() -> login(lime, EMAIL, "secret1"));
        assertEquals(backend.accountByEmail(EMAIL).userId, user.getString("sid"));
        assertEquals(backend.accountByEmail(EMAIL).gameUserToken, user.getString("token"));
        assertNull(Host.showing(LimeLoginDialog.class, 0));
        assertNull(Host.showing(MainLoginDialog.class, 0));
    }

    /** Fills in the email dialog and taps login; returns the latest toast. */
    private static String login(LimeLoginDialog dialog, String email, String password) {
        // Only toasts raised synchronously by the click show up in the return value; anything
        // posted after a network reply needs an idle wait by the caller.
        Host.type(dialog, "edt_email", email);
        Host.type(dialog, "edt_pwd", password);
        Host.click(dialog, "raymond_login_button");
        return ShadowToast.getTextOfLatestToast();
    }
}
