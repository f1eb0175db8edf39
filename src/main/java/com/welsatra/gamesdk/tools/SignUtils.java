/*
 * Attaches common request fields to a parameter map and signs it. buildSignedParams fills device,
 * app and session values from UserSession, plus a millisecond timestamp. It then passes the
 * key-sorted query string from buildSortedQuery to the native getSortString and stores the result
 * under raymond_signature. The native library is loaded when the class initializes, before any
 * call can reach getSortString.
 */
package com.welsatra.gamesdk.tools;

import android.util.Log;

import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.manager.AdjustTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignUtils {
    static {
        System.loadLibrary("ValleLia");
    }


    public static Map<String, String> buildSignedParams(Map<String, String> params) {
        if (null == params) {
            // A null map is replaced; a non-null map is modified in place and returned, and any
            // caller-set values under the same keys are overwritten.
            params = new HashMap<>();
        }
        UserSession userSession = UserSession.getInstance();
        Locale locale = UserSession.getInstance().locale;

        // Language and country joined with an underscore, e.g. en_US; an empty country gives en_.
        String lang = locale.getLanguage() + "_" + locale.getCountry();
        params.put("raymond_lang", lang);
        params.put("raymond_game_id", userSession.gameId);
        params.put("raymond_package_name", userSession.appVersion);
        params.put("raymond_sdk_version", userSession.sdkVersion);
        params.put("raymond_os", userSession.platform);
        params.put("raymond_os_version", userSession.osVersion);
        params.put("raymond_apk_version_name", userSession.apkVersionName);
        params.put("raymond_apk_version_code", userSession.apkVersionCode);
        params.put("raymond_adjust_id", AdjustTracker.getAdid());
        params.put("raymond_adid", userSession.adid);


        params.put("raymond_device_unique_id", userSession.getUniqueId());
        params.put("raymond_device_version", userSession.deviceModel);
        params.put("raymond_device_name", userSession.manufacturer);
        params.put("raymond_android_id", userSession.androidId);
        params.put("raymond_device_type", "1");
        // The timestamp changes on each call, so signatures differ even for identical inputs.
        params.put("raymond_time", System.currentTimeMillis() + "");
        params.put("raymond_platform_id", "1");
        params.put("sdk_tag", "raymond");

        // the signature is computed natively over the key-sorted query string
        String sortedQuery = buildSortedQuery(params);
        // raymond_signature is added after sorting, so it is not part of the signed text.
        params.put("raymond_signature", getSortString(sortedQuery));
        return params;
    }

    public static String buildSortedQuery(Map<String, String> paramsMap) {
        if (null == paramsMap || paramsMap.size() == 0) {
            Log.e("********", "HashMapKeyValueSort  paramHashMap为空");
            return "";
        }
        List<Map.Entry<String, String>> list = new ArrayList<>(paramsMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> other) {
                // Keys compare by String.compareTo, which orders by UTF-16 code unit, so uppercase
                // letters sort before lowercase.
                return entry.getKey().compareTo(other.getKey());
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            stringBuilder.append(entry.getKey()).append("=");
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            stringBuilder.append(value).append("&");
        }
        // Drops the trailing ampersand; e.g. {b=2, a=null} becomes a=&b=2.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }



    public native static String getSortString(String str);
}
