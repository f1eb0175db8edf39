/*
 * Makes the real-name server unreachable before a guest login. It checks that a network error
 * toast shows, result 4 still reaches the game, no real-name dialog opens and the server records
 * no request.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StandIns;

/** With the real-name server out of reach the player is told and the game still gets its login. */
@RunWith(RobolectricTestRunner.class)
public class RealNameUnreachableTest {
    @Test
    public void unreachableServerToastsAndGameStillLogsIn() {
        Host.launch(true);
        StandIns.realName().setReachable(false);
        RealNameSubmitTest.loginAsGuest();

        assertTrue(Host.idleUntil(() -> "net error!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(GamePlayer.count(4) > 0);
        assertNull(RealNameSubmitTest.realNameDialog());
        // The connection fails before the server records any request.
        assertTrue(StandIns.realName().requests().isEmpty());
    }
}
