/*
 * Builds each endpoint URL field once, when the class first initializes, by appending a fixed path
 * to a base URL chosen from StoragePaths.testMode. Because testMode is read only at that moment,
 * changing it later leaves the URLs as they were. The class also holds localized message strings,
 * resolved at class load. One of them is a canned JSON body with code 402, used in place of
 * responses whose token cannot be used.
 */
package com.welsatra.gamesdk.http;

import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.tools.ResourceUtils;

/**
 * API类
 */
public final class ApiUrls {

    // Base API URL
    private static String baseUrl;

    // Policy Privacy
    public static String privacyPolicyUrl;

    // Report Device Info
    public static String reportDeviceUrl;

    // SDK-Config
    public static String configUrl;

    // Google Auth Sign In
    public static String googleSignInUrl;

    // Facebook Auth Sign In
    public static String facebookSignInUrl;

    // 刷新token
    public static String refreshTokenUrl;

    // Email 登陆
    public static String emailSignInUrl;

    // Email 注册
    public static String emailSignUpUrl;

    //游客登录
    public static String guestSignInUrl;

    // Send Email Verification Code
    public static String sendCodeUrl;

    // Verify Email Verification Code
    public static String verifyCodeUrl;

    // Retrieve Password
    public static String retrievePasswordUrl;

    // UserInfo Url
    public static String accountInfoUrl;

    // Binding Google
    public static String bindGoogleUrl;

    // Binding Facebook
    public static String bindFacebookUrl;

    // Create Order
    public static String createOrderUrl;

    // 谷歌支付
    public static String googlePaymentUrl;

    // Cancel Order
    public static String cancelOrderUrl;

    // Feedback Url
    public static String feedbackUrl;

    // 游戏角色上报
    public static String roleReportUrl;

    // 游戏角色在线时长上报
    public static String roleDurationUrl;

    // 问卷调查填写校验
    public static String questionnaireCheckUrl;

    // 上报角色登录信息
    public static String loginReportUrl;

    /**
     * Resolved once through ResourceUtils at class initialization, so the text follows the locale
     * in effect then; a later language switch does not update these constants.
     */
    public static final String noNetworkTips = ResourceUtils.getLocalizedString("raymond_no_network_tips");

    public static final String operateFailed = ResourceUtils.getLocalizedString("raymond_operate_failed");

    public static final String netConnectTimeout = ResourceUtils.getLocalizedString("raymond_net_connect_time_out");

    /**
     * A JSON body shaped like a server reply with code 402 and an empty data array;
     * TokenInterceptor returns it in place of responses it cannot recover, and %s receives the
     * localized token-invalid text.
     */
    public static final String tokenInvalidResponse = String.format("{\"code\": 402, \"message\": \"%s\"," + "\"data\": " + "[]}", ResourceUtils.getLocalizedString("raymond_token_invalid"));

    static {
        // testMode must be set before any ApiUrls member is first touched; otherwise the URLs
        // chosen at that moment stay fixed for the whole process.
        if (StoragePaths.testMode) {
            baseUrl = "https://testapp.nimbusplay.example/";
        } else {
            baseUrl = "https://app.nimbusplay.example/";
        }
        // baseUrl ends with a slash, so each path is appended without a leading one; most paths
        // sit under api/, but the privacy and google/payment paths do not.
        privacyPolicyUrl = baseUrl + "privacy/policy/android/";
        reportDeviceUrl = baseUrl + "api/report/device";
        configUrl = baseUrl + "api/config";
        googleSignInUrl = baseUrl + "api/google/signIn";
        facebookSignInUrl = baseUrl + "api/facebook/signIn";
        refreshTokenUrl = baseUrl + "api/refresh/token";
        emailSignInUrl = baseUrl + "api/email/signIn";
        emailSignUpUrl = baseUrl + "api/email/signUp";
        guestSignInUrl = baseUrl + "api/guest/signIn";
        sendCodeUrl = baseUrl + "api/email/sendCode";
        verifyCodeUrl = baseUrl + "api/email/verifyCode";
        retrievePasswordUrl = baseUrl + "api/user/retrievePassword";
        accountInfoUrl = baseUrl + "api/account/info";
        bindGoogleUrl = baseUrl + "api/user/bindGoogle";
        bindFacebookUrl = baseUrl + "api/user/bindFacebook";
        createOrderUrl = baseUrl + "api/order/create";
        googlePaymentUrl = baseUrl + "google/payment";
        cancelOrderUrl = baseUrl + "api/order/cancel";
        feedbackUrl = baseUrl + "api/user/feedback";
        roleReportUrl = baseUrl + "api/role/report";
        roleDurationUrl = baseUrl + "api/role/duration";
        questionnaireCheckUrl = baseUrl + "api/questionnaire/checkWrite";
        loginReportUrl = baseUrl + "api/login/report";
    }
}
