/*
 * Sends a JSON body by POST through HttpClient and passes the result to an HttpCallback on the
 * main thread. Transport errors, statuses outside 2xx, unparsable bodies and exceptions thrown
 * while starting the request all go through postFailure. A successful body is parsed twice: as a
 * JSONObject for the callback, and into BaseUniquenessLogin to read the login status flag. When
 * that flag is "1", forceLogout runs before onSuccess.
 */
package com.solraDor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.solraDor.base.BaseApplication;
import com.solraDor.base.RequestCallback;
import com.solraDor.entity.BaseUniquenessLogin;
import com.solraDor.module.login.LogoutActivity;
import com.solraDor.utils.http.HttpClient;
import com.solraDor.utils.http.HttpMethod;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * JSON 接口请求: 以 POST 提交 JSON 请求体, 在主线程回调解析后的应答.
 */
public class HttpUtils {

    public static void post(Context context, String url, String json, final HttpCallback callback) {
        // The context is stored on the callback so the main-thread code below can start the logout
        // screen from it.
        callback.context = context;
        try {
            HttpClient.getInstance().request(HttpMethod.POST, url, null, null, json, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    postFailure(callback, e, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int statusCode = response.code();
                    // The body is read into a string once, before the status check, so a failure
                    // can pass the server's text to onFailure.
                    String body = response.body().string();
                    // isSuccessful covers codes 200 to 299. Any other code fails with an
                    // IOException that names it, such as "HTTP 500".
                    if (!response.isSuccessful()) {
                        postFailure(callback, new IOException("HTTP " + statusCode), body);
                        return;
                    }
                    try {
                        final JSONObject json = new JSONObject(body);
                        // Both parses run on the network thread. An exception from either one
                        // sends the raw body to onFailure instead of onSuccess.
                        final BaseUniquenessLogin uniqueness = JSON.parseObject(body, BaseUniquenessLogin.class);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // onSuccess still runs after a forced logout, so the caller
                                // receives the response either way.
                                if ("1".equals(uniqueness.getUniquenessLoginStatus())) {
                                    forceLogout(callback.context);
                                }
                                callback.onSuccess(statusCode, json);
                            }
                        });
                    } catch (Exception e) {
                        postFailure(callback, e, body);
                    }
                }
            });
        } catch (Exception e) {
            postFailure(callback, e, e.getMessage());
        }
    }

    /**
     * 账号已在别处登录: 清除本机登录信息, 弹出强制退出提示
     */
    private static void forceLogout(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        // Nothing happens when the app reports that no one is logged in.
        if (app.isLoggedIn()) {
            app.clearLoginInfo();
            Intent intent = new Intent(context, LogoutActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static void postFailure(final HttpCallback callback, final Throwable error, final String content) {
        // Posting to the main Looper lets onFailure touch views even when the failure came from an
        // OkHttp thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, content);
            }
        });
    }

    /**
     * 请求回调, 在主线程执行.
     */
    public static class HttpCallback {
        // 发起请求的上下文
        public Context context;
        public RequestCallback callback;

        public void onSuccess(int statusCode, JSONObject response) {
        }

        /**
         * The default handling only logs, so subclasses override the methods they need.
         */
        public void onFailure(Throwable error, String content) {
            LogUtil.logError(this, error, content);
        }
    }
}
