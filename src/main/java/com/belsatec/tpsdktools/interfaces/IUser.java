/*
 * Account actions of one platform; every method is void except channelType, which returns a
 * string, and loginCustom and binding take their parameter as plain text.
 */
package com.belsatec.tpsdktools.interfaces;

import com.belsatec.tpsdktools.impl.ShareData;

/**
 * User widget of one platform, built by WidgetRegistry for TYPE_USER and driven by UserManager.
 */
public interface IUser {
    void login();

    void loginCustom(String customParams);

    void logout();

    void switchAccount();

    void verified();

    void exit();

    void share(ShareData shareData);

    void showAccountCenter();

    String channelType();

    void binding(String bindMsg);
}
