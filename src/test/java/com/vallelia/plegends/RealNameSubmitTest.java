/*
 * Logs a guest in and works through the real-name dialog shown after login. An empty submit and an
 * identity number refused on the device send nothing. A valid number is stored by the server under
 * the request's openid and closes the dialog. A second login after the 2 s guard shows no dialog,
 * and no log line holds the name or number entered. loginAsGuest and realNameDialog are shared
 * with the other real-name tests.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.host.Host.click;
import static stubs.host.Host.type;

import android.app.Dialog;

import com.belsatec.tpsdktools.dialog.RealNameDialog;
import com.welsatra.gamesdk.dialog.MainLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.RealNameStandIn;
import stubs.server.StandIns;

/** A guest with no identity on record is asked for one after login, once. */
@RunWith(RobolectricTestRunner.class)
public class RealNameSubmitTest {
    @Test
    public void guestWithoutIdentitySubmitsOneAndIsNotAskedAgain() throws Exception {
        Host.launch(true);
        RealNameStandIn server = StandIns.realName();
        long firstLogin = System.currentTimeMillis();
        loginAsGuest();
        assertTrue("real-name dialog over the game", Host.idleUntil(() -> realNameDialog() != null, 10000));
        Dialog dialog = realNameDialog();
        // The openid from the server's first request, used later to read what was stored for this
        // player.
        String openid = server.requests().get(0).params.get("openid");

        click(dialog, "bt_submit");
        assertEquals("请输入正确的身份信息！", ShadowToast.getTextOfLatestToast());
        type(dialog, "act_name", "Li Lei");
        type(dialog, "et_id", "110105199003071238");
        click(dialog, "bt_submit");
        assertEquals("请输入正确的身份证！", ShadowToast.getTextOfLatestToast());
        // Still one request: both refusals were decided before anything was sent.
        assertEquals(1, server.requests().size());

        // Differs from the refused number only in its last character.
        type(dialog, "et_id", "110105199003071239");
        click(dialog, "bt_submit");
        assertTrue(Host.idleUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("110105199003071239", server.idcardOf(openid));
        assertEquals("Li Lei", server.nameOf(openid));
        // Over TLS, through a tunnel to the server's https port.
        assertFalse(StandIns.backend().requests(RealNameStandIn.HOST + ":443").isEmpty());

        // The SDK ignores a second login within 2 s of the first.
        Thread.sleep(Math.max(0, firstLogin + 2100 - System.currentTimeMillis()));
        Host.unity.login("Youxun");
        assertNotNull(Host.awaitResult(4));
        // Two "result received" lines mean the second login's answer has also arrived before the
        // dialog is checked.
        assertTrue(Host.idleUntil(() -> ShadowLog.getLogsForTag("ApiHelp").stream()
                .filter(l -> "result received".equals(l.msg)).count() == 2, 10000));
        assertNull(realNameDialog());
        // The identity the player gave is in no log line.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, String.valueOf(line.msg).matches("(?s).*(110105199003071239|Li Lei).*"));
        }
    }

    /** The game's login call, then the player's tap on the guest button. */
    static void loginAsGuest() {
        Host.unity.login("Youxun");
        // Waits up to 5 s for the login dialog before tapping its guest button.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MainLoginDialog, 5000);
        click(ShadowDialog.getLatestDialog(), "guest_login");
    }

    static Dialog realNameDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RealNameDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
