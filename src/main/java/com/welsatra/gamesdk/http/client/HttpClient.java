/*
 * Sends signed requests through one shared OkHttp client and parses the server's JSON envelope.
 * The static get and post prefix the caller's keys, sign them through SignUtils and enqueue the
 * request on the lazily built singleton. The outcome reaches an HttpCallback asynchronously as
 * success (a 2xx body), failure (any other status) or error (an I/O exception). request is the
 * blocking, unsigned variant that parses the body directly. parseResult together with dataClassOf
 * lets callback classes turn a body into an HttpResult of their declared type.
 */
package com.welsatra.gamesdk.http.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsatra.gamesdk.http.HttpResult;
import com.welsatra.gamesdk.http.SslHelper;
import com.welsatra.gamesdk.http.interceptor.TokenInterceptor;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.SignUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp请求
 */

public class HttpClient {

    /**
     * volatile makes the double-checked test in getInstance see only a fully built HttpClient.
     */
    private static volatile HttpClient instance;

    private static final Gson gson = new Gson();

    private OkHttpClient okHttpClient;

    /**
     * These are the three outcomes of enqueue. onSuccess gets the body of a 2xx response,
     * onFailure gets "HTTP <code>" and the body, and onError gets an I/O exception's message and
     * the exception.
     */
    public interface HttpCallback {

        void onSuccess(String result);

        void onFailure(String message, String detail);

        void onError(String message, Exception throwable);
    }

    private HttpClient() {
        // One client serves every request made here, so the 30-second timeouts, the
        // TokenInterceptor and the SslHelper socket factory and hostname check apply to all of
        // them.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .sslSocketFactory(SslHelper.getSslSocketFactory())
                .hostnameVerifier(SslHelper.getHostnameVerifier())
                .build();
    }

    public static HttpClient getInstance() {
        // The outer check skips locking once the client exists; the inner one stops two threads
        // that both saw null from building two clients.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * HTTP-GET请求, 参数签名后放在URL上
     */
    public static void get(String url, Map<String, String> params, HttpCallback callback) {
        // Signing happens before the URL is built, so the added common and signature fields also
        // travel as query parameters.
        getInstance().enqueue(buildGetRequest(url, signParams(params)), callback);
    }

    /**
     * HTTP-POST请求, 参数签名后作为表单发送
     */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> item : signParams(params).entrySet()) {
            // A null value is sent as an empty field, so the pair is kept instead of passing null
            // to FormBody.
            formBodyBuilder.add(item.getKey(), item.getValue() == null ? "" : item.getValue());
        }
        Request request = new Request.Builder().url(url).post(formBodyBuilder.build()).build();
        getInstance().enqueue(request, callback);
    }

    /**
     * Synchronous GET with the parameters as given (the caller signs them). Any error is printed
     * and yields null.
     */
    public <T> HttpResult<T> request(String url, Map<String, String> params, Class<T> clazz) {
        try {
            // Blocks the calling thread until the body is read. Unlike get and post, the params
            // are not passed through signParams.
            Response response = okHttpClient.newCall(buildGetRequest(url, params)).execute();
            return parseResult(response.body().string(), clazz);
        } catch (Exception e) {
            // Any exception, including a body that is not JSON, ends here, and null is returned,
            // so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads errno and message; data is parsed into clazz only on errno 200 (a refusal may carry
     * data of another shape, e.g. the "[]" of the token-invalid answer).
     */
    public static <T> HttpResult<T> parseResult(String json, Class<T> clazz) {
        // Throws when the body is not a JSON object, for example a bare array or malformed text;
        // SimpleResponseCallback catches that and reports it through onError.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        HttpResult<T> result = new HttpResult<>();
        // Without an errno key the result keeps HttpResult's own default, and data is then parsed
        // only if that default equals 200.
        if (object.has("errno")) {
            result.setErrno(object.get("errno").getAsInt());
        }
        if (object.has("message") && !object.get("message").isJsonNull()) {
            result.setMessage(object.get("message").getAsString());
        }
        JsonElement data = object.get("data");
        if (result.getErrno() == 200 && data != null && !data.isJsonNull()) {
            // With String.class an object or array is kept as its JSON text, so data {"id":3}
            // yields the string {"id":3}; a primitive goes through Gson, so "abc" yields abc.
            if (clazz == String.class && !data.isJsonPrimitive()) {
                result.setData(clazz.cast(data.toString()));
            } else {
                result.setData(gson.fromJson(data, clazz));
            }
        }
        return result;
    }

    /**
     * The T a callback subclass declares (SimpleResponseCallback<T>, ResponseCallback<T>).
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> dataClassOf(ResultCallback callback) {
        // For new SimpleResponseCallback<PassphrasePojo>() { ... } this returns
        // PassphrasePojo.class. The argument is read only from the direct superclass, so a
        // non-generic or second-level subclass fails the ParameterizedType cast, and an argument
        // such as List<X> fails the Class cast.
        return (Class<T>) ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    // 调用方的参数加上raymond_前缀, 再加上公共参数和签名
    private static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signParams = new HashMap<>();
        // A null map is treated as empty, so only what SignUtils.buildSignedParams adds is sent.
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                // Each caller key gets the fixed prefix before SignUtils sees the map, so the
                // signature covers the prefixed names. Because the map is a HashMap, parameter
                // order is not kept.
                signParams.put("raymond_" + item.getKey(), item.getValue());
            }
        }
        return SignUtils.buildSignedParams(signParams);
    }

    private static Request buildGetRequest(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL before anything is
        // enqueued. addQueryParameter percent-encodes each value and keeps any query already on
        // the URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            urlBuilder.addQueryParameter(item.getKey(), item.getValue() == null ? "" : item.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }

    private void enqueue(Request request, final HttpCallback callback) {
        Logger.debug("request--->" + request.url());
        // OkHttp runs these callbacks on its own background threads, not on Android's main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so onFailure also receives the
                // server's error text.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure("HTTP " + response.code(), body);
                }
            }
        });
    }
}
