/*
 * Checks how the SDK's requests handle bad tokens, through the user center's account info call. An
 * expired token gets a 401, one refresh follows, and the same request is sent again with the new
 * token. After the backend is reset the token is one it never gave; that gives a 402, and the
 * player sees the token-invalid toast.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welsatra.gamesdk.dialog.UserCenterDialog;
import com.welsatra.gamesdk.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {
    @Test
    public void expiredTokenIsRefreshedOnceAndUnknownTokenGivesTokenInvalid() throws Exception {
        Host.launch(true);
        BackendStandIn backend = StandIns.backend();
        String userId = Host.guestLogin().getString("sid");
        // Waits until the login report has been sent, so the token read next is the one in use.
        assertTrue(Host.idleUntil(() -> backend.requests("/api/login/report").size() == 1, 10000));

        // 401: one refresh, then the same request again with the new token.
        String expired = UserManager.getInstance().getUserToken();
        assertTrue(backend.expireToken(expired));
        Host.unity.binding("Youxun", "3");
        UserCenterDialog center = Host.showing(UserCenterDialog.class, 3000);
        assertTrue(Host.idleUntil(() -> Host.view(center, "tv_user_id") != null, 10000));
        assertEquals("ID:" + userId, Host.<TextView>view(center, "tv_user_id").getText().toString());
        assertEquals(1, backend.requests("/api/refresh/token").size());
        String fresh = UserManager.getInstance().getUserToken();
        assertNotEquals(expired, fresh);
        // The first account info request carried the expired token and the last one carried the
        // fresh token, so the request was repeated after the refresh.
        assertEquals(expired, backend.requests("/api/account/info").get(0).bearer());
        assertEquals(fresh, backend.lastRequest("/api/account/info").bearer());

        // 402 (a token the backend never gave): the player is told the token is invalid.
        Host.click(center, "user_center_close");
        StandIns.reset();
        // The condition is never true, so this always idles the full 2000 ms.
        Host.idleUntil(() -> false, 2000); // the SDK's user-center throttle
        Host.unity.binding("Youxun", "3");
        String invalid = Host.activity.getString(Host.id("raymond_token_invalid", "string"));
        assertTrue(Host.idleUntil(() -> invalid.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
