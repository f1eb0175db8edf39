/*
 * Records an identity number for another openid, then submits the same number from a new guest's
 * real-name dialog. The server refuses it with a toast, the dialog stays open and nothing is
 * stored for this player. The back image then closes the dialog without sending another request.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StandIns;

/** An identity number on record for another openid is refused; the back button closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTakenTest {
    @Test
    public void identityOfAnotherAccountIsRefusedAndBackCloses() {
        Host.launch(true);
        StandIns.realName().record("other-player", "44030419851212004X", "Han Meimei");
        RealNameSubmitTest.loginAsGuest();
        assertTrue(Host.idleUntil(() -> RealNameSubmitTest.realNameDialog() != null, 10000));
        Dialog dialog = RealNameSubmitTest.realNameDialog();

        Host.type(dialog, "act_name", "Li Lei");
        Host.type(dialog, "et_id", "44030419851212004X");
        Host.click(dialog, "bt_submit");
        assertTrue(Host.idleUntil(() -> "身份证已经绑定其他帐号".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(dialog.isShowing());
        // The second request is the submit; its openid belongs to this guest, not to the one
        // recorded above.
        String openid = StandIns.realName().requests().get(1).params.get("openid");
        assertNull(StandIns.realName().idcardOf(openid));

        Host.click(dialog, "img_back");
        assertFalse(dialog.isShowing());
        // Closing with back sends nothing, so the count stays at the two requests made before.
        assertEquals(2, StandIns.realName().requests().size());
    }
}
