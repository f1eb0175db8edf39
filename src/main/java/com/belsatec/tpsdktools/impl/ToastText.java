/*
 * Lazily created single instance that shows a short Android toast; call toastText on a thread with
 * a Looper, normally the main thread.
 */
package com.belsatec.tpsdktools.impl;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts for the real-name flow.
 */
public class ToastText {
    private static ToastText instance;

    public static ToastText getInstance() {
        if (instance == null) {
            instance = new ToastText();
        }
        return instance;
    }

    public void toastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
