/*
 * Checks that play time is sent to the backend when the activity stops, timed on the looper clock
 * advanced by ShadowSystemClock. The first stop comes before any restart, so nothing is sent. A 7
 * s span from resume to stop is sent with the role's server and id and the role report's bearer
 * token. A last round with an expired token shows that the duration request leads to one token
 * refresh.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsatra.gamesdk.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

/** The SDK times play with System.currentTimeMillis; instrumented, it reads the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.welsatra.gamesdk.presenter", "com.welsatra.gamesdk.adapter"})
public class PlayTimeTest {
    @Test
    public void stoppingTheGameAfterFiveSecondsReportsPlayTime() throws Exception {
        Host.launch(true);
        Host.guestLogin();
        BackendStandIn backend = StandIns.backend();
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("enter_game", "role-1", ""));
        Host.idleUntil(() -> backend.roleReports().size() == 1, 10000);

        // These 5 s pass before any restart and resume, and the stop that follows sends no
        // duration.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Host.controller.pause().stop();
        Host.idle();
        assertTrue(backend.durations().isEmpty());

        Host.controller.restart().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        Host.controller.pause().stop();
        Host.idleUntil(() -> backend.durations().size() == 1, 10000);
        Map<String, String> d = backend.durations().get(0);
        // Only the 7 s after resume are counted, not the 12 s since the role report.
        assertEquals("7", d.get("duration"));
        assertEquals("101", d.get("server_id"));
        assertEquals("role-1", d.get("role_id"));
        assertEquals(backend.lastRequest("/api/role/report").bearer(),
                backend.lastRequest("/api/role/duration").params.get("token"));

        // The token in the report's query has expired: its 401 refreshes the token.
        assertTrue(backend.expireToken(UserManager.getInstance().getUserToken()));
        Host.controller.restart().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        Host.controller.pause().stop();
        assertTrue(Host.idleUntil(() -> backend.requests("/api/refresh/token").size() == 1, 10000));
    }
}
