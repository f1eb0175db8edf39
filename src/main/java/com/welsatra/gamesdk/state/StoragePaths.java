/*
 * Holds the external-storage paths for SDK data, plus global flags; loggedIn, initialized and
 * languageSwitched copy testMode's value once, at class initialization.
 */
package com.welsatra.gamesdk.state;

import android.os.Environment;

/**
 * 路径常量
 */

public class StoragePaths {

    public static final String rootDir = Environment.getExternalStorageDirectory() + "/NimbusPlay/";

    public static final String dataDir = rootDir + "data";

    public static final String guestDir = rootDir + "guest";

    public static boolean testMode = false;// 测试模式
    public static boolean loggedIn = testMode;
    public static boolean initialized = testMode;
    public static boolean languageSwitched = testMode;
}
