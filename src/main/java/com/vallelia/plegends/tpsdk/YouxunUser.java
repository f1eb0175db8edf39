/*
 * Implements IUser by delegating login, logout, exit and binding to the shared YouxunSdk instance,
 * which the constructor initialises with the given activity and platform. The other IUser actions
 * have empty bodies, and the channel type is the "channel" config value.
 */
package com.vallelia.plegends.tpsdk;

import android.app.Activity;

import com.belsatec.tpsdktools.impl.ShareData;
import com.belsatec.tpsdktools.interfaces.IUser;
import com.belsatec.tpsdktools.utils.SdkConfig;

public class YouxunUser implements IUser {

    private Activity mActivity;
    private String mPlatform;

    public YouxunUser(Activity activity, String platform) {
        mActivity = activity;
        mPlatform = platform;
        // Each construction calls initSDK again, so the shared instance takes the newest activity
        // and platform.
        YouxunSdk.getInstance().initSDK(mActivity, mPlatform);
    }

    @Override
    public void login() {
        YouxunSdk.getInstance().login();
    }

    @Override
    public void loginCustom(String s) {

    }

    @Override
    public void logout() {
        YouxunSdk.getInstance().logout();
    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void verified() {

    }

    @Override
    public void exit() {
        YouxunSdk.getInstance().exit();
    }

    @Override
    public void share(ShareData shareData) {

    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public String channelType() {
        return SdkConfig.getString("channel");
    }

    @Override
    public void binding(String bindType) {
        YouxunSdk.getInstance().binding(bindType);
    }
}
