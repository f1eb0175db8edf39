// Stand-in for the Unity engine's player view: an empty view with the calls the activity makes;
// messages sent to the game are only logged.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Logs what the game object would receive.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    /**
     * These lifecycle calls only log in this stub, whereas Unity's player uses them to pause,
     * resume and shut down the engine.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * No engine here, so no event is handled.
     */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
