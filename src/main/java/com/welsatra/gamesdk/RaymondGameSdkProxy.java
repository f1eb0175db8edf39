/*
 * Public entry point that game code reaches through the singleton; most methods hand the call on
 * to a presenter, manager or dialog, or set shared static state. Login state lives in
 * StoragePaths.loggedIn and UserManager, and listeners live in ListenerRegistry. Logout clears
 * both login stores before it tells the login listener. ClickThrottle keys guard login, pay and
 * the user center, so a repeated call is dropped. The activity passed to sdkLogin is held weakly,
 * and getActivity returns it while it is still usable.
 */
package com.welsatra.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.welsatra.gamesdk.dialog.PayDialog;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.manager.FacebookManager;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.open.SDKPayListener;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.open.SdkLoginListener;
import com.welsatra.gamesdk.open.SdkPayInfo;
import com.welsatra.gamesdk.presenter.InitPresenter;
import com.welsatra.gamesdk.presenter.MiscPresenter;
import com.welsatra.gamesdk.state.ApplicationHolder;
import com.welsatra.gamesdk.state.ListenerRegistry;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.ClickThrottle;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.tools.ToastUtils;
import com.welsatra.gamesdk.open.SDKCode;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 对外API类
 */
public class RaymondGameSdkProxy {
    /**
     * Set only by sdkLogin and read only by getActivity. The reference is weak so the activity can
     * still be garbage collected after it finishes.
     */
    private WeakReference<Activity> activityRef;

    /**
     * SDK 的初始化
     */
    public void sdkInit(Activity activity, SdkCallbackListener<String> callbackListener) {
        new InitPresenter().init(activity, callbackListener);
    }

    /**
     * 登录接口
     */
    public void sdkLogin(Activity activity) {
        // A call flagged for the SDK_LOGIN key returns before the activity is saved, so
        // getActivity keeps returning the earlier activity.
        if (ClickThrottle.isThrottled("SDK_LOGIN")) {//双击防抖
            Logger.warn("double login");
            return;
        }
        this.saveActivity(activity);
        new MiscPresenter().handleLoginRequest(activity);
    }

    /**
     * 登出接口
     */
    public void sdkLoginOut() {
        Logger.info("SdkLogic Login");
        // Order: duration report, then local reset, then UserManager logout; listeners hear code 0
        // last, after the user is cleared and StoragePaths.loggedIn is false.
        new MiscPresenter().reportDurationIfNeeded();
        resetLoginState();
        UserManager.getInstance().logout();
        ListenerRegistry.dispatchLogout(SDKCode.SUCCESS, "登出成功");
    }

    /**
     * Runs the whole logout, including the listener dispatch, before logging in again. The login
     * half can still be dropped by the SDK_LOGIN throttle.
     */
    public void sdkSwichLogin(Activity activity) {
        sdkLoginOut();
        sdkLogin(activity);
    }

    /**
     * 切换语言
     */
    public void switchLanguage(Locale locale) {
        // Setting languageSwitched makes BaseDialog.updateLocale apply this locale to dialogs created
        // from now on; dialogs already created are not updated.
        UserSession.getInstance().locale = locale;
        StoragePaths.languageSwitched = true;
    }

    /**
     * 充值打开接口
     */
    public void sdkPay(Activity activity, SdkPayInfo payInfo, SDKPayListener sdkPayListener) {
        if (ClickThrottle.isThrottled("SDK_PAY")) {//双击防抖
            Logger.warn("double pay");
            return;
        }
        // Pay opens only while StoragePaths.loggedIn is true; resetLoginState clears it, so after
        // logout this shows the not-signed-in toast.
        if(StoragePaths.loggedIn){
            // The pay listener is replaced only when the dialog actually opens; a throttled call
            // or a logged-out call leaves the previous listener in place.
            ListenerRegistry.setPayListener(sdkPayListener);
            new PayDialog(activity, payInfo).show();
        }else{
            ToastUtils.show(activity, ResourceUtils.getLocalizedString("raymond_no_sign_in"));
        }
    }

    /**
     * 角色信息反馈
     */
    public void reportRoleData(Activity activity, RoleInfo roleInfo) {
        new MiscPresenter().reportRole(activity, roleInfo);
    }


    /**
     * 退出游戏接口
     */
    public void exitGame(Activity activity, SdkCallbackListener<String> callbackListener) {
        MiscPresenter miscPresenter = new MiscPresenter();
        // Playtime is reported before the exit dialog appears, so it is sent even if the player
        // then cancels the exit.
        miscPresenter.reportDurationIfNeeded();
        miscPresenter.showExitDialog(activity, callbackListener);
    }

    /**
     * 打开facebook页面
     */
    public void openFacebookPage(Activity activity) {
        new MiscPresenter().openFacebookPage(activity);
    }

    /**
     * 意见反馈
     */
    public void openFeedBack(Activity activity) {
        new MiscPresenter().showFeedback(activity);
    }

    /**
     * 使用测试服务器
     */
    public void useTestServer() {
        // This only turns the flag on; nothing here turns it off again.
        StoragePaths.testMode = true;
    }

    /**
     * 指定Application
     */
    public void injectApplication(Application application) {
        ApplicationHolder.getInstance().attachApplication(application);
    }

    /**
     * 是否打开SDK日志
     */
    public void openLog(boolean open) {
        // Changes a static switch, so it affects logging from every SDK class at once.
        Logger.enabled = open;
    }

    /**
     * 获取SDK版本
     */
    public String getSDKVersion(){
        // The version is a fixed literal and has to be edited here on each release.
        return "1.1.5";
    }

    /**
     * 在Activity中指定ActivityResult
     */
    public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data) {
        Logger.info("RaymondGameSdkProxy--->onActivityResult");
        UserManager.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    /**
     * 用户中心
     */
    public void openUserCenter(Activity activity){
        if (ClickThrottle.isThrottled("USER_CENTER")) {//双击防抖
            Logger.warn("double user center");
            return;
        }
        new MiscPresenter().showProfile(activity);
    }


    /**
     * 隐私策略URL
     */
    public String getPrivacyPolicyUrl(){
        // The game id is appended directly to the base URL, with no separator added here.
        return ApiUrls.privacyPolicyUrl + UserSession.getInstance().gameId;
    }

    /**
     * facebook分享
     */
    public void shareFacebookDownload(Activity activity){
        FacebookManager.getInstance().share(activity);
    }

    /**
     * facebook 分享照片
     */
    public void shareFacebookPhoto(Activity mActivity, Bitmap bitmap){
        FacebookManager.getInstance().sharePhoto(mActivity,bitmap);
    }

    /**
     * 注册数据采集
     */
    public void onNewPlayer(){
        AdjustTracker.trackNewPlayer();
    }

    /**
     * 设置Question事件监听
     */
    public void setQuestionListener(SdkCallbackListener<String> callbackListener){
        // This fills the general callback slot in ListenerRegistry; a later call replaces the
        // earlier listener.
        ListenerRegistry.setCallbackListener(callbackListener);
    }
    /**
     * 设置登录监听
     */
    public void setSdkLoginListener(SdkLoginListener listener) {
        // A null listener is rejected, so any listener registered before stays active.
        if (listener == null) {
            Logger.error("SdkLoginListener 不能为空");
            return;
        }
        ListenerRegistry.setLoginListener(listener);
    }

    /**
     * 获取当前Activity
     */
    public Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        Activity activity = activityRef.get();
        // Returns null when no activity was saved, when it was collected, or when it is destroyed
        // or finishing, so callers must check for null.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()){
            return null;
        }
        return activity;
    }

    private void saveActivity(Activity activity){
        // Each login overwrites the earlier reference.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Clears the cached user and the StoragePaths.loggedIn flag that sdkPay checks.
     */
    private void resetLoginState(){
        UserManager.getInstance().clearUser();
        StoragePaths.loggedIn = false;
    }
}
