/*
 * Acts as the single entry point a game uses. init records the activity and, for each platform the
 * registry reports, has the user, pay, game-data and ad managers load their widgets; later calls
 * name a platform and are routed to the manager holding that platform's widget. Activity lifecycle
 * calls go out, in registration order, to every callback added through addActivityCallbacks.
 * onResult may start a real-name query after a login success before passing the result to the
 * listener set by setSDKListener. init must run before the routing calls, because the managers'
 * maps are empty until then.
 */
package com.belsatec.tpsdktools.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef;
import com.belsatec.tpsdktools.dialog.RealNameDialog;
import com.belsatec.tpsdktools.interfaces.IActivityListener;
import com.belsatec.tpsdktools.interfaces.IBelsatecListener;
import com.belsatec.tpsdktools.manager.AdManager;
import com.belsatec.tpsdktools.manager.GameDataManager;
import com.belsatec.tpsdktools.manager.PayManager;
import com.belsatec.tpsdktools.manager.UserManager;
import com.belsatec.tpsdktools.net.RealNameHelper;

import java.util.ArrayList;
import java.util.List;

public class TpSdkTools {
    private static TpSdkTools instance;
    /**
     * Creates the instance on first call; the private constructor makes this the only way to get
     * one, so every caller shares the same state.
     */
    public static TpSdkTools getInstance(){
        if(instance == null){
            instance = new TpSdkTools();
        }
        return instance;
    }

    private static final String TAG = "TpSdkTools";

    /**
     * Activity saved by init and used by getRealDialog, realName and the runOnMainThread fallback;
     * null until init runs.
     */
    private Activity context;

    private IBelsatecListener listener;
    private Handler mainThreadHandler;

    /**
     * Callbacks in the order added; duplicates are not filtered, so a callback added twice
     * receives every lifecycle event twice.
     */
    private List<IActivityListener> activityCallbacks = new ArrayList<>();
    private RealNameDialog mRealNameDialog;
    /**
     * Last openId and type passed to realName, read back through getOpenId and getType; null
     * before the first call.
     */
    private String openId;
    private String type;

    private TpSdkTools() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the name of the first platform marked default, or the initial literal when the list
     * is empty or has no default entry.
     */
    private String getCurrentPlatform(){
        List<PlatformInfo> list = WidgetRegistry.getInstance().getPlatforms();
        String platform = "'";
        if(list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                PlatformInfo info = list.get(i);
                if(info.isDefault()) {
                    platform = info.getName();
                    break;
                }
            }
        }
        return platform;
    }

    /**
     * Returns the given name if a registered platform has exactly that name, and otherwise the
     * default platform. With platforms A and B and B as default, checkPlatform("A") gives A and
     * checkPlatform("C") gives B.
     */
    public String checkPlatform(String platform){
        List<PlatformInfo> list = WidgetRegistry.getInstance().getPlatforms();
        if(list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                PlatformInfo info = list.get(i);
                if(info.getName().equals(platform)) {
                    return platform;
                }
            }
        }
        return getCurrentPlatform();
    }

    public void addActivityCallbacks(IActivityListener callback){
        activityCallbacks.add(callback);
    }

    public String channelType(String platform){
        // A name that is empty after trimming, such as " ", is replaced by the default platform;
        // login, pay, share and the other routing methods below apply the same rule. The name must
        // not be null, since trim is called on it.
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        // UserManager returns an empty string and logs a warning when no user widget is loaded for
        // the platform.
        return UserManager.getInstance().getChannelType(platform);
    }

    public void exit(String platform){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().exit(platform);
    }

    public void getAd(String platform){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        AdManager.getInstance().showAd(platform);
    }



    public Activity getContext() {
        return context;
    }

    public String getOpenId() {
        return openId;
    }

    public RealNameDialog getRealDialog() {
        // The dialog is created once, with the context current at that moment; later calls return
        // the same dialog even if init has since stored another activity.
        if (mRealNameDialog == null) {
            mRealNameDialog = new RealNameDialog(context);
        }
        return mRealNameDialog;
    }

    public String getType() {
        return type;
    }

    /**
     * Calling init again re-creates the widgets and overwrites each manager's entry for any
     * platform whose new widget is non-null.
     */
    public void init(Activity context) {
        this.context = context;
        WidgetRegistry.getInstance().init();
        List<PlatformInfo> list = WidgetRegistry.getInstance().getPlatforms();
        for(PlatformInfo info : list){
            Log.d(TAG,"init platform:" + info.getName());
            // Each manager keeps a widget only when the registry creates one of that kind, so a
            // platform can support login but not ads.
            UserManager.getInstance().loadUser(info.getName());
            PayManager.getInstance().loadPay(info.getName());
            GameDataManager.getInstance().loadGameData(info.getName());
            AdManager.getInstance().loadAd(info.getName());
        }
    }

    public void login(String platform){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().login(platform);
    }

    public void loginCustom(String platform,String value){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().loginCustom(platform, value);
    }

    public void logout(String platform){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().logout(platform);
    }

    /**
     * Forwards the event to each registered callback in the order they were added; the other
     * lifecycle methods below follow the same pattern.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onBackPressed();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onCreate(savedInstanceState);
            }
        }
    }

    public void onDestory() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onDestroy();
            }
        }
    }

    /**
     * Every callback is called, but each return value overwrites the one before, so the result is
     * the last callback's answer, or false when none is registered.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                result = listener.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    public void onNewIntent(Intent intent) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onPause();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onRestart();
            }
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * With no listener set, the result is dropped and the real-name step is skipped too. For a
     * result equal to CODE_LOGIN_SUCCESS, the expansion string is parsed as a LoginResult to get
     * the platform and sid.
     */
    public void onResult(ResultData data) {
        if (listener != null) {
            if (data.equals(BelsatecToolsDef.BelsatecCode.CODE_LOGIN_SUCCESS)) {
                LoginResult loginResult = new LoginResult();
                loginResult.loadJsonString(data.getExpansion());
                String platform = loginResult.getPlatform();
                PlatformInfo info = getPlatform(WidgetRegistry.getInstance().getPlatforms(), platform);
                // A real-name query starts only when the login's platform is registered and marked
                // as requiring it; an unknown platform name yields null here and skips it.
                if ((info != null) && info.isRealNameRequired()) {
                    TpSdkTools.getInstance().realName(loginResult.getSid(), platform);
                }
            }
            // The listener gets the result only after queryRealName has returned.
            listener.onResult(data);
        }
    }

    /**
     * Searches the list in order by exact name and returns the first match, or null.
     */
    private PlatformInfo getPlatform(List<PlatformInfo> list, String platform) {
        for (PlatformInfo it : list) {
            if (it.getName().equals(platform)) {
                return it;
            }
        }
        return null;
    }

    public void onResume() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onResume();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onStart();
            }
        }
    }

    public void onStop() {
        if(activityCallbacks != null){
            for(IActivityListener listener : activityCallbacks){
                listener.onStop();
            }
        }
    }

    public void pay(String platform,PayParams payParams){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        PayManager.getInstance().pay(platform, payParams);
    }

    public void play(String platform) {
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        AdManager.getInstance().playAd(platform);
    }

    /**
     * Stores openId and type first so getOpenId and getType reflect this query, then runs the
     * query with the activity saved by init.
     */
    public void realName(String openId, String type) {
        this.openId = openId;
        this.type = type;
        RealNameHelper.queryRealName(this.context, openId, type);
    }

    /**
     * Posting means the runnable runs on a later pass of the main loop, even when this is called
     * on the main thread.
     */
    public void runOnMainThread(Runnable runnable){
        if(mainThreadHandler != null){
            mainThreadHandler.post(runnable);
        }else if(context != null){
            context.runOnUiThread(runnable);
        }
    }

    public void setSDKListener(IBelsatecListener listener){
        this.listener = listener;
    }

    public void share(String platform,ShareData shareData){
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().share(platform, shareData);
    }

    public void showAccountCenter(String platform) {
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        UserManager.getInstance().showAccountCenter(platform);
    }

    public void submitGameData(String platform,GameData gameData) {
        if(platform.trim().length() == 0){
            platform = getCurrentPlatform();
        }
        GameDataManager.getInstance().submitGameData(platform, gameData);
    }

    /**
     * Passes the platform through unchanged: unlike the other routing methods, a blank name is not
     * replaced by the default platform.
     */
    public void switchAccount(String platform) {
        UserManager.getInstance().switchAccount(platform);
    }
}
