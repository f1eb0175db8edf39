/*
 * Hosts a UnityPlayer view as the activity's whole content and forwards lifecycle, configuration,
 * memory and input callbacks to it, and most lifecycle and result callbacks also to the TpSdkTools
 * singleton. In onCreate, the "unity" intent extra passes through updateUnityCommandLineArguments
 * and is written back before the player is built. The player is created only there, so every other
 * callback relies on onCreate having run first. Ordering against super differs per callback:
 * pause, destroy, state saving, permission and activity results notify the SDK first, while start,
 * stop and configuration changes call super first.
 */
package com.vallelia.plegends.belsatec;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView below, since Android rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The hook's result is stored back under the same "unity" extra, so later readers of the
        // intent see it; with the default hook the value, including null, is unchanged.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // Every other callback dereferences this field without a null check.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //add yourself start
		TpSdkTools.getInstance().init(this);
		// Forwarded only after init(this) has been called with this activity.
		TpSdkTools.getInstance().onCreate(savedInstanceState);
		// add yourself end
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replace the stored intent with the newly delivered one.
        setIntent(intent);

        // Called after setIntent, so getIntent() already returns the new intent if it is read
        // during this hook.
        TpSdkTools.getInstance().onNewIntent(intent);
    }

    /**
     * Teardown order is SDK first, then the player, with super last.
     */
    protected void onDestroy() {
        //add yourself start
		TpSdkTools.getInstance().onDestory();
		//add yourself end

        mUnityPlayer.destroy();
        super.onDestroy();
    }

    /**
     * The SDK is paused before super, while the player pauses only after super.onPause returns.
     */
    protected void onPause() {
        //add yourself start
		TpSdkTools.getInstance().onPause();
		//add yourself end
        super.onPause();
        mUnityPlayer.pause();
    }

    /**
     * The SDK resumes before super, and the player resumes last.
     */
    protected void onResume() {
        //add yourself start
		TpSdkTools.getInstance().onResume();
		//add yourself end

        super.onResume();
        mUnityPlayer.resume();
    }

    /**
     * Here super runs first, then the SDK, then the player; onStop below keeps the same order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //add yourself start
		TpSdkTools.getInstance().onStart();
		//add yourself end
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
		TpSdkTools.getInstance().onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    /**
     * Only the running-critical level reaches the player; every other level, such as a UI-hidden
     * trim, goes only to super.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    /**
     * Order is super, then the SDK, then the player.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //add yourself start
		TpSdkTools.getInstance().onConfigurationChanged(newConfig);
		//add yourself end

        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every other action takes normal dispatch, which reaches onKeyDown or onKeyUp below when
        // no view consumes it.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to
    // UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees each key down, but its return value is ignored; Unity's injectEvent result
        // alone decides whether the event counts as handled. Key up is not sent to the SDK.
        TpSdkTools.getInstance().onKeyDown(keyCode, event);
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDK writes into outState before super saves the view hierarchy state.
        TpSdkTools.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        TpSdkTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TpSdkTools.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void setUnityGameObjectName(String name) {
	}

    /**
     * Default hook returns the arguments unchanged; a subclass can override it to rewrite the
     * extra stored in onCreate.
     */
    protected String updateUnityCommandLineArguments(String args) {
        return args;
    }
}
