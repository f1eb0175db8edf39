package com.welsatra.gamesdk.dialog;

import static com.welsatra.gamesdk.dialog.Player.*;
import static stubs.host.Host.click;
import static stubs.host.Host.type;
import static stubs.host.Host.view;
import static org.junit.Assert.*;

import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Test
    public void resetsTheForgottenPasswordByMail() throws Exception {
        Host.launch(true);
        String email = "forgetful@mail.example";
        // The player signed up once...
        Host.unity.login("Youxun");
        Host.idle();
        click(emailLogin(), "tv_register");
        LimeRegisterDialog reg = open(LimeRegisterDialog.class);
        type(reg, "edt_email", email);
        click(reg, "btn_get_verify_code");
        Host.idleUntil(() -> StandIns.backend().lastCode(email, 1) != null, 10000);
        type(reg, "edt_verify_code", StandIns.backend().lastCode(email, 1));
        type(reg, "edt_pwd", "oldpass1");
        type(reg, "edt_verify_pwd", "oldpass1");
        String userId = new JSONObject(Host.resultOf(4, () -> click(reg, "raymond_login_button"))
                .getString("expansion")).getString("sid");
        // ...and, logged out past the SDK's 2 s double-tap window, has forgotten the password.
        later(3);
        Host.unity.logout("Youxun");
        Host.idle();
        LimeLoginDialog login = emailLogin();
        click(login, "tv_forget_pwd");
        ForgetPasswordDialog forget = open(ForgetPasswordDialog.class);
        Button send = view(forget, "btn_get_verify_code");
        type(forget, "edt_email", email);
        click(forget, "btn_get_verify_code");
        Host.idleUntil(() -> !send.isEnabled(), 10000);
        assertEquals("3", StandIns.backend().lastRequest("/api/email/sendCode").param("type"));
        assertEquals("59 s", send.getText().toString());
        later(60);
        assertEquals("Send", send.getText().toString());
        assertTrue(send.isEnabled());

        type(forget, "edt_verify_code", StandIns.backend().lastCode(email, 3));
        click(forget, "btn_next");
        Host.idleUntil(() -> open(ResetPwdDialog.class) != null, 10000);
        ResetPwdDialog reset = open(ResetPwdDialog.class);
        assertFalse(forget.isShowing());
        click(reset, "iv_show_verify_pwd");
        assertEquals(HIDDEN, looks(reset, "edt_pwd", "iv_show_pwd"));
        assertEquals(SHOWN, looks(reset, "edt_verify_pwd", "iv_show_verify_pwd"));
        type(reset, "edt_pwd", "newpass1");
        type(reset, "edt_verify_pwd", "newpass2");
        assertEquals("The passwords do not match", tapForToast(reset, "btn_confirm"));
        type(reset, "edt_verify_pwd", "newpass1");
        assertEquals("Your password has been reset, please log in again", tapForToast(reset, "btn_confirm"));
        assertFalse(reset.isShowing());
        assertEquals("newpass1", StandIns.backend().accountByEmail(email).password);

        // The old password now fails; the new one logs in.
        type(login, "edt_email", email);
        type(login, "edt_pwd", "oldpass1");
        assertEquals("The password is wrong.", tapForToast(login, "raymond_login_button"));
        type(login, "edt_pwd", "newpass1");
        assertEquals(userId, new JSONObject(Host.resultOf(4, () -> click(login, "raymond_login_button"))
                .getString("expansion")).getString("sid"));
        assertFalse(login.isShowing());
    }
}
