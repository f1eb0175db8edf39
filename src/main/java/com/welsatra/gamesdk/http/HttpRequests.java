/*
 * Static wrappers that send POST or GET requests through HttpClient and turn its three outcomes
 * into ResultCallback calls. A null params map is replaced with an empty one, and onStart fires
 * before the request is handed to HttpClient. Failures reported by HttpClient become an
 * SdkException with code -101 and the given message. Exceptions become code -103 and carry the
 * exception's own message.
 */
package com.welsatra.gamesdk.http;

import com.welsatra.gamesdk.error.SdkException;
import com.welsatra.gamesdk.http.client.HttpClient;
import com.welsatra.gamesdk.http.client.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */

public class HttpRequests {

    /**
     * HTTP-POST请求
     */
    public static void post(String url, Map<String, String> params, final ResultCallback callback) {
        // Replaced before onStart, so the callback and HttpClient both receive a map rather than
        // null.
        if (params == null)
            params = new HashMap<>();
        callback.onStart(url, params);
        HttpClient.post(url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message, String detail) {
                SdkException e = new SdkException(-101, message);
                callback.onError(e);
            }

            @Override
            public void onError(String message, Exception throwable) {
                // The message argument is ignored here; the SdkException text comes from the
                // exception itself.
                SdkException e = new SdkException(-103, throwable.getMessage());
                callback.onError(e);
            }
        });
    }

    /**
     * HTTP-GET请求
     */
    public static void get(String url, Map<String, String> params, final ResultCallback callback) {
        if (params == null)
            params = new HashMap<>();
        callback.onStart(url, params);
        HttpClient.get(url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message, String detail) {
                SdkException e = new SdkException(-101, message);
                callback.onError(e);
            }

            @Override
            public void onError(String message, Exception throwable) {
                SdkException e = new SdkException(-103, throwable.getMessage());
                callback.onError(e);
            }
        });
    }
}
