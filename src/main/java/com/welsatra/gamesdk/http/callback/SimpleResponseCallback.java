/*
 * Turns a raw response body into a typed HttpResult and routes it. The body is parsed with the
 * data type the subclass declares. A parse failure or an errno other than 200 goes to onError on
 * the calling thread. Only a 200 result is posted to the main looper for onSuccess(HttpResult),
 * and the default onError just logs.
 */
package com.welsatra.gamesdk.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.welsatra.gamesdk.error.SdkException;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.client.HttpClient;
import com.welsatra.gamesdk.http.client.ResultCallback;
import com.welsatra.gamesdk.tools.Logger;

import java.util.Map;

/**
 * 无界面的请求回调: 成功(errno 200)在主线程回调onSuccess, 其余回调onError
 */

public abstract class SimpleResponseCallback<T> implements ResultCallback {

    /**
     * Each callback holds its own Handler on the main looper, which is used only to deliver the
     * success result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(HttpResult<T> result);

    @Override
    public void onStart(String url, Map<String, String> params) {
        Logger.debug("request start--->" + url);
    }

    @Override
    public void onSuccess(String result) {
        final HttpResult<T> httpResult;
        try {
            // dataClassOf needs this object's direct superclass to name T, as an anonymous
            // subclass does; otherwise its cast throws and the catch reports it through onError.
            httpResult = HttpClient.parseResult(result, HttpClient.<T>dataClassOf(this));
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (httpResult.getErrno() != 200) {
            onError(new SdkException(httpResult.getErrno(), httpResult.getMessage()));
            return;
        }
        // Only the success path switches threads, so an override of onError may run on a
        // background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(httpResult);
            }
        });
    }

    @Override
    public void onError(Exception e) {
        Logger.error("request error--->" + e.getMessage());
    }
}
