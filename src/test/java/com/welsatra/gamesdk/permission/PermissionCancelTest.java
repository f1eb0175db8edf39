package com.welsatra.gamesdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/** Refusing the storage permission at the start, then cancelling the settings dialog, ends the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionCancelTest.StopsExit.class)
public class PermissionCancelTest {
    @Test
    public void cancelTellsThePlayerAndEndsTheApp() {
        Host.launch(false);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertEquals("Storage permission is required, please allow it in Settings",
                shadowOf(settings).getMessage().toString());

        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        try {
            Host.idle();
            fail("the app did not end");
        } catch (Exit exit) {
            assertEquals(Host.activity.getPackageName(), exit.getMessage());
        }
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(Host.logged("YouxunSdk", "RaymondGameSdk init success"));
    }

    /** The kill the app asks for just before System.exit: ends the click instead of the test JVM. */
    static class Exit extends RuntimeException {
        Exit(String packageName) {
            super(packageName);
        }
    }

    @Implements(ActivityManager.class)
    public static class StopsExit extends ShadowActivityManager {
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            throw new Exit(packageName);
        }
    }
}
