/*
 * Gathers the SDK entry points outside the login screens: answering login requests, showing
 * notices, feedback, profile and exit dialogs, opening the Facebook page, and reporting role data
 * and play time. State is shared through the StoragePaths flags, UserSession (role info, config,
 * game ID) and a start time kept under "SP_ROLE_START_GAME_TIME". reportResume or a START_GAME
 * role report writes that start time. reportDurationIfNeeded turns it into seconds, and a
 * successful reportRoleDuration resets it to -1 so the same span is not sent twice.
 */
package com.welsatra.gamesdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welsatra.gamesdk.RaymondGameSdk;
import com.welsatra.gamesdk.dialog.ExitGameDialog;
import com.welsatra.gamesdk.dialog.FeedbackDialog;
import com.welsatra.gamesdk.dialog.MainLoginDialog;
import com.welsatra.gamesdk.dialog.NotificationDialog;
import com.welsatra.gamesdk.dialog.UserCenterDialog;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpRequests;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.callback.SimpleResponseCallback;
import com.welsatra.gamesdk.manager.AdjustTracker;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.open.LoginUserInfo;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.pojo.GameNotifiListPojo;
import com.welsatra.gamesdk.pojo.GameNotificationPojo;
import com.welsatra.gamesdk.pojo.QuestionnairePojo;
import com.welsatra.gamesdk.pojo.SdkConfigPojo;
import com.welsatra.gamesdk.state.ListenerRegistry;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.PreferencesHelper;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.tools.ToastUtils;
import com.welsatra.gamesdk.open.SDKCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MiscPresenter {

    /**
     * There are three outcomes: an existing session is answered at once, an initialized SDK with
     * no session gets the login dialog, and an uninitialized SDK gets FAILURE.
     */
    public void handleLoginRequest(Activity activity) {
        if (StoragePaths.initialized) {
            if (UserManager.getInstance().isLoggedIn()) {
                // An existing session sets loggedIn and tracks a login, with no dialog and no
                // network call from here.
                ListenerRegistry.dispatchLogin(SDKCode.SUCCESS,LoginUserInfo.getLoginUserInfo());
                StoragePaths.loggedIn=true;
                //上报登录事件
                AdjustTracker.trackLogin();
                return;
            }
            // Stale user data is cleared before the dialog opens, so a partial session cannot
            // carry into the new login.
            UserManager.getInstance().clearUser();
            StoragePaths.loggedIn=false;
            MainLoginDialog loginDialog = new MainLoginDialog(activity);
            loginDialog.show();
            return;
        }

        // The failure carries an otherwise empty LoginUserInfo whose only content is the localized
        // "not initialized" message.
        LoginUserInfo emptyInfo = new LoginUserInfo();
        emptyInfo.setErrorMsg(ResourceUtils.getLocalizedString("raymond_no_init"));
        ListenerRegistry.dispatchLogin(SDKCode.FAILURE,emptyInfo);
    }

    public void fetchNotices(){
        // Fetches notices from the login report endpoint and opens one dialog per notice. If the
        // SDK has no current activity, nothing is shown.
        HttpRequests.get(ApiUrls.loginReportUrl, null, new SimpleResponseCallback<GameNotifiListPojo> () {
            @Override
            public void onSuccess(HttpResult<GameNotifiListPojo> response){
                Log.d("login report", "login report success!");
                GameNotifiListPojo listPojo = response.getData();
                List<GameNotificationPojo> pojos = listPojo.getNotice_list();
                Activity activity = RaymondGameSdk.getInstance().getActivity();
                if (activity!=null) {
                    // Sorts in place by GameNotificationPojo's own ordering, so the dialogs open
                    // in that order.
                    Collections.sort(pojos);
                    for (GameNotificationPojo pojo : pojos) {
                        final NotificationDialog dialog = new NotificationDialog(activity);
                        // Each dialog is shown before its title, content and confirm countdown are
                        // set.
                        dialog.show();
                        dialog.setTitle(pojo.getTitle()).setNotificationContent(pojo.getContent())
                                .setConfirmCountdown(pojo.getTime());
                    }
                }
            }
        });
    }

    public void showFeedback(Activity activity){
        // Feedback and profile both need StoragePaths.loggedIn, which only a login success or
        // handleLoginRequest sets to true. Otherwise a localized "not signed in" toast appears.
        if(StoragePaths.loggedIn){
            FeedbackDialog dialog = new FeedbackDialog(activity);
            dialog.show();
        }else{
            ToastUtils.show(activity, ResourceUtils.getLocalizedString("raymond_no_sign_in"));
        }
    }

    public void showProfile(Activity activity){
        if(StoragePaths.loggedIn){
            UserCenterDialog dialog = new UserCenterDialog(activity);
            dialog.show();
        }else{
            ToastUtils.show(activity, ResourceUtils.getLocalizedString("raymond_no_sign_in"));
        }
    }

    public void openFacebookPage(Activity activity){
        // Reads the Facebook entry of the config stored by InitPresenter.fetchSdkConfig. A missing
        // or invalid entry shows a toast and opens nothing.
        SdkConfigPojo.FacebookEntity entity=UserSession.getInstance().getSdkConfig().getFacebook();
        if(entity==null || entity.isInvalid()){
            Toast.makeText(activity, ResourceUtils.getLocalizedString("raymond_open_facebook_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The page ID is tried first as a URI. Any exception, such as no app handling it,
            // falls back to opening the page URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getPage_id())));
        } catch (Exception e) {
            //打开facebookID不存在,用url
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getPage_url())));
        }
    }

    public void reportResume(){
        // Restarts the play-time clock at the current time, overwriting any earlier start,
        // including the -1 "already reported" marker.
        long startGameTime=System.currentTimeMillis();
        PreferencesHelper.getInstance().setLong("SP_ROLE_START_GAME_TIME",startGameTime);
        Logger.debug("onActivityResumed time--->"+startGameTime);
    }

    /**
     * 显示退出游戏的Dialog
     */
    public void showExitDialog(Activity activity,SdkCallbackListener<String> exitCallback) {
        // With a null callback no dialog is shown, because the dialog needs a listener to report
        // the player's choice to.
        if (exitCallback == null) {
            Log.e("OtherPresenter", "exitCallback is null");
            return;
        }
        ExitGameDialog dialog = new ExitGameDialog(activity, exitCallback);
        dialog.show();
    }

    /**
     * 提交角色详情
     *
     * @param roleInfo 角色信息
     */
    public void reportRole(Activity activity,RoleInfo roleInfo) {
        // An invalid RoleInfo is only logged. It is still stored and reported below.
        if (!roleInfo.isValid()) {
            Log.e("ReportRole", "RoleInfo reportType is error!");
        }
        // This stored role is the one reportDurationIfNeeded later reports play time for.
        UserSession.getInstance().roleInfo=roleInfo;
        // Only START_GAME tags the role with the activity's simple class name, restarts the
        // play-time clock and checks for a questionnaire.
        if(roleInfo.getReportType()==RoleInfo.START_GAME){
            UserSession.getInstance().roleInfo.setTag(activity.getClass().getSimpleName());
            PreferencesHelper.getInstance().setLong("SP_ROLE_START_GAME_TIME",System.currentTimeMillis());

            fetchQuestionnaire(roleInfo);
        }
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("server_id", roleInfo.getServerID());
        postParams.put("server_name", roleInfo.getServerName());
        postParams.put("role_id", roleInfo.getRoleId());
        postParams.put("role_name", roleInfo.getRoleName());
        // Numeric fields become strings by concatenation, so a level of 12 is sent as "12".
        postParams.put("role_level", roleInfo.getRoleLevel()+"");
        postParams.put("power", roleInfo.getPower());
        postParams.put("union", roleInfo.getUnion());
        postParams.put("server_start_time", roleInfo.getServerStartTime()+"");
        postParams.put("type", roleInfo.getReportType()+"");
        HttpRequests.get(ApiUrls.roleReportUrl, postParams, new SimpleResponseCallback<String> () {
                    @Override
                    public void onSuccess(HttpResult<String> response) {
                        Log.d("OtherPresenter", "reportRoleData success!");
                    }
                });
    }

    /**
     * 上报后台玩游戏的角色时间
     *
     * @param roleInfo 角色信息
     * @param duration 游戏时长(秒)
     */
    public void reportRoleDuration(RoleInfo roleInfo, long duration) {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("server_id", roleInfo.getServerID());
        postParams.put("role_id", roleInfo.getRoleId());
        postParams.put("duration", duration + "");
        // The token is checked only after the parameters are built. With no token nothing is sent,
        // and the start time is kept, so a later call measures from the same base.
        String token = UserManager.getInstance().getUserToken();
        if (TextUtils.isEmpty(token)) {
            Logger.error("token无效，角色时间不上报");
            return;
        }
        // The token travels in the URL query, while the other values go in the parameter map.
        HttpRequests.get(ApiUrls.roleDurationUrl+"?token=" +token, postParams,  new SimpleResponseCallback<String> () {
                    @Override
                    public void onSuccess(HttpResult<String> response) {
                        Log.d("OtherPresenter", "reportRoleDuration success!");
                        // Resetting to -1 marks this span as reported, so reportDurationIfNeeded
                        // skips it until a new start time is written.
                        PreferencesHelper.getInstance().setLong("SP_ROLE_START_GAME_TIME", -1L);
                    }
                });
    }

    public void fetchQuestionnaire(RoleInfo roleInfo){
        // Asks whether this role on this server has a questionnaire. The answer goes to the game
        // only through dispatchCallback.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("game_id", UserSession.getInstance().gameId);
        postParams.put("server_id", roleInfo.getServerID());
        postParams.put("role_id", roleInfo.getRoleId());

        HttpRequests.get(ApiUrls.questionnaireCheckUrl, postParams, new SimpleResponseCallback<QuestionnairePojo> () {

            @Override
            public void onSuccess(HttpResult<QuestionnairePojo> response) {
                QuestionnairePojo pojo=response.getData();
                // Missing or invalid data and request errors all send QUESTION_HIDE with an empty
                // string, so the game always gets an answer.
                if(pojo==null || pojo.isInvalid()){
                    //上报给游戏调用方
                    ListenerRegistry.dispatchCallback(SDKCode.QUESTION_HIDE, "");
                    return;
                }
                // For example, a URL of "<u>" with game G, role R, server S and token T gives
                // "<u>?game_id=G&role_id=R&server_id=S&token=T", which is sent with QUESTION_SHOW.
                StringBuilder builder=new StringBuilder(pojo.getUrl());
                builder.append("?game_id="+UserSession.getInstance().gameId)
                        .append("&role_id="+ roleInfo.getRoleId())
                        .append("&server_id="+roleInfo.getServerID())
                        .append("&token="+UserManager.getInstance().getUserToken());

                //上报给游戏调用方
                ListenerRegistry.dispatchCallback(SDKCode.QUESTION_SHOW,builder.toString());
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                ListenerRegistry.dispatchCallback(SDKCode.QUESTION_HIDE, "");
            }
        });
    }


    public void reportDurationIfNeeded(){
        // Nothing is reported until reportRole has stored a role in this process.
        if(UserSession.getInstance().roleInfo==null){
            return ;
        }

        long baseTime = PreferencesHelper.getInstance().getLong("SP_ROLE_START_GAME_TIME", -1L);
        if (baseTime == -1L) {
            return;
        }
        long now = System.currentTimeMillis();
        // Integer division in seconds: a start of 100000 ms and a current time of 107500 ms give 7
        // and are reported, while 5900 ms of play gives 5 and is not, because the check is
        // strictly greater than 5.
        long playTime = (now - baseTime) / 1000L;

        //统计到的玩游戏小于5s不上报,视为无效
        Logger.error("game duration time 秒--->" + playTime);
        if (playTime > 5) {
            reportRoleDuration(UserSession.getInstance().roleInfo, playTime);
        }
    }


}
