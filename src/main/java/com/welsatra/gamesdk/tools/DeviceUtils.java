/*
 * Reads app and device identifiers and keeps a persistent device id. Package, version code and
 * version name come from PackageManager and fall back to "" when the lookup fails. getDeviceId
 * looks for the id in preferences first, then in device_id.dat under StoragePaths.rootDir, and
 * only generates a random UUID when both are empty, writing it back to both stores. saveDeviceId
 * restores the file copy from preferences. Both need PreferencesHelper.init to have run, since
 * getInstance returns null before it.
 */
package com.welsatra.gamesdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.welsatra.gamesdk.state.StoragePaths;

import java.util.UUID;

public class DeviceUtils {
    public static String getAndroidId(Context context) {
        try {
            // Any exception, including one from a null context, yields "" rather than propagating.
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(androidId) ? "" : androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            // Reads the name back from PackageInfo; if the lookup fails, the method returns ""
            // even though the context already supplied a name.
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            String packName = context.getApplicationContext().getPackageName();
            // versionCode is an int, concatenated with "" to produce its decimal string.
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(packName, 0).versionCode
                    + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "";
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            String packName = context.getApplicationContext().getPackageName();
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;

    }


    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    // copies the stored device id into the file backup if the file is still empty
    public static void saveDeviceId() {
        String deviceId = PreferencesHelper.getInstance().getString("DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // An existing file is left untouched, so a different id already in the file is not
        // overwritten.
        if (TextUtils.isEmpty(FileUtils.readFile(StoragePaths.rootDir, "device_id.dat"))) {
            FileUtils.writeFile(StoragePaths.rootDir, "device_id.dat", deviceId);
        }
    }

    public static String getDeviceId() {
        String deviceId = PreferencesHelper.getInstance().getString("DEVICE_ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = FileUtils.readFile(StoragePaths.rootDir, "device_id.dat");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generateUuid();
                // The hash of the current millisecond time is a fallback for an empty UUID string.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = HashUtils.hash(System.currentTimeMillis() + "");
                }
                FileUtils.writeFile(StoragePaths.rootDir, "device_id.dat", deviceId);
            }
            PreferencesHelper.getInstance().setString("DEVICE_ID", deviceId);
        }
        return deviceId;
    }


}
