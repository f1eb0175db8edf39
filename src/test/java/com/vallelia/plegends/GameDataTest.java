/*
 * Checks role reports and tutorial tracking after a guest login. Five game data types for one role
 * must give five reports with the same server, role, level and union, and with type codes 1 to 5
 * once each. A JSON without serverName still reports the fields that come before it. Tutorial data
 * is reported to Adjust only for the expansion value 22101, which is checked through the Adjust
 * log tag.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    @Test
    public void gameDataReportsTheRoleAndTutorialTracksNewPlayer() throws Exception {
        Host.launch(true);
        Host.guestLogin();
        BackendStandIn backend = StandIns.backend();
        String[] types = {"enter_server", "create_role", "level_up", "join_guild", "enter_game"};
        // The reports may arrive in any order, so the collected types are sorted before comparing.
        for (String type : types) {
            Host.unity.submitGameData("Youxun", GamePlayer.gameData(type, "role-1", ""));
        }
        Host.idleUntil(() -> backend.roleReports().size() == 5, 10000);
        List<String> reported = new ArrayList<>();
        for (Map<String, String> r : backend.roleReports()) {
            assertEquals("101", r.get("server_id"));
            assertEquals("role-1", r.get("role_id"));
            assertEquals("12", r.get("role_level"));
            assertEquals("Owls", r.get("union"));
            // type is the numeric code of dataType; the sorted list proves each of the five names
            // maps to a different code from 1 to 5.
            reported.add(r.get("type"));
        }
        reported.sort(null);
        assertEquals("[1, 2, 3, 4, 5]", reported.toString());

        // serverName is missing: the fields read before it are still reported.
        Host.unity.submitGameData("Youxun",
                "{\"dataType\":\"level_up\",\"level\":13,\"roleID\":\"role-2\",\"roleName\":\"Bo\",\"serverID\":102}");
        Host.idleUntil(() -> backend.roleReports().size() == 6, 10000);
        Map<String, String> partial = backend.roleReports().get(5);
        // Worked result: level_up gives type 3, and a missing serverName leaves server_name empty,
        // not "null", hence the trailing space.
        assertEquals("3 13 role-2 Bo 102 ", partial.get("type") + " " + partial.get("role_level") + " "
                + partial.get("role_id") + " " + partial.get("role_name") + " " + partial.get("server_id") + " "
                + partial.get("server_name"));

        // Adjust log lines counted before, so only events from the two tutorial reports are
        // measured.
        int events = ShadowLog.getLogsForTag("Adjust").size();
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("tutorial", "role-1", "22102"));
        Host.idle();
        // Expansion 22102 tracks nothing.
        assertEquals(events, ShadowLog.getLogsForTag("Adjust").size());
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("tutorial", "role-1", "22101"));
        Host.idle();
        assertEquals(events + 1, ShadowLog.getLogsForTag("Adjust").size());
        // The one event from 22101 uses token new001 and the logged-in user's id as a callback
        // parameter.
        assertEquals("trackEvent AdjustEvent{token=new001, callbackParameters={user_id=100001}}",
                ShadowLog.getLogsForTag("Adjust").get(events).msg);
    }
}
