/*
 * Entry point for permission checks that calls are chained through: getManager accepts only an
 * Activity and reuses or attaches the hidden fragment found by its tag. request validates the
 * permissions, stores them and passes them to the fragment. execute filters them to those neither
 * granted nor revoked by policy, then either requests them through the fragment or reports true at
 * once. request must come before execute. Below API 23 every permission counts as granted, so the
 * callback gets true immediately.
 */
package com.welsatra.gamesdk.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions manager to handle the permissions request, result etc
 */
public class PermissionsManager {

    /**
     * Found by tag, so every manager created for the same activity shares one fragment.
     */
    private PermissionsFragment fragment;
    private String[] permissions;

    private PermissionsManager(Activity activity) {
        this.fragment = getOrCreateFragment(activity);
        Log.e("TAG", fragment.toString());
    }

    /**
     * Any other context, such as the application context, throws.
     */
    public static PermissionsManager getManager(@NonNull Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return new PermissionsManager(activity);
        }
        throw new IllegalArgumentException("PermissionsManager.getManager/Context can not cast to Activity");
    }


    /**
     * Returns this so calls chain as getManager(context).request(...).execute(callback).
     */
    public PermissionsManager request(String... permissions) {
        validatePermissions(permissions);

        this.permissions = permissions;
        fragment.setPermissions(permissions);

        return this;
    }


    /**
     * Check if any of the specified permissions was revoked
     */
    public boolean isRevoked(String permission) {
        // The short-circuit keeps the API 23 call from running on older versions.
        return isAtLeastMarshmallow() && fragment.isPermissionRevoked(permission);
    }

    /**
     * Attach a hidden PermissionsFragment to the activity
     */
    private PermissionsFragment getOrCreateFragment(Activity activity) {
        PermissionsFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = PermissionsFragment.newInstance();
            FragmentManager manager = activity.getFragmentManager();
            // executePendingTransactions performs the add right away, so the fragment is attached,
            // with getActivity usable, before any check, and a later findFragment sees it.
            manager.beginTransaction().add(fragment, "PERMISSIONS_SDK").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }


    /**
     * Execute the request with callback
     */
    public void execute(@NonNull PermissionCallback callback) {
        if (callback != null) {
            requestMissing(permissions, callback);
        } else {
            throw new IllegalArgumentException("PermissionsManager.execute/PermissionsCallback must not be null");
        }
    }


    /**
     * Check if the specified permission was granted
     */
    public boolean isPermissionGranted(String permission) {
        // Below API 23 true is returned without asking the fragment.
        return !isAtLeastMarshmallow() || fragment.isPermissionGranted(permission);
    }


    /**
     * Find the PermissionsFragment in the activity
     */
    private PermissionsFragment findFragment(Activity activity) {
        return (PermissionsFragment) activity.getFragmentManager().findFragmentByTag("PERMISSIONS_SDK");
    }

    private void validatePermissions(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("PermissionsManager.request/requestEach requires at least one input permission");
        }
    }

    /**
     * Request every specified permission that was not granted before
     */
    private void requestMissing(String[] ps, PermissionCallback callback) {
        List<String> missingPermissions = new ArrayList<>();
        for (String p : ps) {
            fragment.logPermission("Requesting permission " + p);
            // Example: CAMERA granted, LOCATION missing and STORAGE revoked by policy; only
            // LOCATION is requested. A list with only granted or revoked permissions goes straight
            // to true.
            if (!isPermissionGranted(p) && !isRevoked(p)) {
                missingPermissions.add(p);
            }
        }
        if (!missingPermissions.isEmpty()) {
            String[] permissionsToRequest = missingPermissions.toArray(new String[missingPermissions.size()]);
            fragment.requestWithCallback(permissionsToRequest, callback);
        } else {
            // Reported on the caller's thread, before execute returns.
            callback.onPermissionResult(true);
        }
    }

    private boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
