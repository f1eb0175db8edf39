/*
 * Logs a guest in by tapping the guest button on the login dialog, then has the game log out. It
 * checks that the stored user is cleared, that both the Google and Facebook sign-outs run, and
 * that a fresh login dialog appears.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutClearsUserSignsOutAndShowsLogin() throws Exception {
        Host.launch(true);
        Host.unity.login("Youxun");
        Host.idle();
        // Time of the login call, read before the tap, so the wait below measures the 2 s guard
        // from the call itself.
        long asked = System.currentTimeMillis();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.guest_login).performClick();
        assertNotNull(Host.awaitResult(4));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Neither sign-out may run at login, so the check at the end can only be met by the
        // logout.
        assertFalse(Host.logged("GoogleSignInClient", "signOut") || Host.logged("LoginManager", "logOut"));

        // Past the SDK's 2 s double-tap guard on login, as a player's logout comes.
        Host.idleUntil(() -> System.currentTimeMillis() - asked > 2000, 3000);
        Host.unity.logout("Youxun");
        assertNotNull(Host.awaitResult(8));
        // Stored user gone: empty in memory makes the getters read the stored preferences.
        assertEquals("", UserManager.getInstance().getUserId());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(Host.logged("GoogleSignInClient", "signOut") && Host.logged("LoginManager", "logOut"));
        Dialog login = ShadowDialog.getLatestDialog();
        // login != first proves that a new dialog was built and the earlier one was not reused.
        assertTrue(login instanceof MainLoginDialog && login.isShowing() && login != first);
    }
}
