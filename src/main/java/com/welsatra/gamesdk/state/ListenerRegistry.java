/*
 * Static registry that holds one login listener, one pay listener and one generic callback
 * listener, each replaced by its setter, and forwards SDK events to them. A dispatch to an unset
 * listener is dropped, and the login and logout dispatches also log an error. dispatchLogin starts
 * a notice fetch through MiscPresenter before notifying, whether or not a listener is set.
 */
package com.welsatra.gamesdk.state;

import com.welsatra.gamesdk.open.LoginUserInfo;
import com.welsatra.gamesdk.open.SDKPayListener;
import com.welsatra.gamesdk.open.SdkCallbackListener;
import com.welsatra.gamesdk.open.SdkLoginListener;
import com.welsatra.gamesdk.presenter.MiscPresenter;
import com.welsatra.gamesdk.tools.Logger;

/**
 * 事件监听注册
 */
public final class ListenerRegistry {

    private static SdkLoginListener loginListener;
    private static SDKPayListener payListener;
    private static SdkCallbackListener<String> callbackListener;

    public static void setLoginListener(SdkLoginListener listener) {
        ListenerRegistry.loginListener = listener;
    }

    public static void dispatchCallback(int code, String reason) {
        if (callbackListener != null) {
            callbackListener.callback(code, reason);
        }
    }

    public static void dispatchLogin(int code, LoginUserInfo loginUserInfo) {
        // Runs on every login dispatch, whatever the code, so a failed login code also triggers
        // the fetch.
        new MiscPresenter().fetchNotices();
        if (loginListener != null) {
            loginListener.onLogin(code, loginUserInfo);
        } else {
            Logger.error("SdkLoginListener is null!");
        }
    }

    public static void dispatchLogout(int code, String reason) {
        if (loginListener != null) {
            loginListener.onLogout(code, reason);
        } else {
            Logger.error("SdkLoginListener is null!");
        }
    }

    public static void setPayListener(SDKPayListener listener) {
        ListenerRegistry.payListener = listener;
    }

    public static void dispatchPayFinish() {
        if (payListener != null) {
            payListener.onPayFinish();
        }
    }

    public static void dispatchPayFailed(String reason) {
        if (payListener != null) {
            payListener.onPayFailed(reason);
        }
    }

    public static void setCallbackListener(SdkCallbackListener<String> callback) {
        ListenerRegistry.callbackListener = callback;
    }
}
