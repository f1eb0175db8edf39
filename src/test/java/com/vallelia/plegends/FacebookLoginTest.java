/*
 * Drives the Facebook button of the main login dialog through three answers from the login screen:
 * a cancel, a timed-out error and a token. Host.signIn clicks the button and returns the intent
 * the SDK started, and receiveResult feeds each answer back to the activity. Only the token answer
 * reaches the backend. It ends with result code 4, whose expansion sid names an account holding
 * that Facebook id, and it closes the dialog.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    @Test
    public void facebookLoginLogsInThroughBackend() throws Exception {
        Activity activity = Host.launch(true);
        Host.unity.login("Youxun");
        Host.idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof MainLoginDialog);

        // The player cancels the social login screen: the cancel text, and the login dialog stays.
        Intent signIn = Host.signIn(login, R.id.facebook_login);
        // The started intent must carry the login manager's action, which shows the button opened
        // the Facebook flow.
        assertEquals(LoginManager.ACTION_LOGIN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        Host.idle();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        // A timed-out login tells the player so.
        shadowOf(activity).receiveResult(Host.signIn(login, R.id.facebook_login), Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "net::ERR_TIMED_OUT"));
        Host.idle();
        // The raw error string from the extra is not shown; the player sees this readable text
        // instead.
        assertEquals("Network connection timed out, please try again", ShadowToast.getTextOfLatestToast());

        signIn = Host.signIn(login, R.id.facebook_login);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_TOKEN, "facebook-id-1"));
        // awaitResult(4) returns the game's login result; its expansion is a JSON string whose sid
        // finds the account the backend created for the token.
        JSONObject login4 = new JSONObject(Host.awaitResult(4).getString("expansion"));
        assertEquals("facebook-id-1", StandIns.backend().account(login4.getString("sid")).facebookId);
        // Login type 4 marks this login; GoogleLoginTest expects 3 for Google.
        assertEquals(4, UserManager.getInstance().getLoginType());
        assertFalse(login.isShowing());
    }
}
