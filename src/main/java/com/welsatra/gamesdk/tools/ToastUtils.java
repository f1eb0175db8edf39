package com.welsatra.gamesdk.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * One Toast is reused, so a new message replaces the shown text instead of queuing another
	 * toast.
	 */
	private static Toast toast;

	public static void show(Context context, String message) {
        showWithDuration(context,message,Toast.LENGTH_SHORT);
	}

    public static void showWithDuration(Context context, String message, int duration) {
        // The Toast is created on the first call, with the application context, and keeps that
        // call's duration. Durations passed later are ignored.
        if (null == toast) {
            toast = Toast.makeText(context.getApplicationContext(), message, duration);
        }
        toast.setText(message);
        toast.show();
    }

    public static void showResWithDuration(Context context, int stringRes, int duration) {
        String message = context.getResources().getString(stringRes);
        showWithDuration(context,message,duration);
    }

    public static void showRes(Context context, int stringRes) {
        showResWithDuration(context,stringRes,Toast.LENGTH_SHORT);
    }
}
