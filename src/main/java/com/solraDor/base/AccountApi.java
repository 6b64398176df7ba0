/*
 * Sends the account requests (login, password change and merchant info) as JSON posts to one
 * server URL, and routes each reply through a static HttpCallback kept for that kind of request.
 * Each public method stores the caller's RequestCallback on that HttpCallback before posting, so a
 * second call of the same kind overwrites it and the reply goes to whichever callback was stored
 * last. A reply with a "result" object is passed on; a missing result or a transport failure ends
 * in onError(null). Login replies are parsed and saved into BaseApplication together with the name
 * and password of the stored request.
 */
package com.solraDor.base;

import com.solraDor.config.ApiConstants;
import com.solraDor.entity.BaseReqEntity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.login.entity.LoginRespEntity;
import com.solraDor.module.login.entity.ReqLoginEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.HttpUtils.HttpCallback;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Account related API,including login, change password and merchant info
 *
 */
public class AccountApi {

    /**
     * Before handing the result object on, caches it as the user detail JSON in BaseApplication.
     */
    private static HttpCallback merchantCallback = new HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            LogUtil.logDebug("商户信息响应:" + response.toString());
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                ((BaseApplication) context.getApplicationContext())
                        .setUserDetailJson(result.toString());
                if (callback != null)
                    callback.onSuccess(result);
            } else {
                if (callback != null)
                    callback.onError(null);
            }
        }

        @Override
        public void onFailure(Throwable error, String message) {
            // The base handling runs first; the caller then gets onError with no message.
            super.onFailure(error, message);
            if (callback != null)
                callback.onError(null);
        }

    };
    /**
     * Passes the result object straight to the caller and changes no application state.
     */
    private static HttpCallback passwordCallback = new HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            LogUtil.logDebug("修改密码响应:" + response.toString());
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                if (callback != null)
                    callback.onSuccess(result);
            } else {
                if (callback != null)
                    callback.onError(null);
            }
        }

        @Override
        public void onFailure(Throwable error, String message) {
            super.onFailure(error, message);
            if (callback != null)
                callback.onError(null);
        }

    };
    /**
     * A result object goes to handleLoginResponse, which decides on its own between success and
     * error.
     */
    private static HttpCallback loginCallback = new HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            // the response carries the login token, so its body is not logged
            LogUtil.logDebug("登录响应");
            JSONObject result = response.optJSONObject("result");
            if (result != null) {
                handleLoginResponse(result);
            } else {
                if (callback != null)
                    callback.onError(null);
            }
        }

        @Override
        public void onFailure(Throwable error, String message) {
            super.onFailure(error, message);
            if (callback != null)
                callback.onError(null);
        }

    };
    // the request of the latest login, whose login name is saved with its success
    private static ReqLoginEntity loginRequest;

    /**
     * Stores the callback and the request in static fields that handleLoginResponse reads back
     * when the reply arrives; overlapping logins overwrite both.
     */
    public static void login(ReqLoginEntity loginEntity,
                             BaseFragmentActivity activity, RequestCallback callback) {
        loginCallback.callback = callback;
        loginRequest = loginEntity;
        ReqJsonEntity req = new ReqJsonEntity(activity,
                10009, loginEntity);
        // the request carries the credentials, so its body is not logged
        LogUtil.logDebug("登录请求");
        HttpUtils.post(activity, ApiConstants.SERVER_URL, req.toString(),
                loginCallback);
    }

    public static void changePassword(BaseReqEntity reqEntity,
                                      BaseFragmentActivity activity, RequestCallback callback) {
        passwordCallback.callback = callback;
        ReqJsonEntity req = new ReqJsonEntity(activity,
                10011, reqEntity);
        // the request carries the passwords, so its body is not logged
        LogUtil.logDebug("修改密码请求");
        HttpUtils.post(activity, ApiConstants.SERVER_URL, req.toString(),
                passwordCallback);
    }

    /**
     * Sends no body entity, and unlike the other two requests it logs the full request with the
     * activity.
     */
    public static void fetchMerchantInfo(BaseFragmentActivity activity, RequestCallback callback) {
        merchantCallback.callback = callback;
        ReqJsonEntity req = new ReqJsonEntity(activity,
                10040, null);
        LogUtil.logWithObject(activity, "商户信息请求:" + req.toString());
        HttpUtils.post(activity, ApiConstants.SERVER_URL, req.toString(),
                merchantCallback);
    }

    /**
     * Parses the result with Gson and saves the re-serialized entity whatever the outcome. A
     * userId of 0 means failure: for userId 0 with errorMsg "x", login info is cleared and
     * onError("x") is called. For a nonzero userId, that id and its token are saved and onSuccess
     * gets the raw result object, not the parsed entity.
     */
    private static void handleLoginResponse(JSONObject json) {
        Gson gson = new Gson();
        LoginRespEntity entity = gson.fromJson(json.toString(),
                LoginRespEntity.class);
        if (entity != null) {
            BaseApplication app = (BaseApplication) loginCallback.context
                    .getApplicationContext();
            String userJson = gson.toJson(entity, LoginRespEntity.class);
            app.saveUserEntity(userJson);
            long userId = entity.getUserId();
            String token = entity.getToken();
            String errorMessage = entity.getErrorMsg();
            if (userId != 0) {
                // The id and token are copied into a fresh ReqLoginEntity and read straight back
                // for saveLoginInfo.
                ReqLoginEntity loginEntity = new ReqLoginEntity();
                loginEntity.setUserId(userId);
                loginEntity.setLoginToken(token);
                app.saveLoginInfo(loginEntity.getUserId(),
                        loginEntity.getLoginToken());
                // A replay of the saved login sends no login name, so the saved one stays.
                if (loginRequest.getLoginName() != null)
                    app.saveCredentials(loginRequest.getLoginName(),
                            loginRequest.getPwd());
                // Runs only after the login info and any credentials are saved, so the caller can
                // read them at once.
                if (loginCallback.callback != null)
                    loginCallback.callback.onSuccess(json);
            } else {
                app.clearLoginInfo();
                if (loginCallback.callback != null)
                    loginCallback.callback.onError(errorMessage);
            }
        } else {
            if (loginCallback.callback != null)
                loginCallback.callback.onError(null);
        }
    }
}
