/*
 * Runs the SDK's one-time startup. init stores the activity and callback, starts the attribution
 * tracker, then asks for permission to write external storage. On grant it saves a device ID, sets
 * StoragePaths.initialized and reports success. It then starts initSdk from both the
 * advertising-ID callback and a 2-second delayed post, and initPending lets only the first of them
 * do the work. initSdk fills the UserSession identifiers, starts billing, reports first launch and
 * fetches the remote config. On denial the caller gets FAILURE and exitApp is called.
 */
package com.welsatra.gamesdk.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.adjust.sdk.OnDeviceIdsRead;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.SimpleResponseCallback;
import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.manager.BillingManager;
import com.welsatra.gamesdk.open.SDKCode;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.permission.PermissionCallback;
import com.welsatra.gamesdk.permission.PermissionsManager;
import com.welsatra.gamesdk.pojo.SdkConfigPojo;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.DeviceUtils;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ResourceUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class InitPresenter {

    private SdkCallbackListener<String> callback;
    private Activity activity;
    /**
     * Starts true and is cleared by the first initSdk run, so the two triggers set up in
     * requestStoragePermission do the setup only once.
     */
    private volatile boolean initPending = true;

    /**
     * Created lazily by the first fetchSdkConfig and never reset, so the retry limit covers the
     * whole life of this presenter, not each fetch.
     */
    private AtomicInteger retryCount;

    /**
     * Sends the session's first-launch flag to the device report endpoint. markFirstLaunch runs
     * only in onSuccess, so a failed request leaves the flag unchanged.
     */
    private void reportFirstLaunch() {
        final UserSession session= UserSession.getInstance();
        HashMap<String,String> postParams = new HashMap<>();
        postParams.put("is_first", session.getFirstLaunchFlag());
        HttpRequests.get(ApiUrls.reportDeviceUrl, postParams , new SimpleResponseCallback<String> () {
            @Override
            public void onSuccess(HttpResult<String> response) {
                UserSession.getInstance().markFirstLaunch();
            }

        });
    }

    /**
     * 请求应用外部存储空间读写权限
     */
    private void requestStoragePermission(){
        String gameID= UserSession.getInstance().gameId;
        // With no game ID the caller gets FAILURE with a localized config message, and no
        // permission prompt is shown.
        if(TextUtils.isEmpty(gameID)){
            String msg = ResourceUtils.getLocalizedString("raymond_platform_config_error");
            callback.callback(SDKCode.FAILURE, msg);
            return;
        }
        PermissionsManager.getManager(activity)
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .execute(new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted) {
                            Logger.error("permission_granted");

                            //先保存设备的唯一ID
                            DeviceUtils.saveDeviceId();
                            // Set before the success callback, so a later init returns success at
                            // once and MiscPresenter.handleLoginRequest treats the SDK as ready.
                            StoragePaths.initialized=true;

                            // Success is reported before initSdk has run, so the caller may go on
                            // while billing, reporting and the config fetch are still pending.
                            callback.callback(SDKCode.SUCCESS, "init success!");

                            // Whichever fires first, this callback or the delayed runnable below,
                            // runs initSdk. The other one returns at the initPending check.
                            AdjustTracker.getGoogleAdId(activity, new OnDeviceIdsRead() {
                                @Override
                                public void onGoogleAdIdRead(String googleAdId) {
                                    Logger.info("googleAdId--->" + googleAdId);
                                    // An empty ad ID leaves UserSession.adid as it was, but
                                    // initialization still goes ahead.
                                    if (!TextUtils.isEmpty(googleAdId)) {
                                        UserSession.getInstance().adid = googleAdId;
                                    }
                                    initSdk();
                                }
                            });

                            // A Handler built with no argument posts to the looper of the thread
                            // running this callback. The 2-second post makes initSdk run even if
                            // no ad ID ever arrives.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Logger.debug("after 2000");
                                    initSdk();
                                }
                            }, 2000);//延迟2s执行
                        } else {
                            Logger.error("permission_denied");

                            // Denial reports FAILURE with a localized message before exitApp, so
                            // the caller is told before the process may end.
                            String msg = ResourceUtils.getLocalizedString("raymond_permission_denied");
                            callback.callback(SDKCode.FAILURE, msg);

                            exitApp();
                        }
                    }
                });
    }

    /**
     * Guarded by initPending, so it runs at most once per presenter and only after storage
     * permission was granted.
     */
    private void initSdk(){
        if (!initPending) {
            Logger.debug("初始化已经完成");
            return;
        }
        Logger.debug("开始初始化操作");

        // Cleared before any work, so a second trigger arriving during the steps below returns at
        // the check above.
        initPending = false;


        UserSession session = UserSession.getInstance();
        // Reads back the device ID that saveDeviceId stored in the permission callback.
        session.setUniqueId(DeviceUtils.getDeviceId());
        session.androidId = DeviceUtils.getAndroidId(activity);

        startBilling(activity);

        reportFirstLaunch();
        fetchSdkConfig();
    }

    /**
     * 初始化
     *
     * @param act      Activity
     * @param callback callback
     */
    public void init(Activity act, SdkCallbackListener<String> callback) {

        // Once initialized, the new callback gets success at once, and the activity and callback
        // fields keep their earlier values.
        if (StoragePaths.initialized) {
            callback.callback(SDKCode.SUCCESS, "init success!");
            return;
        }

        this.activity = act;
        this.callback = callback;

        // The tracker is started with the Application before the permission prompt, so it is ready
        // when initSdk and the login trackers use it.
        AdjustTracker.init(act.getApplication());

        requestStoragePermission();

    }

    /**
     * The result is stored in UserSession, where MiscPresenter.openFacebookPage reads it. On error
     * it retries while the counter is below 5: failures at counts 0 through 4 each retry, giving
     * at most 6 requests in total.
     */
    public void fetchSdkConfig(){
        if(retryCount==null){
            retryCount=new AtomicInteger(0);
        }

        HttpRequests.get(ApiUrls.configUrl, null, new SimpleResponseCallback<SdkConfigPojo> () {

            @Override
            public void onSuccess(HttpResult<SdkConfigPojo> response) {
                UserSession session=UserSession.getInstance();
                session.setSdkConfig(response.getData());
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                if(retryCount.get()<5) {
                    fetchSdkConfig();
                    retryCount.incrementAndGet();
                }
            }
        });
    }

    /**
     * Kills this package's background processes and then ends the VM. If no ActivityManager is
     * returned, neither step runs.
     */
    private void exitApp() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.killBackgroundProcesses(activity.getPackageName());
            System.exit(0);
        }
    }

    private void startBilling(Activity act) {
        BillingManager.getInstance().startBilling(act);
    }


}
