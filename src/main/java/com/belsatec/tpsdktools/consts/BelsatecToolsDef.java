/*
 * Holds the int constants shared across the toolkit: four widget kinds that the managers pass to
 * the registry when they create widgets, and the result codes reported back to the game. All of
 * them are plain ints, so nothing checks that a value passed around is one of them.
 */
package com.belsatec.tpsdktools.consts;

public class BelsatecToolsDef {
    /**
     * Widget kinds, each asked for per platform name: UserManager asks for TYPE_USER, PayManager
     * for TYPE_PAY, GameDataManager for TYPE_GAME_DATA and AdManager for TYPE_ADS.
     */
    public static final int  TYPE_USER = 1;
    public static final int  TYPE_PAY = 2;
    public static final int  TYPE_GAME_DATA = 3;
    public static final int  TYPE_ADS = 4;

    /**
     * Result codes, reached as BelsatecToolsDef.BelsatecCode because the class is nested;
     * TpSdkTools.onResult checks CODE_LOGIN_SUCCESS to decide whether to start a real-name query.
     */
    public class BelsatecCode {

        /*未知错误*/
        public static final int CODE_UNKNOWN = 0;

        /*初始化成功*/
        public static final int CODE_INIT_SUCCESS = 1;

        /*初始化失败*/
        public static final int CODE_INIT_FAIL = 2;

        /*未初始化*/
        public static final int CODE_UNINIT = 3;

        /*登陆成功*/
        public static final int CODE_LOGIN_SUCCESS = 4;

        /*登陆失败*/
        public static final int CODE_LOGIN_FAIL = 5;

        /*登陆超时*/
        public static final int CODE_LOGIN_TIMEOUT = 6;

        /*多次登录状态未变更*/
        public static final int CODE_UNLOGIN = 7;

        /*注销成功*/
        public static final int CODE_LOGOUT_SUCCESS = 8;

        /*注销失败*/
        public static final int CODE_LOGOUT_FAIL = 9;

        /*支付成功*/
        public static final int CODE_PAY_SUCCESS = 10;

        /*支付失败*/
        public static final int CODE_PAY_FAIL = 11;

        /*支付取消*/
        public static final int CODE_PAY_REFUND_OR_CANCELED = 12;

        /*分享成功*/
        public static final int CODE_SHARE_SUCCESS = 13;

        /*分享失败*/
        public static final int CODE_SHARE_FAIL = 14;

        /*切换账号回调*/
        public static final int CODE_SWITCHACCOUNT_SUCCESS = 15;

        /*切换账号回调*/
        public static final int CODE_SWITCHACCOUNT_FAIL = 16;

        /*退出*/
        public static final int CODE_EXIT_SUCCESS = 17;

        /*开始加载激励视频*/
        public static final int CODE_VIDEO_START_LOAD = 18;

        /*加载激励视频完成*/
        public static final int CODE_VIDEO_FINISH_LOAD = 19;

        /*加载激励视频失败*/
        public static final int CODE_VIDEO_ERROR_LOAD = 20;

        /*激励视频关闭*/
        public static final int CODE_VIDEO_CLOSED = 21;

        /*激励视频播放完成*/
        public static final int CODE_VIDEO_COMPLETE_PLAY = 22;

        /**
         * Codes run one after another from 0 to 27, then CODE_EMALL_SUCCESS is 29, so 28 is
         * unassigned.
         */
        public static final int CODE_VIDEO_PLAY_ERROR = 23;

        /*激励视频将展示*/
        public static final int CODE_VIDEO_WILL_PRESENT = 24;

        /*激励视频可用*/
        public static final int CODE_VIDEO_VAILABLE = 25;

        /*渠道信息已返回*/
        public static final int CODE_VERIFIED = 26;

        /*EG激励视频播放成功*/
        public static final int CODE_EG_SUCCESS = 27;

        //EG包模式

        public static final int CODE_EMALL_SUCCESS = 29;
    }
}
