/*
 * Checks guest login and its reuse. The first login creates the backend's only account and returns
 * its id and token. An expired token makes a role report fail until the SDK refreshes the token
 * and retries. After logging out, a second guest login returns the same JSON without a new sign-in
 * request. The login report then carries a refreshed token equal to the SDK's current one, and
 * later role reports keep the same user id.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Test
    public void guestLogsInThenComesBackFromTheGuestFile() throws Exception {
        Host.launch(true);
        BackendStandIn backend = StandIns.backend();

        JSONObject guest = Host.guestLogin();
        // The first and only account at the backend is the guest's.
        BackendStandIn.Account account = backend.accounts().get(0);
        assertEquals("googleplay", guest.getString("channel"));
        assertEquals("Youxun", guest.getString("platform"));
        assertEquals(account.userId, guest.getString("sid"));
        assertEquals(account.gameUserToken, guest.getString("token"));
        assertNull(Host.showing(MainLoginDialog.class, 0));

        // The token expires: a role report is refused, refreshed and sent again.
        String first = UserManager.getInstance().getUserToken();
        // expireToken tells whether the token was known; the next report then fails, and the count
        // reaches 1 only through the refresh and retry.
        assertTrue(backend.expireToken(first));
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("create_role", "role-1", ""));
        assertTrue(Host.idleUntil(() -> backend.roleReports().size() == 1, 10000));

        // The SDK's login throttle lets a login through 2 s after the last one. The logout opens
        // the login dialog again; the guest comes back from the guest file, not from the backend.
        Host.idleUntil(() -> false, 2000);
        Host.unity.logout("Youxun");
        JSONObject again = login(() -> Host.click(Host.showing(MainLoginDialog.class, 3000), "guest_login"));
        assertEquals(guest.toString(), again.toString());
        // Still one guest sign-in request: the second login was served without the backend's
        // sign-in.
        assertEquals(1, backend.requests("/api/guest/signIn").size());
        // The guest file keeps the first token: the backend refreshes it for the login report and role.
        assertTrue(Host.idleUntil(() -> {
            // bearer() is the token the latest login report sent.
            String sent = backend.lastRequest("/api/login/report").bearer();
            return !sent.equals(first) && sent.equals(UserManager.getInstance().getUserToken());
        }, 10000));
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("create_role", "role-2", ""));
        assertTrue(Host.idleUntil(() -> backend.roleReports().size() == 2, 10000));
        // The second role report still names the first account's user id.
        assertEquals(account.userId, backend.roleReports().get(1).get("user_id"));
    }

    static JSONObject login(Runnable action) throws Exception {
        // Also used by EmailLoginTest: it runs the action, waits for result code 4 and parses the
        // expansion string as JSON.
        return new JSONObject(Host.resultOf(4, action).getString("expansion"));
    }
}
