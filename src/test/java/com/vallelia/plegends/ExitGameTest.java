/*
 * Checks how play time is reported when the game asks to exit. After a guest login and one role
 * report, each exit call shows the exit dialog and reports the seconds since the last report, with
 * the clock moved by ShadowSystemClock. Cancel and the back image close the dialog, while confirm
 * sends result code 17 to the game and leaves no exit dialog showing. exitAfter needs the previous
 * dialog closed and counts reports in order, so its calls must follow one another.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.welsatra.gamesdk.dialog.ExitGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.host.Host;
import stubs.server.StandIns;

/** The SDK times play with System.currentTimeMillis; instrumented, it reads the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.welsatra.gamesdk.presenter", "com.welsatra.gamesdk.adapter"})
public class ExitGameTest {
    @Test
    public void exitConfirmEndsTheGameCancelAndBackRestartPlayTime() throws Exception {
        Host.launch(true);
        Host.guestLogin();
        Host.unity.submitGameData("Youxun", GamePlayer.gameData("enter_game", "role-1", ""));
        Host.idleUntil(() -> StandIns.backend().roleReports().size() == 1, 10000);

        // Asking to exit reports the play time so far (and clears it); cancel and back restart it.
        assertEquals("10", exitAfter(10, 1));
        // The dialog is wide enough for its buttons' words.
        assertEquals(1, Host.<TextView>view(exitDialog(), "btn_cancel").getLineCount());
        Host.view(exitDialog(), "btn_cancel").performClick();
        assertEquals("6", exitAfter(6, 2));
        Host.view(exitDialog(), "img_back").performClick();
        assertEquals("7", exitAfter(7, 3));
        // None of the three exit requests has sent code 17 so far; only confirm does.
        assertEquals(0, GamePlayer.count(17));

        Host.view(exitDialog(), "btn_confirm").performClick();
        Host.idle();
        assertEquals(1, GamePlayer.count(17));
        assertEquals(0, GamePlayer.shown(ExitGameDialog.class).size());
    }

    /** Plays for some seconds, asks to exit; returns the duration reported as the n-th. */
    private static String exitAfter(int seconds, int n) {
        // Fails if the previous exit dialog is still open, so every call here must follow a
        // cancel, back or confirm.
        assertEquals(0, GamePlayer.shown(ExitGameDialog.class).size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        Host.unity.exit("Youxun");
        // n is the count of successful duration reports logged so far, so the calls must use 1, 2,
        // 3 in order; the backend's list is zero-based, hence n - 1.
        Host.idleUntil(() -> ShadowLog.getLogsForTag("OtherPresenter").stream()
                .filter(l -> l.msg.contains("reportRoleDuration success")).count() == n, 10000);
        return StandIns.backend().durations().get(n - 1).get("duration");
    }

    private static ExitGameDialog exitDialog() {
        // Takes the oldest showing exit dialog and throws an index error if none is showing.
        return GamePlayer.shown(ExitGameDialog.class).get(0);
    }
}
