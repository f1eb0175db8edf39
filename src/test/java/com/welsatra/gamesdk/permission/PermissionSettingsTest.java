package com.welsatra.gamesdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.Host;

/** Refusing the storage permission, then allowing it in the app's settings, lets the start go on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingsTest {
    @Test
    public void settingsOpenTheAppsPageAndThePermissionIsCheckedOnReturn() {
        Host.launch(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent opened = shadowOf(Host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.vallelia.plegends", opened.getDataString());
        assertFalse(Host.logged("YouxunSdk", "RaymondGameSdk init success"));

        // The player allows it there and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.STORAGE);
        shadowOf(Host.activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertTrue(Host.idleUntil(() -> Host.logged("YouxunSdk", "RaymondGameSdk init success"), 10000));
    }
}
