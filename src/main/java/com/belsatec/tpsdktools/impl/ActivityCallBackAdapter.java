/*
 * Empty implementation of every IActivityListener method, so a subclass can register with
 * TpSdkTools by overriding only the events it handles and inherit no-ops for the rest. Nothing
 * here keeps state or calls anything, so overriding one method never changes how the others
 * behave.
 */
package com.belsatec.tpsdktools.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belsatec.tpsdktools.interfaces.IActivityListener;

/**
 * IActivityListener that ignores every event, so a callback overrides only the ones it needs.
 * onKeyDown does not consume the key.
 */
public class ActivityCallBackAdapter implements IActivityListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
