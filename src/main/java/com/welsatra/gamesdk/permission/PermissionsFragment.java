/*
 * Runs runtime permission requests for PermissionsManager from a retained fragment that has no UI.
 * requestWithCallback stores the callback and asks the system with request code 42.
 * onRequestPermissionsResult reports true when every asked permission is granted. Otherwise it
 * shows a dialog whose cancel button reports false and whose settings button opens the app's
 * detail screen with code 43. When that screen returns, onActivityResult rechecks every permission
 * in the list given to setPermissions and reports the combined result, so setPermissions must run
 * before the settings screen comes back.
 */
package com.welsatra.gamesdk.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.ResourceUtils;

import java.util.ArrayList;

/**
 * A hidden fragment which is attached to the activity to handle the permissions request and result
 */
public class PermissionsFragment extends Fragment {

    /**
     * The same text is the tag PermissionsManager uses to find and add this fragment.
     */
    private static final String TAG = "PERMISSIONS_SDK";

    /**
     * Holds the full list from the manager's request, not only the missing ones sent to the
     * system, so the recheck after settings also covers permissions that were granted before the
     * request.
     */
    private ArrayList<String> permissions;

    /**
     * Set by requestWithCallback; the all-granted path, the dialog's cancel button and the return
     * from settings all report to it.
     */
    private PermissionCallback callback;

    /**
     * Called only after PermissionsManager has checked for API 23 or later, and needs the fragment
     * to be attached because it uses getActivity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    void logPermission(String log) {
        Log.d(TAG, log);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 43, the settings screen started by the dialog, is handled. resultCode is not
        // used; the grant state is read again with checkSelfPermission.
        switch (requestCode) {
            case 43:
                boolean isAllGranted = true;
                // Example: list [CAMERA, RECORD_AUDIO] with CAMERA granted and RECORD_AUDIO still
                // denied; the loop breaks at RECORD_AUDIO and the callback gets false.
                for (String p : permissions) {
                    if (!isPermissionGranted(p)) {
                        isAllGranted = false;
                        break;
                    }
                }
                callback.onPermissionResult(isAllGranted);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so this instance, with its callback and list, survives configuration changes
        // such as rotation while a request is pending.
        setRetainInstance(true);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in requestWithCallback.
            case 42:
                boolean isAllGranted = true;

                // grantResults is parallel to permissions. The loop does not stop at the first
                // denial, so each result is logged before the flag decides the outcome.
                for (int index = 0, len = permissions.length; index < len; ++index) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        logPermission("onRequestPermissionsResult: " + permissions[index] + " is Granted");
                    } else {
                        logPermission("onRequestPermissionsResult: " + permissions[index] + " is Denied");
                        isAllGranted = false;
                    }
                }
                if (isAllGranted) {
                    callback.onPermissionResult(true);
                } else {
                    // A denial does not report false here; false reaches the callback only through
                    // the dialog's cancel button.
                    showSettingsDialog();
                }
                break;
        }
    }

    public static PermissionsFragment newInstance() {
        return new PermissionsFragment();
    }

    /**
     * Show alert dialog to navigate user to app settings
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showSettingsDialog() {
        // Sets the session locale on both the activity and application resources so the localized
        // dialog strings use it. An exception is printed and the dialog is still built; a null
        // activity returns without showing it.
        try {
            Activity ac = getActivity();
            if (ac != null) {
                Resources resources = ac.getBaseContext().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = UserSession.getInstance().locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                ac.getApplication().getBaseContext().getResources().updateConfiguration(configuration,
                        ac.getBaseContext().getResources().getDisplayMetrics());
            } else {
                Log.e("PermissionsFragment", "Activity is null");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not cancelable, so the user must press one of the two buttons. Each button leads to a
        // callback result: cancel directly, settings through onActivityResult.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(ResourceUtils.getLocalizedString("raymond_permission_dialog_title"))
                .setMessage(ResourceUtils.getLocalizedString("raymond_permission_required"))
                .setNegativeButton(ResourceUtils.getLocalizedString("raymond_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onPermissionResult(false);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResourceUtils.getLocalizedString("raymond_setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI points the settings screen at this app's detail page.
                        Uri uri = Uri.parse("package:" + getContext().getPackageName());
                        intent.setData(uri);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with code 43.
                        startActivityForResult(intent, 43);
                    }
                }).create().show();
    }

    /**
     * Replaces any earlier list with a fresh copy of the array, which onActivityResult reads.
     */
    public void setPermissions(String[] permissions) {
        this.permissions = new ArrayList<>();
        for (String p : permissions) {
            this.permissions.add(p);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestWithCallback(@NonNull String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // Fragment.requestPermissions needs API 23. It is reached only when something is missing,
        // and below API 23 nothing is missing because the manager treats every permission as
        // granted there.
        this.requestPermissions(permissions, 42);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
