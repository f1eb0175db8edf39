package com.welsatra.gamesdk.permission;

/**
 * The callback to listen to permission execution result
 */
public interface PermissionCallback {
    /**
     * granted is true only when every requested permission ended up granted.
     */
    void onPermissionResult(boolean granted);
}
