/*
 * Checks that the activity passes each lifecycle callback to every registered listener, in the
 * order they were registered. Some callbacks also go to the player afterwards. Two logging
 * proxies, a and b, are registered before launch. After launch the test calls each callback, and
 * timeline() rebuilds the order from log lines. Permission and activity results go to the
 * listeners but not to the player, and the activity result also reaches the SDK's own listener.
 */
package com.vallelia.plegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.interfaces.IActivityListener;
import com.vallelia.plegends.belsatec.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void activityForwardsLifecycleToListenersAndPlayer() throws Exception {
        // Registered before launch so they see onCreate; a is added first and so is called first.
        TpSdkTools.getInstance().addActivityCallbacks(recorder("a"));
        TpSdkTools.getInstance().addActivityCallbacks(recorder("b"));
        UnityPlayerActivity activity = Host.launch(true);

        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // Permission and activity results reach the listeners only, as the expected timeline below
        // shows.
        activity.onRequestPermissionsResult(7, new String[] {Host.STORAGE}, new int[] {0});
        shadowOf(activity).callOnActivityResult(9, Activity.RESULT_OK, new Intent());
        // The chained steps run in this order, ending with destroy.
        Host.controller.newIntent(new Intent("game")).pause().saveInstanceState(new Bundle()).stop().destroy();

        // For every callback the listeners come before the player.
        assertEquals("a onCreate, b onCreate, a onStart, b onStart, player start, a onResume, b onResume,"
                + " player resume, a onKeyDown, b onKeyDown, a onConfigurationChanged, b onConfigurationChanged,"
                + " player configurationChanged, a onRequestPermissionsResult, b onRequestPermissionsResult,"
                + " a onActivityResult, b onActivityResult, a onNewIntent, b onNewIntent, a onPause, b onPause,"
                + " player pause, a onSaveInstanceState, b onSaveInstanceState, a onStop, b onStop, player stop,"
                + " a onDestroy, b onDestroy, player destroy", String.join(", ", timeline()));
        // YouxunSdk's listener, registered after a and b, hands the result on to RaymondGameSdk.
        assertTrue(Host.logged("***RaymondSDK***", "RaymondGameSdkProxy--->onActivityResult"));
    }

    /** The listener and player calls, oldest first. */
    private static List<String> timeline() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Lifecycle")
                    || item.tag.equals("UnityPlayer") && !item.msg.contains(" ")) {
                calls.add(item.tag.equals("UnityPlayer") ? "player " + item.msg : item.msg);
            }
        }
        return calls;
    }

    private static IActivityListener recorder(String name) {
        // A dynamic proxy implements every IActivityListener method by logging the name and method
        // under "Lifecycle"; methods returning boolean get false, and all others get null.
        return (IActivityListener) Proxy.newProxyInstance(IActivityListener.class.getClassLoader(),
                new Class<?>[] {IActivityListener.class}, (proxy, method, args) -> {
                    Log.d("Lifecycle", name + " " + method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
