/*
 * OkHttp interceptor that attaches the stored user token as a bearer header and recovers from
 * token failures. On a 401 reply it takes a lock on the interceptor. It then either reuses a token
 * another thread has already stored, or posts to the refresh endpoint on a separate client, and
 * retries the original request once with the new token. A 402 reply, or a failed refresh, is
 * rewritten into a 200 response whose body is the canned token-invalid JSON from ApiUrls, so
 * callers get an error payload instead of an HTTP failure.
 */
package com.welsatra.gamesdk.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.welsatra.gamesdk.http.SslHelper;
import com.welsatra.gamesdk.manager.UserManager;
import com.welsatra.gamesdk.http.ApiUrls;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.client.HttpClient;
import com.welsatra.gamesdk.pojo.RefreshTokenPojo;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.SignUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Token刷新拦截器
 */

public class TokenInterceptor implements Interceptor {

    // 在响应体中返回内容
    private Response toEmptyDataResponse(Response response) {
        // Takes the original body's content type, then closes the original; the rebuilt response
        // keeps the other headers but carries status 200 and the token-invalid JSON.
        ResponseBody responseBody = ResponseBody.create(response.body().contentType(), ApiUrls.tokenInvalidResponse);
        response.close();
        return response.newBuilder().body(responseBody).code(200).build();
    }

    // 当前用户身份认证出错
    private boolean isUnauthorized(Response response) {
        return response.code() == 401;
    }

    // 当前用户Token失效
    private boolean isTokenInvalid(Response response) {
        return response.code() == 402;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String userToken = UserManager.getInstance().getUserToken();
        Request request = chain.request();
        // Only requests with no token query parameter get the header; a request that carries its
        // token in the URL is sent as it is.
        if (TextUtils.isEmpty(request.url().queryParameter("token"))) {
            request = request.newBuilder().header("Authorization", "Bearer " + userToken).build();
        }
        Response response = chain.proceed(request);
        if (isUnauthorized(response)) {
            Log.d("TokenInterceptor", "自动刷新Token,然后重新请求数据");
            // The 401 body is closed before any retry, because another proceed call on this chain
            // follows.
            response.close();
            // Serializes refreshes: threads that hit 401 at the same time wait here, and those
            // that enter later find the stored token already replaced.
            synchronized (this) {
                // Read inside the lock so the check below sees a refresh made by another thread;
                // for example, if the request sent Bearer A and the store now holds B, the else
                // branch retries with B without refreshing.
                String newToken = UserManager.getInstance().getUserToken();
                // The token this request carried: its bearer header, else its token query parameter.
                String sentToken = request.header("Authorization") != null ? request.header("Authorization") : request.url().queryParameter("token");
                // 同步一下Token
                if (newToken == null || sentToken.contains(newToken)) {
                    // 更新Token
                    String refreshToken = refreshToken();
                    // An empty result means the refresh call failed or returned no token; the
                    // request is not retried, and the caller gets the token-invalid body.
                    if (TextUtils.isEmpty(refreshToken)) {
                        return toEmptyDataResponse(response);
                    }
                    // 通过新的Token重新构造一个请求
                    Request newRequest = chain.request().newBuilder().header("Authorization", "Bearer " + refreshToken).build();
                    Logger.debug("update token");
                    // The retry is built from the chain's original request, with its Authorization
                    // header replaced, and its response is returned without a second 401 check.
                    return chain.proceed(newRequest);
                } else {
                    // 通过新的Token重新构造一个请求
                    Request newRequest = chain.request().newBuilder().header("Authorization", "Bearer " + newToken).build();
                    Logger.debug("token has update");
                    return chain.proceed(newRequest);
                }
            }
        } else if (isTokenInvalid(response)) {
            return toEmptyDataResponse(response);
        }
        return response;
    }

    // 刷新Token
    private String refreshToken() {
        Map<String, String> tokenParams = SignUtils.buildSignedParams(null);
        HttpResult<RefreshTokenPojo> result = postForm(ApiUrls.refreshTokenUrl, tokenParams, RefreshTokenPojo.class);
        if (result != null && result.getData() != null) {
            String token = result.getData().getAccess_token();
            // Stored before returning, so threads waiting on the lock and later requests pick up
            // the new token.
            UserManager.getInstance().setUserToken(token);
            return token;
        }
        return "";
    }

    // 用户Token的刷新
    private <T> HttpResult<T> postForm(String url, Map<String, String> params, Class<T> clazz) {
        // A new client is built for each refresh and has no interceptors, so the refresh call does
        // not pass back through this one; connect, read and write timeouts are 60 seconds each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(SslHelper.getSslSocketFactory())
                .hostnameVerifier(SslHelper.getHostnameVerifier())
                .build();

        if (params == null)
            params = new HashMap<>();
        // 表单参数
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            // A null value is sent as an empty form field.
            formBodyBuilder.add(item.getKey(), item.getValue() == null ? "" : item.getValue());
        }
        FormBody requestBody = formBodyBuilder.build();
        String token = UserManager.getInstance().getUserToken();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Authorization", "Bearer " + token)
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            // Any failure, from the network or from parsing, is printed and returned as null,
            // which refreshToken treats as a failed refresh.
            return HttpClient.parseResult(call.execute().body().string(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
