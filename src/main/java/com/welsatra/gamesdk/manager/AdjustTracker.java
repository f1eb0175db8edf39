/*
 * Wraps the Adjust attribution SDK. init configures it once per process from string resources. The
 * track methods send login, new-player, registration and payment events, each tagged with the
 * current user id from UserManager. The remaining methods forward lifecycle calls and device-id
 * lookups to Adjust. Every event token is read from a localized string, and a missing one throws a
 * RuntimeException before anything is sent.
 */
package com.welsatra.gamesdk.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ResourceUtils;

public class AdjustTracker {

    /**
     * Starts true and is cleared at the top of the first init call, so later calls do nothing even
     * if that first call threw because adjust_token was missing.
     */
    private static volatile boolean initPending = true;

    public static void init(Application application) {
        if (initPending) {
            initPending = false;
            String token = ResourceUtils.getLocalizedString("adjust_token");
            if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("adjust_token is not set");
            }
            String env = AdjustConfig.ENVIRONMENT_PRODUCTION;
            LogLevel level = LogLevel.WARN;
            // Production with WARN logging is the default; StoragePaths.testMode switches to the
            // sandbox environment with VERBOSE logging.
            if (StoragePaths.testMode) {
                env = AdjustConfig.ENVIRONMENT_SANDBOX;
                level = LogLevel.VERBOSE;
            }
            AdjustConfig config = new AdjustConfig(application, token, env);
            config.setLogLevel(level);
            Adjust.onCreate(config);
        }
    }

    public static void trackLogin() {
        Logger.debug("onLogin");
        String token = ResourceUtils.getLocalizedString("adjust_login");
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("adjust_login is not set");
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        // UserManager falls back to stored preferences for the id, so this is an empty string when
        // nobody has logged in.
        adjustEvent.addCallbackParameter("user_id", UserManager.getInstance().getUserId());
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackNewPlayer() {
        Logger.debug("onNewPlayer");
        String token = ResourceUtils.getLocalizedString("adjust_new_player");
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("adjust_new_player is not set");
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.addCallbackParameter("user_id", UserManager.getInstance().getUserId());
        Adjust.trackEvent(adjustEvent);
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void trackRegister() {
        Logger.debug("onRegister");
        String token = ResourceUtils.getLocalizedString("adjust_register");
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("adjust_register is not set");
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        adjustEvent.addCallbackParameter("user_id", UserManager.getInstance().getUserId());
        Adjust.trackEvent(adjustEvent);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static String getAdid() {
        return Adjust.getAdid();
    }

    /**
     * The ids arrive asynchronously through onDeviceIdsRead rather than as a return value.
     */
    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        Adjust.getGoogleAdId(context, onDeviceIdsRead);
    }

    /**
     * revenue is a decimal string taken as USD; for example "9.99" becomes 9.99f. orderSn is the
     * server's order number.
     */
    public static void trackPayment(String revenue,String orderSn) {
        Logger.debug("payment");
        String token = ResourceUtils.getLocalizedString("adjust_payment");
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("adjust_payment is not set");
        }
        // A revenue string that does not parse, such as "" or "abc", throws NumberFormatException
        // here. It is caught and printed, so no payment event is sent. The token check above is
        // outside the try and still throws.
        try {
            float revenueValue = Float.parseFloat(revenue);
            AdjustEvent adjustEvent = new AdjustEvent(token);
            adjustEvent.setRevenue(revenueValue,"USD");
            adjustEvent.setOrderId(orderSn);
            adjustEvent.addCallbackParameter("user_id", UserManager.getInstance().getUserId());
            // The order number is sent both as the Adjust order id and as the order_sn callback
            // parameter.
            adjustEvent.addCallbackParameter("order_sn", orderSn);
            Adjust.trackEvent(adjustEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
