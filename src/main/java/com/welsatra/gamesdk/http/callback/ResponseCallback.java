/*
 * Turns the raw HTTP callbacks into UI-aware ones for one request. onStart may open a loading
 * dialog; onSuccess(String) parses the text on the calling thread and then moves to the main
 * thread through handler, where the dialog is closed and either the typed onSuccess or onFailure
 * runs. A parse failure goes through onError, which likewise closes the dialog, shows a toast and
 * calls onFailure, so the player sees exactly one message per failed request.
 */
package com.welsatra.gamesdk.http.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welsatra.gamesdk.error.SdkException;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.client.HttpClient;
import com.welsatra.gamesdk.http.client.ResultCallback;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ToastUtils;
import com.welsatra.gamesdk.view.LoadingDialog;

import java.util.Map;

/**
 * 带提示的请求回调: 解析成子类声明的HttpResult<T>, 在主线程回调; errno 200为成功, 否则提示玩家并回调onFailure
 */

public abstract class ResponseCallback<T> implements ResultCallback {

    private Activity activity;

    private boolean showLoading;

    private LoadingDialog loadingDialog;

    /**
     * Bound to the main looper, so every dialog, toast and subclass callback runs on the UI thread
     * whatever thread the request finished on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ResponseCallback(Activity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(HttpResult<T> result);

    /**
     * Default only logs; override to react to failures after the toast has been shown.
     */
    public void onFailure(Exception e) {
        Logger.error("request failure--->" + e.getMessage());
    }

    @Override
    public void onStart(String url, Map<String, String> params) {
        // Without showLoading no dialog exists, and dismissLoading does nothing.
        if (showLoading) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(String result) {
        final HttpResult<T> httpResult;
        try {
            // Parsing happens before the post, so a malformed body never reaches the main thread
            // as a success.
            httpResult = HttpClient.parseResult(result, HttpClient.<T>dataClassOf(this));
        } catch (Exception e) {
            onError(e);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (httpResult.getErrno() == 200) {
                    // Calls the typed onSuccess(HttpResult) overload that the subclass implements,
                    // not this String one.
                    onSuccess(httpResult);
                } else {
                    String message = httpResult.getMessage();
                    // An empty server message falls back to the generic failed-operation text, so
                    // the toast is never blank.
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? ApiUrls.operateFailed : message);
                    onFailure(new SdkException(httpResult.getErrno(), message));
                }
            }
        });
    }

    @Override
    public void onError(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtils.show(activity, getErrorTips(e));
                onFailure(e);
            }
        });
    }

    // -103 is an exception of the connection (HttpRequests): a timeout or no network; the rest
    // (an HTTP error, an unreadable answer) is a failed operation
    private String getErrorTips(Exception e) {
        if (e instanceof SdkException && ((SdkException) e).getCode() == -103) {
            String message = e.getMessage();
            // A -103 SdkException whose message contains "timed out" gets the timeout text; one
            // with "refused" gets the no-network text.
            if (message != null && (message.contains("timeout") || message.contains("timed out"))) {
                return ApiUrls.netConnectTimeout;
            }
            return ApiUrls.noNetworkTips;
        }
        return ApiUrls.operateFailed;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a second dismiss a no-op, so a late error after success
            // cannot dismiss twice.
            loadingDialog = null;
        }
    }
}
