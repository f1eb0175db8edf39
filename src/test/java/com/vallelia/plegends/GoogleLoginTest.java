/*
 * Checks Google sign-in from the main login dialog. First the device is rotated, and the running
 * activity must stay the same instance and still report its one platform. A cancelled sign-in
 * leaves the dialog open with a cancel toast. An id token leads to result code 4, an account
 * holding that Google id, login type 3 and a closed dialog. A final idle confirms that exactly one
 * login result and one sign-in request came out.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    @Test
    public void googleSignInLogsInThroughBackend() throws Exception {
        Activity activity = Host.launch(true);
        // A rotation reaches the running activity; nothing is made or registered again.
        RuntimeEnvironment.setQualifiers("+land");
        // With the "+land" qualifier this delivers a configuration change; assertSame shows the
        // activity was not recreated.
        Host.controller.configurationChange();
        assertSame(activity, Host.controller.get());
        assertEquals("{\"platform1\":\"Youxun\"}", Host.unity.getAllPlatforms());
        Host.unity.login("Youxun");
        Host.idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof MainLoginDialog);

        // The player cancels Google's screen: the cancel text, and the login dialog stays.
        Intent signIn = Host.signIn(login, R.id.google_sign_in_button);
        // The action shows the button started Google's sign-in flow.
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        Host.idle();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        signIn = Host.signIn(login, R.id.google_sign_in_button);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-1"));
        // The sid in the result's expansion picks the account holding the Google id token.
        JSONObject login4 = new JSONObject(Host.awaitResult(4).getString("expansion"));
        assertEquals("google-id-1", StandIns.backend().account(login4.getString("sid")).googleId);
        // Type 3 marks a Google login; FacebookLoginTest expects 4 for Facebook.
        assertEquals(3, UserManager.getInstance().getLoginType());
        assertFalse(login.isShowing());
        // One more idle gives any duplicate result or request time to appear before both are
        // counted.
        Host.idle();
        assertEquals(1, GamePlayer.count(4));
        assertEquals(1, StandIns.backend().requests("/api/google/signIn").size());
    }
}
