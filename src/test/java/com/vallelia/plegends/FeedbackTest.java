/*
 * Checks the feedback dialog opened by the "Contact" binding after a guest login. submit fills
 * both fields, taps submit and idles. A bad email and empty text are refused locally, and valid
 * input is sent and closes the dialog with a thanks toast. The request carries the text
 * Base64-encoded and no role fields until the game reports a role. After that it carries the
 * reported server id, server name, role id and role name.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.welsatra.gamesdk.dialog.FeedbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import stubs.host.Host;
import stubs.server.ReceivedRequest;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Non-ASCII characters make sure the UTF-8 bytes survive the Base64 round trip checked below.
     */
    private static final String TEXT = "Mein Schwert ist weg – où est-il?";

    @Test
    public void feedbackIsCheckedAndSent() throws Exception {
        Host.launch(true);
        Host.guestLogin();

        Dialog feedback = open();
        submit(feedback, "player.mail.example", TEXT);
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        submit(feedback, "player@mail.example", "");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt produced a request.
        assertTrue(StandIns.backend().feedbacks().isEmpty());
        submit(feedback, "player@mail.example", TEXT);
        // The dialog closes only after the backend answers, hence the wait instead of a plain
        // idle.
        Host.idleUntil(() -> !feedback.isShowing(), 10000);
        assertEquals("Feedback submitted, thank you", ShadowToast.getTextOfLatestToast());
        ReceivedRequest sent = StandIns.backend().lastRequest("/api/user/feedback");
        // On the wire, content is the Base64 of the UTF-8 bytes, while feedbacks() below gives it
        // back decoded.
        assertEquals(Base64.getEncoder().encodeToString(TEXT.getBytes(StandardCharsets.UTF_8)), sent.param("content"));
        assertEquals("player@mail.example", sent.param("email"));
        // Without a reported role, role_id is absent entirely, not empty.
        assertNull(sent.param("role_id"));

        // Once the game has reported a role, feedback carries its server and role.
        Host.unity.submitGameData("Youxun", "{\"dataType\":\"enter_server\",\"level\":7,\"roleID\":\"r-77\","
                + "\"roleName\":\"Aria\",\"serverID\":3,\"serverName\":\"North\",\"expansion\":\"\","
                + "\"roleBalance\":\"0\",\"vipLevel\":\"0\",\"partyName\":\"\"}");
        // The role report must land first so the SDK has the server and role to attach.
        Host.idleUntil(() -> !StandIns.backend().roleReports().isEmpty(), 10000);
        Dialog again = open();
        submit(again, "player@mail.example", TEXT);
        Host.idleUntil(() -> !again.isShowing(), 10000);
        // Index 1, because the first accepted feedback above is entry 0.
        Map<String, String> got = StandIns.backend().feedbacks().get(1);
        assertEquals(TEXT, got.get("content"));
        // Numeric game data such as serverID 3 arrives as strings in the feedback fields.
        assertEquals("3 North r-77 Aria",
                got.get("server_id") + " " + got.get("server_name") + " " + got.get("role_id") + " " + got.get("role_name"));
    }

    /** The game's binding("Contact"). */
    private static Dialog open() {
        Host.unity.binding("Youxun", "Contact");
        Host.idle();
        // The binding shows its dialog only after the idle above, so this reads the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog && dialog.isShowing());
        return dialog;
    }

    static void submit(Dialog dialog, String email, String text) {
        ((TextView) dialog.findViewById(R.id.edt_email)).setText(email);
        ((TextView) dialog.findViewById(R.id.edt_feedback)).setText(text);
        dialog.findViewById(R.id.btn_submit).performClick();
        Host.idle();
    }
}
