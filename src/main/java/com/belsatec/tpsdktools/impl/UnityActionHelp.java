/*
 * Bridges calls from a Unity game to the SDK managers and sends SDK results back to Unity. Each
 * action method logs, parses any JSON argument on the caller's thread, then hands the real work to
 * TpSdkTools.runOnMainThread, where UserManager, AdManager, PayManager or GameDataManager handles
 * it. Results travel the other way: the constructor registers a listener on the TpSdkTools
 * singleton, and each result is passed through OnResult to the Unity object named by
 * CALLBACK_GAMEOBJECT_NAME. The two query methods, channelType and getAllPlatforms, answer
 * directly and return strings.
 */
package com.belsatec.tpsdktools.impl;

import android.app.Activity;
import android.util.Log;

import com.belsatec.tpsdktools.manager.AdManager;
import com.belsatec.tpsdktools.manager.GameDataManager;
import com.belsatec.tpsdktools.manager.PayManager;
import com.belsatec.tpsdktools.manager.UserManager;
import com.belsatec.tpsdktools.interfaces.IBelsatecListener;
import com.belsatec.tpsdktools.utils.SdkConfig;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityActionHelp {
    /**
     * Name of the Unity GameObject that receives every result; the Unity scene needs an object
     * with this name and a method named by CALLBACK_RESULT.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "TpSdkTools";
    public static final String CALLBACK_RESULT = "OnResult";
    private static final String TAG = "TpSdkTools";
    private Activity mActivity;
    public UnityActionHelp() {
        // Results can only reach Unity after an instance has been built, because the listener is
        // installed here and not statically.
        TpSdkTools.getInstance().setSDKListener(new IBelsatecListener() {
            @Override
            public void onResult(final ResultData msg) {
                OnResult(msg);
            }
        });
    }

    /**
     * Static so the listener above can call it; it can also be called directly without an
     * instance.
     */
    public static void OnResult(final ResultData msg) {

        try {
            // UnityPlayer is looked up by reflection and sent the result through UnitySendMessage
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            // Found by its three String parameters, which are the target object name, the method
            // name and the message payload.
            Method method = unityPlayerClass.getDeclaredMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the receiver given to invoke is ignored; the payload
            // is the result turned into JSON by toJsonStr.
            method.invoke(unityPlayerClass, CALLBACK_GAMEOBJECT_NAME, CALLBACK_RESULT, msg.toJsonStr());

        } catch (Exception e) {
            // Any failure here, such as the Unity player class being absent when running outside a
            // Unity build, is only printed, and that result never reaches Unity.
            e.printStackTrace();
        }
    }




    public void binding(final String platform, final String thirdId) {
        Log.d(TAG,"bindingbindingbindingbindingbinding");
        // Parameters are final so the anonymous Runnable can capture them; the manager call is
        // handed to runOnMainThread and not run on the caller's thread.
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().binding(platform,thirdId);
            }
        });
    }

    public String channelType(String platform) {
        // A null or empty platform falls back to the configured channel value instead of asking
        // UserManager.
        if(platform==null||platform.length()==0){

            return SdkConfig.getString("channel");
        }
        return UserManager.getInstance().getChannelType(platform);
    }
    public void exit(final String platform) {
        Log.d(TAG,"exit");
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().exit(platform);
            }
        });
    }
    /**
     * Asks AdManager to show the ad with this id; play further down calls playAd instead.
     */
    public void getAd(final String adId) {
        Log.d(TAG,"getAd");
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd(adId);
            }
        });
    }
    public String getAllPlatforms() {
        // The list is filled by WidgetRegistry.loadConfig, so it is empty until the config has
        // been loaded.
        List<PlatformInfo> platforms = WidgetRegistry.getInstance().getPlatforms();
        JSONObject json = new JSONObject();
        try {
            int size = 0;
            if (platforms != null) {
                size = platforms.size();
            }

            if (size > 0) {
                // Keys are numbered only over platforms with login enabled, starting at 1: for [A
                // with login, B without, C with login] the result is
                // {"platform1":"A","platform2":"C"}; a null or empty list gives {}.
                int i = 1;
                for (PlatformInfo info : platforms) {
                    String name = "platform" + i;
                    if (!info.isLogin()) {
                        continue;
                    }
                    json.put(name, info.getName());
                    i++;
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Returned even if the loop stopped early, holding whatever keys were added before that.
        return json.toString();
    }
    public void login(String platform) {
        Log.d(TAG, "Login " + platform);
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().login(platform);
            }
        });

    }
    public void loginCustom(final String platform, final String customParams) {
        Log.d(TAG,"loginCustom");
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().loginCustom(platform,customParams);
            }
        });
    }
    public void logout(final String platform) {
        Log.d(TAG,"logout,,,,"+platform);
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().logout(platform);
            }
        });
    }
    public void pay(final String platform, String jsonString) {
        Log.d(TAG,"##########pay:"+jsonString);

        // The platform is resolved before parsing, on the caller's thread, and the resolved value
        // is the one PayManager receives.
        final String checkedPlatform = TpSdkTools.getInstance().checkPlatform(platform);
        try {
            // Every key read below is required: getInt or getString throws JSONException on a
            // missing key or wrong type, and then no payment is started. Price is read as a
            // string, while buyNum, coinNum and roleLevel must be integers.
            JSONObject jsonObject = new JSONObject(jsonString);
            Log.d(TAG,"pay");

            final PayParams payParams = new PayParams();
            payParams.setBuyNum(jsonObject.getInt("buyNum"));
            payParams.setCoinNum(jsonObject.getInt("coinNum"));
            payParams.setPrice(jsonObject.getString("price"));
            payParams.setProductID(jsonObject.getString("productID"));
            payParams.setProductName(jsonObject.getString("productName"));
            payParams.setProductDesc(jsonObject.getString("productDesc"));
            payParams.setOrderId(jsonObject.getString("orderID"));
            payParams.setUserId(jsonObject.getString("userID"));
            payParams.setRoleId(jsonObject.getString("roleID"));
            payParams.setRoleLevel(jsonObject.getInt("roleLevel"));
            payParams.setRoleName(jsonObject.getString("roleName"));
            payParams.setCurrency(jsonObject.getString("currency"));
            payParams.setServerName(jsonObject.getString("serverName"));
            payParams.setServerId(jsonObject.getString("serverID"));
            payParams.setExtension(jsonObject.getString("extension"));
            payParams.setVip(jsonObject.getString("vip"));

            // Reached only when all sixteen fields parsed.
            TpSdkTools.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    PayManager.getInstance().pay(checkedPlatform,payParams);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    public void play(final String adid) {
        Log.d(TAG,"play:"+adid);
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().playAd(adid);
            }
        });
    }
    public void share(final String platform, String jsonString) {
        Log.d(TAG,"share");
        Log.d(TAG,"share data:"+jsonString);
        // Created outside the try so it can still be posted when parsing fails; fields read before
        // the failing key keep their values and the rest stay unset.
        final ShareData shareData = new ShareData();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            shareData.setExtension(jsonObject.getString("extension"));
            shareData.setImagePath(jsonObject.getString("imagePath"));
            shareData.setType(jsonObject.getString("type"));
            shareData.setDesc(jsonObject.getString("desc"));
            shareData.setShareUrl(jsonObject.getString("shareUrl"));
            shareData.setImageUrl(jsonObject.getString("imageUrl"));
            shareData.setTitle(jsonObject.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs whether or not the JSON parsed.
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().share(platform,shareData);
            }
        });
    }
    public void submitGameData(final String platform, String jsonStr) {
        Log.d(TAG,"gameData:"+jsonStr);
        final GameData gameData = new GameData();
        // Parsing is left to GameData and happens on the caller's thread before the post.
        gameData.loadJsonData(jsonStr);
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameDataManager.getInstance().submitGameData(platform,gameData);
            }
        });
    }
    public void switchAccount(final String platform) {
        Log.d(TAG,"switchAccount");
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().switchAccount(platform);
            }
        });
    }
    public void verified(final String platform) {
        Log.d(TAG,"###verified");
        TpSdkTools.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance().verified(platform);
            }
        });
    }
}
