/*
 * Bridges the TpSdkTools game interface to RaymondGameSdk. Login, logout, exit, payment, role
 * reports, survey links and account or language screens are forwarded to RaymondGameSdk, and its
 * callbacks are turned into ResultData objects passed to TpSdkTools.onResult. The single instance
 * from getInstance needs initSDK first, because the other methods rely on the activity and
 * platform it stores. Login state and the logged-in user live in static fields that the login
 * listener sets and logout clears, so a repeated login call replays the cached result. A survey
 * url string carries over from the question listener to later submitGameData or binding calls.
 */
package com.vallelia.plegends.tpsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welsatra.gamesdk.RaymondGameSdk;
import com.welsatra.gamesdk.open.LoginUserInfo;
import com.welsatra.gamesdk.open.RoleInfo;
import com.welsatra.gamesdk.open.SDKCode;
import com.welsatra.gamesdk.open.SDKPayListener;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.open.SdkLoginListener;
import com.welsatra.gamesdk.open.SdkPayInfo;
import com.belsatec.tpsdktools.consts.BelsatecToolsDef.BelsatecCode;
import com.belsatec.tpsdktools.impl.ActivityCallBackAdapter;
import com.belsatec.tpsdktools.impl.GameData;
import com.belsatec.tpsdktools.impl.LoginResult;
import com.belsatec.tpsdktools.impl.PayParams;
import com.belsatec.tpsdktools.impl.ResultData;
import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.utils.SdkConfig;

import java.util.Locale;

public class YouxunSdk {

    private static final String TAG = "YouxunSdk";

    /**
     * Set only by initSDK and null before it; the SDK callbacks registered there and every later
     * SDK call use it.
     */
    private Activity mActivity;
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static YouxunSdk   instance;
    /**
     * Set true by the login listener and reset by logout; login() reads it to decide between
     * opening the SDK login and replaying the cached user.
     */
    private static boolean     isLogin = false;

    /**
     * User from the last successful login; its user id and session become the sid and token of
     * each LoginResult.
     */
    private static LoginUserInfo loginUser;
    /**
     * Default tag until initSDK overwrites it with the caller's platform; it is the platform of
     * every ResultData sent here.
     */
    private static String        mPlatform = "Youxun";
    /**
     * Survey url held between calls; empty means none is available. The enter-game question
     * listener and the QUESTION_HIDE init case write it, and the "question" data type and bindType
     * "4" read it.
     */
    private        String        urlString = "";

    public static YouxunSdk getInstance() {
        if (instance == null) {
            instance = new YouxunSdk();
        }

        return instance;
    }

    /**
     * Registers an activity-result hook and then starts SDK init. The login listener is installed
     * only inside the init success case, so login results reach TpSdkTools only after a successful
     * init.
     */
    public void initSDK(Activity activity, String platform) {
        mActivity = activity;
        mPlatform = platform;

        RaymondGameSdk.getInstance().openLog(true);

        Log.e(TAG, "initSDK, raymond sdk version:" + RaymondGameSdk.getInstance().getSDKVersion());

        TpSdkTools.getInstance().addActivityCallbacks(new ActivityCallBackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Activity results the host receives are passed on to RaymondGameSdk together with
                // the stored activity.
                RaymondGameSdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
            }
        });

        RaymondGameSdk.getInstance().sdkInit(activity, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                switch (code) {
                    case SDKCode.SUCCESS:
                        Log.e(TAG, "RaymondGameSdk init success");
                        RaymondGameSdk.getInstance().setSdkLoginListener(new SdkLoginListener() {
                            @Override
                            public void onLogin(int code, LoginUserInfo loginUserInfo) {
                                if (code == SDKCode.SUCCESS) {
                                    // 登陆成功
                                    Log.e(TAG, "LiMeGameSdk login success");
                                    // Cached before the result is built, so a later login() can
                                    // resend the same sid and token without opening the SDK again.
                                    loginUser = loginUserInfo;
                                    isLogin = true;

                                    LoginResult result = new LoginResult();
                                    result.setChannel(SdkConfig.getString("channel"));
                                    result.setPlatform(mPlatform);
                                    result.setSid(loginUser.getUserID());
                                    result.setToken(loginUser.getSession());
                                    result.setExpansion("");
                                    TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_LOGIN_SUCCESS, mPlatform, result.toJsonString()));
                                } else if (code == SDKCode.FAILURE) {
                                    // 登陆失败
                                    Log.e(TAG, "LiMeGameSdk login failed:" + loginUserInfo.getErrorMsg());
                                }
                            }

                            @Override
                            public void onLogout(int code, String s) {
                                if (code == SDKCode.SUCCESS) {
                                    Log.e(TAG, "注销成功");
                                } else if (code == SDKCode.FAILURE) {
                                    Log.e(TAG, "注销失败" + s);
                                }
                            }
                        });
                        break;
                    case SDKCode.FAILURE:
                        // Init failure is only shown to the player as a toast with the SDK
                        // message; no ResultData is sent.
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        break;
                    case SDKCode.QUESTION_SHOW:
                        // This listener opens any non-empty url it receives with an ACTION_VIEW
                        // intent. Unlike the listener set for enter-game in submitGameData, it
                        // neither stores the url nor reports to TpSdkTools.
                        RaymondGameSdk.getInstance().setQuestionListener(new SdkCallbackListener<String>() {
                            @Override
                            public void callback(int code, String msg) {
                                if (!msg.isEmpty()) {
                                    Log.i(TAG, "urlString: " + msg);
                                    Uri uri = Uri.parse(msg);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mActivity.startActivity(intent);
                                }
                            }
                        });
                        break;
                    case SDKCode.QUESTION_HIDE:
                        // Clears the stored survey url and reports result code 31 with an empty
                        // string.
                        urlString = "";
                        TpSdkTools.getInstance().onResult(new ResultData(31, mPlatform, urlString));
                        break;
                }
            }
        });
    }

    /**
     * With no cached user, the SDK login is opened and its outcome arrives through the listener
     * set in initSDK. Otherwise the same LoginResult is rebuilt from loginUser and success is
     * reported at once.
     */
    public void login() {
        Log.d(TAG, "try login");
        if (!isLogin) {
            Log.e(TAG, "call sdkLogin");
            RaymondGameSdk.getInstance().sdkLogin(mActivity);
        } else {
            LoginResult result = new LoginResult();
            result.setChannel(SdkConfig.getString("channel"));
            result.setPlatform(mPlatform);
            result.setSid(loginUser.getUserID());
            result.setToken(loginUser.getSession());
            result.setExpansion("");
            TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_LOGIN_SUCCESS, mPlatform, result.toJsonString()));
        }
    }

    public void logout() {
        RaymondGameSdk.getInstance().sdkSwichLogin(mActivity);
        // Logout success is reported right after the switch-login request, without waiting for the
        // SDK's onLogout callback. Clearing the cached user sends the next login() back to the
        // SDK.
        TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_LOGOUT_SUCCESS, mPlatform, ""));
        isLogin = false;
        loginUser = null;
    }

    public void exit() {
        RaymondGameSdk.getInstance().exitGame(mActivity, new SdkCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                // Only the EXIT_GAME code is forwarded as exit success; any other code produces no
                // result.
                if (code == SDKCode.EXIT_GAME) {
                    TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_EXIT_SUCCESS, mPlatform, ""));
                }
            }
        });
    }

    /**
     * Copies the order, product, server, role and extension fields of PayParams into SdkPayInfo.
     * The outcome arrives later: onPayFinish reports pay success with an empty payload, and
     * onPayFailed reports pay failure carrying the SDK message.
     */
    public void pay(PayParams params) {
        Log.e(TAG, "try pay");
        SdkPayInfo info = new SdkPayInfo();
        info.setCpOrderSn(params.getOrderId());
        info.setSkuId(params.getProductID());
        info.setGameServer(params.getServerId());
        info.setGoodsName(params.getProductName());

        info.setRoleName(params.getRoleName());
        info.setRoleId(params.getRoleId());
        info.setExt(params.getExtension());

        RaymondGameSdk.getInstance().sdkPay(mActivity, info, new SDKPayListener() {
            @Override
            public void onPayFinish() {
                // 支付成功
                Log.e(TAG, "onPayFinish");
                TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_PAY_SUCCESS, mPlatform, ""));
            }

            @Override
            public void onPayFailed(final String msg) {
                // 支付失败
                // msg:错误信息
                Log.e(TAG, "onPayFailed:" + msg);
                TpSdkTools.getInstance().onResult(new ResultData(BelsatecCode.CODE_PAY_FAIL, mPlatform, msg));
            }
        });
    }

    /**
     * Dispatches on data type. A tutorial step with expansion "22101" calls onNewPlayer. The
     * enter-server, enter-game, create-role, level-up and "join_guild" types each send a RoleInfo
     * that differs only in its report type, with power sent empty and server start time as 0.
     * Other types send nothing from this chain.
     */
    public void submitGameData(final GameData data) {
        Log.e(TAG, "submitGameData:" + data.getDataType() + " " + data.getExpansion());
        if (data.getDataType().equals("tutorial")) {
            switch (data.getExpansion()) {
                case "22101":
                    RaymondGameSdk.getInstance().onNewPlayer();
                    break;
            }
        } else if (data.getDataType().equals(GameData.TYPE_ENTER_SERVER)) {
            RoleInfo info = new RoleInfo();
            // The server id is turned into a string by concatenation with an empty string.
            info.setServerID("" + data.getServerId())
                    .setServerName(data.getServerName())
                    .setRoleId(data.getRoleID())
                    .setRoleName(data.getRoleName())
                    .setUnion(data.getPartyName())
                    .setRoleLevel(data.getLevel())
                    .setPower("")
                    .setServerStartTime(0L)
                    .setReportType(RoleInfo.ENTER_SERVER);
            RaymondGameSdk.getInstance().reportRoleData(mActivity, info);
        } else if (data.getDataType().equals(GameData.TYPE_ENTER_GAME)) {
            RoleInfo info = new RoleInfo();
            info.setServerID("" + data.getServerId())
                    .setServerName(data.getServerName())
                    .setRoleId(data.getRoleID())
                    .setRoleName(data.getRoleName())
                    .setUnion(data.getPartyName())
                    .setRoleLevel(data.getLevel())
                    .setPower("")
                    .setServerStartTime(0L)
                    .setReportType(RoleInfo.START_GAME);
            // For enter-game, this question listener is installed before reportRoleData is called.
            // Instead of opening the url, it stores it and reports it to TpSdkTools.
            RaymondGameSdk.getInstance().setQuestionListener(new SdkCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {

                    // Reset on every callback, so only a QUESTION_SHOW callback leaves a url
                    // stored.
                    urlString = "";

                    Log.i(TAG, "START Url String:" +msg);

                    // 30 delivers a survey url (reported as 32), anything else is reported as 31
                    int resultCode = 31;
                    // Example: QUESTION_SHOW with msg "u" stores "u" and reports 32 with "u".
                    // QUESTION_HIDE or any other code leaves the url empty and reports 31 with an
                    // empty string.
                    if (code == SDKCode.QUESTION_SHOW) {
                        resultCode = 32;
                        urlString = msg;
                    }
                    if(code == SDKCode.QUESTION_HIDE) {
                        urlString ="";
                    }

                    Log.d(TAG, "SDKCode Question :" + code);
                    Log.d(TAG, "SDKCode BelsatecCode :" + resultCode);
                    TpSdkTools.getInstance().onResult(new ResultData(resultCode, mPlatform, urlString));
                }
            });
            RaymondGameSdk.getInstance().reportRoleData(mActivity, info);
        } else if (data.getDataType().equals(GameData.TYPE_CREATE_ROLE)) {
            RoleInfo info = new RoleInfo();
            info.setServerID("" + data.getServerId())
                    .setServerName(data.getServerName())
                    .setRoleId(data.getRoleID())
                    .setRoleName(data.getRoleName())
                    .setUnion(data.getPartyName())
                    .setRoleLevel(data.getLevel())
                    .setPower("")
                    .setServerStartTime(0L)
                    .setReportType(RoleInfo.CREATE_ROLE);
            RaymondGameSdk.getInstance().reportRoleData(mActivity, info);
        } else if (data.getDataType().equals(GameData.TYPE_LEVEL_UP)) {
            RoleInfo info = new RoleInfo();
            info.setServerID("" + data.getServerId())
                    .setServerName(data.getServerName())
                    .setRoleId(data.getRoleID())
                    .setRoleName(data.getRoleName())
                    .setUnion(data.getPartyName())
                    .setRoleLevel(data.getLevel())
                    .setPower("")
                    .setServerStartTime(0L)
                    .setReportType(RoleInfo.ROLE_UPDATE);
            RaymondGameSdk.getInstance().reportRoleData(mActivity, info);
        } else if (data.getDataType().equals("join_guild")) {
            RoleInfo info = new RoleInfo();
            info.setServerID("" + data.getServerId())
                    .setServerName(data.getServerName())
                    .setRoleId(data.getRoleID())
                    .setRoleName(data.getRoleName())
                    .setUnion(data.getPartyName())
                    .setRoleLevel(data.getLevel())
                    .setPower("")
                    .setServerStartTime(0L)
                    .setReportType(RoleInfo.JOIN_UNION);
            RaymondGameSdk.getInstance().reportRoleData(mActivity, info);
        }

        Log.i(TAG,"submitGameData Type:"+data.getDataType()) ;
        // Checked apart from the chain above. It opens the stored survey url or, when none is
        // stored, shows a toast.
        if(data.getDataType().equals("question")) {
            Log.i(TAG,"Submit GameData question Url String:"+urlString);
            // show question

            if(!urlString.isEmpty()) {
                Uri uri = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } else {
                // The toast shows the literal text survey_completed.
                Toast.makeText(mActivity, "survey_completed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps bind types to SDK screens: "3" opens the user center, "Contact" opens feedback,
     * "Facebook" opens the Facebook page, and "Language-<name>" switches the locale. Other types
     * do nothing in this chain.
     */
    public void binding(String bindType) {
        Log.d(TAG, "binding:" + bindType);

        if (bindType.equals("3")) {
            RaymondGameSdk.getInstance().openUserCenter(mActivity);
        } else if(bindType.equals("Contact")) {
            RaymondGameSdk.getInstance().openFeedBack(mActivity);
        } else if(bindType.equals("Facebook")) {
            RaymondGameSdk.getInstance().openFacebookPage(mActivity);
        } else if (bindType.startsWith("Language-")) {
            // Example: "Language-english" becomes "english" and switches to Locale.ENGLISH. A name
            // other than chinese, chinesetraditional or english only gets logged.
            String strLanguage = bindType.replaceFirst("Language-", "");
            Log.e(TAG, "strLanguage:" + strLanguage);
            if(strLanguage.equals("chinese")) {
                Log.e(TAG, "switch chinese");
                RaymondGameSdk.getInstance().switchLanguage(Locale.CHINA);
            } else if(strLanguage.equals("chinesetraditional")) {
                Log.e(TAG, "switch chinesetraditional");
                RaymondGameSdk.getInstance().switchLanguage(Locale.TRADITIONAL_CHINESE);
            } else if(strLanguage.equals("english")) {
                Log.e(TAG, "switch english");
                RaymondGameSdk.getInstance().switchLanguage(Locale.ENGLISH);
            }
        }

        // Checked apart from the chain above. With bindType "4" the stored survey url is opened.
        // When no url is stored nothing happens, unlike the toast shown in submitGameData.
        if(bindType.equals("4")){
            if(!urlString.isEmpty()){
                Log.i(TAG,"Submit GameData question Url String:"+urlString);
                Uri uri = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        }
    }
}
