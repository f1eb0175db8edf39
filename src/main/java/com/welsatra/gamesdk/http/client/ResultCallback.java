/*
 * Hooks a request reports to: its start, its raw response body, and any failure.
 */
package com.welsatra.gamesdk.http.client;

import java.util.Map;

/**
 * 请求结果回调
 */

public interface ResultCallback {

    void onStart(String url, Map<String, String> params);

    void onSuccess(String result);

    void onError(Exception e);
}
