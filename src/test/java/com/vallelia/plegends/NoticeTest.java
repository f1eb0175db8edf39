/*
 * Checks the two notices shown after a guest login. Both NotificationDialogs appear in countdown
 * order, and each keeps its confirm button disabled, ignoring back, until its countdown ends; a
 * click then closes it. countsDownThenCloses drives the main looper's clock for one dialog, and
 * text reads a TextView by its resource name. The later dialog is handled first, as it is the one
 * on top.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.welsatra.gamesdk.dialog.NotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.util.List;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void loginNoticesShowSortedAndConfirmCountsDown() throws Exception {
        Host.launch(true);
        Host.guestLogin();
        Host.idleUntil(() -> GamePlayer.shown(NotificationDialog.class).size() == 2, 10000);
        List<NotificationDialog> notices = GamePlayer.shown(NotificationDialog.class);
        // Sorted by countdown: the 3 s notice first, the 5 s one shown over it.
        assertEquals("Welcome", text(notices.get(0), "tv_title"));
        assertEquals("Server maintenance", text(notices.get(1), "tv_title"));
        assertEquals("The servers rest on Tuesday from 02:00 to 04:00.",
                text(notices.get(1), "tv_notification_content"));

        countsDownThenCloses(notices.get(1), 5);
        countsDownThenCloses(notices.get(0), 3);
    }

    /**
     * Worked for seconds = 5: after focus the clock moves 3900 ms, 1.1 s short of the end, so the
     * label must read 1 or 2 s. The next 1100 ms reaches 5000 ms, and the label turns to plain
     * Confirm.
     */
    private static void countsDownThenCloses(NotificationDialog notice, int seconds) {
        TextView confirm = Host.view(notice, "btn_confirm");
        // The window gets focus, as on the phone when the dialog is on top.
        ((ShadowViewRootImpl) Shadow.extract(notice.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
        Host.idle();
        assertFalse(confirm.isEnabled());
        // A second short of the end it still counts (whole seconds, cut down) and cannot close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 - 1100));
        assertTrue(confirm.getText().toString().matches("Confirm\\([12]s\\)"));
        assertFalse(confirm.isEnabled());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Confirm", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertFalse(notice.isShowing());
    }

    /**
     * Looks the view up by resource name through Host.view and returns its current text.
     */
    private static String text(NotificationDialog notice, String idName) {
        return ((TextView) Host.view(notice, idName)).getText().toString();
    }
}
