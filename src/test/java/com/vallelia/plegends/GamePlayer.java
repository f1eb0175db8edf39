/*
 * Helpers for tests in this package. They list showing dialogs of a type, count results the game
 * received by code, drain activities the app started, and build submitGameData JSON. Apart from
 * started(), they only read what Robolectric and Host have collected since launch. started()
 * consumes the queue of started intents, so two calls in a row never see the same intent.
 */
package com.vallelia.plegends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

/** Steps the game and the player take in the tests of game data, notices, exit and play time. */
final class GamePlayer {
    /** What the game passes to pay for 60 gems. */
    static final String GEMS = "{\"buyNum\":1,\"coinNum\":60,\"price\":\"0.99\",\"productID\":\"gem60\","
            + "\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"orderID\":\"o1\",\"userID\":\"u1\","
            + "\"roleID\":\"r1\",\"roleLevel\":3,\"roleName\":\"Ann\",\"currency\":\"USD\",\"serverName\":\"S1\","
            + "\"serverID\":\"1\",\"extension\":\"\",\"vip\":\"0\"}";

    private GamePlayer() {
    }

    /** The shown dialogs of this class, oldest first. */
    static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> list = new ArrayList<>();
        // The shown list can still hold dismissed dialogs, hence the isShowing check; the order
        // follows that list.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                list.add(type.cast(d));
            }
        }
        return list;
    }

    /** How many results with this code the game has received. */
    static int count(int code) {
        int n = 0;
        for (JSONObject r : Host.received()) {
            // optInt gives 0 for a missing code, so such results never match a nonzero code.
            n += r.optInt("code") == code ? 1 : 0;
        }
        return n;
    }

    /** The activity the app started last since the previous call, or null. */
    static Intent started() {
        Intent last = null;
        // Each getNextStartedActivity call removes its intent, so this loop empties the queue and
        // keeps only the last one.
        for (Intent i; (i = shadowOf(Host.activity).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** What the game passes to submitGameData for its role on server 101. */
    static String gameData(String type, String roleId, String expansion) throws Exception {
        // Level 12, server 101 and party "Owls" are what GameDataTest expects in every report;
        // level and serverID go in as JSON numbers.
        return new JSONObject().put("dataType", type).put("level", 12).put("roleID", roleId)
                .put("roleName", "Aria").put("serverID", 101).put("serverName", "S101")
                .put("expansion", expansion).put("roleBalance", "0").put("vipLevel", "1")
                .put("partyName", "Owls").toString();
    }
}
