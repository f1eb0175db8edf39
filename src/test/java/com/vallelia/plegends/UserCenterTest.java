/*
 * Walks one guest through the user center that the game opens with binding 3. It covers a toast
 * before login, the guest view, binding Google and then Facebook through activity results, the
 * info view with the social logo, feedback with its checks, and switching account. The helpers
 * share two fields. open keeps the 2 s guard between openings using opened, answer returns a
 * sign-in result to activity, and assertInfo compares a view's logo bitmap and account fields.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welsatra.gamesdk.dialog.CommAlertDialog;
import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.dialog.UserCenterDialog;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.view.UserCenterFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;
import stubs.server.BackendStandIn;
import stubs.server.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * The launched activity; answer and assertInfo need it for the started intents and the
     * drawables.
     */
    private Activity activity;
    /**
     * Zero until the first open, so that open's wait ends at once.
     */
    private long opened;

    @Test
    public void userCenterShowsBindsHelpsAndSwitchesAccount() throws Exception {
        activity = Host.launch(true);
        // Before login no user center shows, so open returns null and only a toast appears.
        assertNull(open());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        Host.guestLogin();
        String id = UserManager.getInstance().getUserId();
        BackendStandIn.Account account = StandIns.backend().account(id);

        // A guest: the guest view, then the bind view binds Google and Facebook.
        UserCenterDialog center = open();
        assertEquals("2", StandIns.backend().lastRequest("/api/account/info").param("login_type"));
        // The tag of the container's last view tells which layout the center chose.
        assertEquals("raymond_layout_user_center_guest", container(center).getLastView().getTag());
        assertEquals("ID:" + id, text(center, R.id.tv_user_id));
        click(center, R.id.btn_bind_account);
        assertEquals("Bind", text(center, R.id.tv_bind_google));
        click(center, R.id.google_bind);
        // Answers the Google sign-in started by the tap with an ID token, which the backend then
        // saves as the account's googleId.
        answer(new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-5"));
        Host.idleUntil(() -> "Bound".equals(text(center, R.id.tv_bind_google)), 10000);
        assertEquals("Account bound successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("google-id-5", account.googleId);
        // After binding, the container's first child shows the Google logo with the account's name
        // and id.
        assertInfo(container(center).getChildAt(0), R.drawable.raymond_svg_google, account);
        click(center, R.id.facebook_bind);
        answer(new Intent().putExtra(CallbackManager.EXTRA_TOKEN, "facebook-id-5"));
        Host.idleUntil(() -> "Bound".equals(text(center, R.id.tv_bind_facebook)), 10000);
        assertEquals("facebook-id-5", account.facebookId);
        click(center, R.id.user_center_close);
        assertFalse(center.isShowing());

        // A social account: the info view; help sends feedback after checking email and text.
        UserCenterDialog center2 = open();
        // Opened again after both bindings, the center shows the info view, here with the Facebook
        // logo.
        assertEquals("raymond_layout_user_center_info", container(center2).getLastView().getTag());
        assertInfo(container(center2).getLastView(), R.drawable.raymond_svg_facebook, account);
        click(center2, R.id.user_center_help);
        // Each submit is checked in turn: a bad email and then empty text are refused by toast
        // before the third submit is sent.
        FeedbackTest.submit(center2, "player@", "Where is my sword?");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        FeedbackTest.submit(center2, "player@mail.example", "");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        FeedbackTest.submit(center2, "player@mail.example", "Where is my sword?");
        Host.idleUntil(() -> !center2.isShowing(), 10000);
        assertEquals("Feedback submitted, thank you", ShadowToast.getTextOfLatestToast());
        assertEquals("Where is my sword?", StandIns.backend().feedbacks().get(0).get("content"));

        // Switch account: confirm, every SDK dialog closes, the player is logged out, login shows.
        UserCenterDialog center3 = open();
        click(center3, R.id.btn_login_out);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommAlertDialog);
        click(confirm, R.id.btn_confirm);
        assertFalse(UserManager.getInstance().isLoggedIn());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof MainLoginDialog);
        // Of all dialogs shown from the SDK's package, only the new login dialog may still be
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass().getName().startsWith("com.welsatra.gamesdk")) {
                assertEquals(d == login, d.isShowing());
            }
        }
    }

    /** The game's binding("3"), past the user center's 2 s double-tap guard; waits for the account. */
    private UserCenterDialog open() {
        // Idles until more than 2000 ms have passed since the last open, for at most 3000 ms.
        Host.idleUntil(() -> System.currentTimeMillis() - opened > 2000, 3000);
        Host.unity.binding("Youxun", "3");
        Host.idle();
        // Stamped after the call, so the next open measures the guard from this one.
        opened = System.currentTimeMillis();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UserCenterDialog && d.isShowing()) {
                // Waits for the container's first child so callers see the filled view, then
                // returns the first showing center.
                Host.idleUntil(() -> container(d).getChildCount() > 0, 10000);
                return (UserCenterDialog) d;
            }
        }
        return null;
    }

    /**
     * Takes the next activity started for result, feeds data back to it as RESULT_OK, then idles
     * so the result is handled.
     */
    private void answer(Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        Host.idle();
    }

    private void assertInfo(View info, int logo, BackendStandIn.Account account) {
        // Compares pixels with sameAs, since the shown drawable and the one loaded here are
        // separate objects.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_platform_logo)).getDrawable();
        assertTrue(shown.getBitmap().sameAs(((BitmapDrawable) activity.getDrawable(logo)).getBitmap()));
        assertEquals(account.userName, ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("ID:" + account.userId, ((TextView) info.findViewById(R.id.tv_user_id)).getText().toString());
    }

    private static UserCenterFrameLayout container(Dialog dialog) {
        return dialog.findViewById(R.id.user_center_container);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Every click idles the main looper so that its effects are visible to the next assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Host.idle();
    }
}
