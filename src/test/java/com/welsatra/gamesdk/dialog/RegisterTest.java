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
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void signsUpWithTheMailedCodeAndLogsIn() throws Exception {
        Host.launch(true);
        Host.unity.login("Youxun");
        Host.idle();
        click(emailLogin(), "tv_register");
        LimeRegisterDialog reg = open(LimeRegisterDialog.class);
        Button send = view(reg, "btn_get_verify_code");
        String email = "new.player@mail.example";

        // A sign-up code is mailed and the button counts down 60 seconds.
        type(reg, "edt_email", email);
        click(reg, "btn_get_verify_code");
        Host.idleUntil(() -> !send.isEnabled(), 10000);
        assertEquals("1", StandIns.backend().lastRequest("/api/email/sendCode").param("type"));
        String code = StandIns.backend().lastCode(email, 1);
        assertEquals("59 s", send.getText().toString());
        later(58);
        assertEquals("1 s", send.getText().toString());
        assertFalse(send.isEnabled());
        later(2);
        assertEquals("Send", send.getText().toString());
        assertTrue(send.isEnabled());

        // The checks in order: each field put right lets the next one be refused.
        type(reg, "edt_email", "new.player");
        assertEquals("Please enter a valid email address", tapForToast(reg, "raymond_login_button"));
        type(reg, "edt_email", email);
        type(reg, "edt_verify_code", code.substring(1));
        assertEquals("Please enter the 4-digit verification code", tapForToast(reg, "raymond_login_button"));
        type(reg, "edt_verify_code", code);
        type(reg, "edt_pwd", "12345");
        assertEquals("The password must be 6 to 16 characters long", tapForToast(reg, "raymond_login_button"));
        type(reg, "edt_pwd", "secret1");
        type(reg, "edt_verify_pwd", "Secret1");
        assertEquals("The passwords do not match", tapForToast(reg, "raymond_login_button"));
        assertTrue(StandIns.backend().requests("/api/email/signUp").isEmpty());

        // With the mailed code the player signs up and is logged in as a new player.
        type(reg, "edt_verify_pwd", "secret1");
        JSONObject result = Host.resultOf(4,
                () -> assertEquals("Sign-up successful", tapForToast(reg, "raymond_login_button")));
        BackendStandIn.Account account = StandIns.backend().accountByEmail(email);
        assertEquals("secret1", account.password);
        assertEquals(account.userId, new JSONObject(result.getString("expansion")).getString("sid"));
        assertTrue(Host.logged("Adjust", "token=reg001, callbackParameters={user_id=" + account.userId + "}"));
        assertFalse(reg.isShowing());
    }
}
