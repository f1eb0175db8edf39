// Stand-in for the attribution service's entry point: logs what it is told; there is no ad id here.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate " + config);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    /**
     * No attribution id on this machine.
     */
    public static String getAdid() {
        return null;
    }

    /**
     * No ad id on this machine: answers null at once.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        Log.d(TAG, "getGoogleAdId: none");
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }
}
