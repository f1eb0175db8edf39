package com.welsatra.gamesdk.dialog;

import static com.welsatra.gamesdk.dialog.Player.*;
import static stubs.host.Host.click;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShowPasswordTest {
    @Test
    public void eyeIconsShowAndHideEachPassword() throws Exception {
        Host.launch(true);
        Host.unity.login("Youxun");
        Host.idle();
        LimeLoginDialog login = emailLogin();
        click(login, "iv_show_pwd");
        assertEquals(SHOWN, looks(login, "edt_pwd", "iv_show_pwd"));

        click(login, "tv_register");
        LimeRegisterDialog reg = open(LimeRegisterDialog.class);
        assertEquals(HIDDEN, looks(reg, "edt_pwd", "iv_show_pwd"));
        click(reg, "iv_show_pwd");
        assertEquals(SHOWN, looks(reg, "edt_pwd", "iv_show_pwd"));
        assertEquals(HIDDEN, looks(reg, "edt_verify_pwd", "iv_show_verify_pwd"));
        click(reg, "iv_show_verify_pwd");
        assertEquals(SHOWN, looks(reg, "edt_verify_pwd", "iv_show_verify_pwd"));
        click(reg, "iv_show_pwd");
        assertEquals(HIDDEN, looks(reg, "edt_pwd", "iv_show_pwd"));
        assertEquals(SHOWN, looks(reg, "edt_verify_pwd", "iv_show_verify_pwd"));
        click(reg, "iv_show_verify_pwd");
        assertEquals(HIDDEN, looks(reg, "edt_verify_pwd", "iv_show_verify_pwd"));
    }
}
