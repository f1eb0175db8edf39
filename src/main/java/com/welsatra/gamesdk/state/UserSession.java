/*
 * Lazily created singleton that holds device, app and SDK details, plus a first-launch marker kept
 * in two places. getInstance fills the session from the Application in ApplicationHolder, so an
 * Application must be attached first, and it throws if the game_id resource is empty. A launch
 * counts as first only while the marker file under StoragePaths.dataDir is absent and the IS_FIRST
 * preference is nonzero. markFirstLaunch sets both the file and the preference.
 */
package com.welsatra.gamesdk.state;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.welsatra.gamesdk.RaymondGameSdk;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.pojo.SdkConfigPojo;
import com.welsatra.gamesdk.tools.DeviceUtils;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;
import com.welsatra.gamesdk.tools.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * UserSession
 * 用户会话管理
 */

public final class UserSession {

    //游戏ID
    public String gameId = "";
    // 首次启动标记文件名
    public String markerFileName = "";

    /**
     * Holds the last value computed by getFirstLaunchFlag, which recomputes it on every call.
     */
    private String firstLaunchFlag = "";
    // 唯一设备码
    private String uniqueId = "";

    public String adid = "";
    // sdk版本号
    public String sdkVersion = "";
    // 游戏版本号
    public String appVersion = "";
    // 游戏版本名
    public String apkVersionName = "";
    // 游戏版本代码
    public String apkVersionCode = "";
    // 生产厂商
    public String manufacturer = "";
    // 机型
    public String deviceModel = "";
    // 平台
    public String platform = "";
    // 系统版本
    public String osVersion = "";
    // Android ID
    public String androidId = "";
    // 本地区域
    public Locale locale = Locale.getDefault();

    public RoleInfo roleInfo;

    private SdkConfigPojo sdkConfig = new SdkConfigPojo();

    private static volatile UserSession instance;

    public static final UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    // Published only once filled: a failed initialize leaves none for the next call.
                    UserSession session = new UserSession();
                    session.initialize();
                    instance = session;
                }
            }
        }
        return instance;
    }

    private UserSession() {
    }

    private void initialize() {
        // Throws NullPointerException if no Application has been attached to ApplicationHolder
        // yet.
        Application application = ApplicationHolder.getInstance().getApplication();

        gameId = ResourceUtils.getLocalizedString("game_id");
        if(TextUtils.isEmpty(gameId)){
            throw new RuntimeException("nimbus gameID is null");
        }
        // The marker name is "nimbus" followed by the game ID, so each game keeps its own marker
        // in the shared data directory; for example, game_id 123 gives nimbus123.
        markerFileName = "nimbus" + gameId;
        sdkVersion = "" + RaymondGameSdk.getInstance().getSDKVersion();
        // appVersion receives the package name, not a version string.
        appVersion = DeviceUtils.getPackageName(application);
        apkVersionName = DeviceUtils.getVersionName(application);
        apkVersionCode = DeviceUtils.getVersionCode(application);
        manufacturer = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        platform = "android";
        osVersion = Build.VERSION.RELEASE;
    }

    // 获取UniqueId
    public String getUniqueId() {
        // The device ID is fetched on first use and cached; an empty result is fetched again on
        // the next call, and setUniqueId overrides the cached value.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = DeviceUtils.getDeviceId();
        }
        return uniqueId;
    }

    // 获取第一次启动标识
    public String getFirstLaunchFlag() {
        File firstLaunchFile = new File(StoragePaths.dataDir, markerFileName);
        int isFirst = PreferencesHelper.getInstance().getInt("IS_FIRST", 1);
        // Either marker alone makes the result "0": if the file exists while IS_FIRST is still 1,
        // the result is "0", and the same holds if IS_FIRST is 0 but the file is gone.
        if (!firstLaunchFile.exists() && isFirst != 0) {
            firstLaunchFlag = "1";
        } else {
            firstLaunchFlag = "0";
        }
        return firstLaunchFlag;
    }

    public SdkConfigPojo getSdkConfig() {
        return sdkConfig;
    }

    // 标记第一次启动
    public void markFirstLaunch() {
        // The preference is written first, so later calls report "0" even if the file cannot be
        // created.
        firstLaunchFlag = "0";
        PreferencesHelper.getInstance().setInt("IS_FIRST", 0);
        File dataFolder = new File(StoragePaths.dataDir);
        if (!dataFolder.exists())
            dataFolder.mkdirs();
        File firstLaunchFile = new File(dataFolder, markerFileName);
        if (!firstLaunchFile.exists()) {
            int count = 0;
            // Tries up to five times while createNewFile returns false; an IOException is logged
            // and stops the loop at once.
            while (count < 5) {
                try {
                    if (firstLaunchFile.createNewFile())
                        break;
                } catch (IOException e) {
                    Logger.error(e.getLocalizedMessage());
                    break;
                }
                count++;
            }
        }
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSdkConfig(SdkConfigPojo sdkConfig) {
        this.sdkConfig = sdkConfig;
    }
}
