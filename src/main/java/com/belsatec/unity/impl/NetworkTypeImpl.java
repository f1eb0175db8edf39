package com.belsatec.unity.impl;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeImpl {

    private static final int NoNetwork = 0; // 无网络
    private static final int CMNET = 2; // 移动梦网上网
    private static final int CMWAP = 3; // 移动wap上网
    private static final int Wifi = 1; // WiFi网络
    private static final int Unknown = 4; // 无法知道的网络类型
    /**
     * Returns 0 none, 1 Wi-Fi, 2 cmnet, 3 other mobile APN, 4 any other type.
     */
    public static int getNetworkType(final Activity activity) {
        ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        if(networkInfo == null){
            return NoNetwork;
        }
        int type = networkInfo.getType();
        int retType = CMNET;
        if (type == ConnectivityManager.TYPE_WIFI) {
            retType = Wifi;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // node wap of mobile is "cmwap", however cmnet is "cmnet"
            String node = networkInfo.getExtraInfo();
            // A mobile link without an APN name, common on recent platform versions, counts as cmnet.
            if (node == null || node.isEmpty())
                return CMNET;
            // Case is ignored, and every other APN name maps to the wap code.
            if (node.toLowerCase().equals("cmnet")) {
                retType = CMNET;
            } else { // including cmwap, uniwap, 3gwap etc..
                retType = CMWAP;
            }
        } else {
            // any other connection type
            retType = Unknown;
        }

        return retType;
    }
}
