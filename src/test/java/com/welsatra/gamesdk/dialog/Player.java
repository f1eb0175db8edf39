package com.welsatra.gamesdk.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.host.Host;

/** What the player does on the SDK's email screens: find the open dialog, tap for a toast, read. */
final class Player {
    /** A password field and its eye icon, as looks(...) reads them. */
    static final String SHOWN = "145 raymond_svg_password_show";
    static final String HIDDEN = "129 raymond_svg_password_hide";

    private Player() {
    }

    /** From the open MainLoginDialog, "lime_login" opens the email login. */
    static LimeLoginDialog emailLogin() {
        Host.click(open(MainLoginDialog.class), "lime_login");
        return open(LimeLoginDialog.class);
    }

    /** The open dialog of this type shown last, or null. */
    static <T extends Dialog> T open(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Taps and waits until the SDK tells the player something; returns what it said. */
    static String tapForToast(Dialog dialog, String name) {
        ShadowToast.reset();
        Host.view(dialog, name).performClick();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the phone's clock run on. */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The field's input type and the name of its icon's drawable. */
    static String looks(Dialog dialog, String edit, String icon) {
        int drawable = shadowOf(Host.<ImageView>view(dialog, icon).getDrawable()).getCreatedFromResId();
        return Host.<EditText>view(dialog, edit).getInputType() + " "
                + Host.activity.getResources().getResourceEntryName(drawable);
    }
}
