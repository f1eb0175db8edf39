/*
 * Checks that the "Language-" binding switches the strings of dialogs opened afterwards. The exit
 * dialog's confirm button is read after each switch. An unknown language keeps the current one,
 * and a pay call made before login toasts in the current language too. Switching to Chinese,
 * traditional Chinese and back to English changes the text each time.
 */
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
        // An unknown language name leaves the previous choice, Chinese, in place.
        Host.unity.binding("Youxun", "Language-klingon");
        assertEquals("确定", exitDialogConfirm());
        // Strings the SDK reads by name follow the same locale.
        Host.unity.pay("Youxun", GamePlayer.GEMS);
        Host.idle();
        // Paying before login is refused with a toast that the SDK looks up by name, and it is
        // Chinese as well.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        Host.unity.binding("Youxun", "Language-chinesetraditional");
        assertEquals("確定", exitDialogConfirm());
        Host.unity.binding("Youxun", "Language-english");
        assertEquals("Confirm", exitDialogConfirm());
    }

    /** Opens the exit dialog as the game does, reads its confirm button and closes it. */
    private static String exitDialogConfirm() {
        // Idles before and after the exit call so earlier work is done and the dialog exists;
        // dismissing it means each call reads its own new dialog.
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
