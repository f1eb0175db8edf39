/*
 * Keeps one user widget per platform name, created through the registry with the user kind, and
 * routes account actions (login, logout, exit, account switch, account center, share, binding,
 * verification and channel type) to the widget of the named platform. Every action first checks
 * that the platform has a loaded widget; the void actions then return silently, while
 * getChannelType logs a warning and returns an empty string.
 */
package com.belsatec.tpsdktools.manager;

import android.util.Log;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef;
import com.belsatec.tpsdktools.impl.ShareData;
import com.belsatec.tpsdktools.impl.WidgetRegistry;
import com.belsatec.tpsdktools.interfaces.IUser;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
    private static UserManager instance;
    public static UserManager getInstance(){
        if(instance == null){
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Filled only by loadUser, and only with non-null widgets, so a key found here always maps to
     * a usable widget.
     */
    private Map<String,IUser> userMap = new HashMap<>();

    private UserManager() {
    }

    public void loadUser(String platform){
        IUser userInstance = (IUser)WidgetRegistry.getInstance().createWidget(platform,BelsatecToolsDef.TYPE_USER);
        if(userInstance != null){
            userMap.put(platform, userInstance);
        }
    }

    /**
     * Returns the widget's channelType as it is; an unknown platform gives "" with a warning under
     * the TpSdkTools tag.
     */
    public String getChannelType(String platform) {
        if(!userMap.containsKey(platform)){
            Log.w("TpSdkTools","invalid platform name!");
            return "";
        }
        return userMap.get(platform).channelType();
    }

    public void login(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.login();
    }

    /**
     * The custom value is passed to the widget without any check; its format is up to the widget.
     */
    public void loginCustom(String platform,String loginCustom) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.loginCustom(loginCustom);
    }

    public void verified(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.verified();
    }

    public void logout(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.logout();
    }

    public void exit(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.exit();
    }

    public void switchAccount(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.switchAccount();
    }

    public void showAccountCenter(String platform) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.showAccountCenter();
    }

    public void share(String platform, ShareData shareData) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.share(shareData);
    }

    public void binding(String platform,String bindMsg) {
        if(!userMap.containsKey(platform)){
            return;
        }
        IUser userInstance = userMap.get(platform);
        userInstance.binding(bindMsg);
    }

}
