/*
 * Checks the survey flow. Entering the game with a role makes the SDK ask the backend about a
 * survey, and result 32 carries the survey link. Later question data, and also binding 4, open
 * that link in a view intent. A role without a survey gets result 31 with an empty link, and
 * asking then only shows a toast.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    @Test
    public void enterGameAsksForTheQuestionnaireAndQuestionOpensIt() throws Exception {
        Host.launch(true);
        Host.guestLogin();
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("enter_game", "role-survey-1", ""));
        JSONObject survey = Host.awaitResult(32);
        // The token in the link is the bearer token that the checkWrite request was sent with.
        String url = "https://survey.example/plegends/q1?game_id=1001&role_id=role-survey-1&server_id=101&token="
                + StandIns.backend().lastRequest("/api/questionnaire/checkWrite").bearer();
        assertEquals(url, survey.getString("expansion"));

        // Its result is ignored; the call is made before the question data so that the next
        // started() reflects that data.
        GamePlayer.started();
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("question", "role-survey-1", ""));
        Host.idle();
        Intent open = GamePlayer.started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(url, open.getDataString());
        Host.unity.binding("Youxun", "4");
        Host.idle();
        assertEquals(url, GamePlayer.started().getDataString());

        // A role without a survey: result 31, then "question" only says the survey is done.
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("enter_game", "role-2", ""));
        assertEquals("", Host.awaitResult(31).getString("expansion"));
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("question", "role-2", ""));
        Host.unity.binding("Youxun", "4");
        Host.idle();
        assertEquals("survey_completed", ShadowToast.getTextOfLatestToast());
        // No browser intent is started for a role that has no survey.
        assertNull(GamePlayer.started());
    }
}
