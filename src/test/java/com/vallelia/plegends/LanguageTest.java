package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void bindingLanguageSwitchesStringsOfLaterDialogs() throws Exception {
        Host.launch(true);
        assertEquals("Confirm", exitDialogConfirm());

        Host.unity.binding("Youxun", "Language-chinese");
        assertEquals("确定", exitDialogConfirm());
        Host.unity.binding("Youxun", "Language-klingon");
        assertEquals("确定", exitDialogConfirm());
        // Strings the SDK reads by name follow the same locale.
        Host.unity.pay("Youxun", "{\"buyNum\":1,\"coinNum\":60,\"price\":\"0.99\",\"productID\":\"gem60\","
                + "\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"orderID\":\"o1\",\"userID\":\"u1\","
                + "\"roleID\":\"r1\",\"roleLevel\":3,\"roleName\":\"Ann\",\"currency\":\"USD\",\"serverName\":\"S1\","
                + "\"serverID\":\"1\",\"extension\":\"\",\"vip\":\"0\"}");
        Host.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Host.unity.binding("Youxun", "Language-chinesetraditional");
        assertEquals("確定", exitDialogConfirm());
        Host.unity.binding("Youxun", "Language-english");
        assertEquals("Confirm", exitDialogConfirm());
    }

    /** Opens the exit dialog as the game does, reads its confirm button and closes it. */
    private static String exitDialogConfirm() {
        Host.idle();
        Host.unity.exit("Youxun");
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView confirm = Host.view(dialog, "btn_confirm");
        String text = confirm.getText().toString();
        dialog.dismiss();
        return text;
    }
}
