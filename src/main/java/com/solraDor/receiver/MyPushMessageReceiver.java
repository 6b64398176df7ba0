/*
 * Receives Baidu push service callbacks and turns them into app state and actions. A successful
 * bind marks the app as bound in PushState and stores the user, channel and request ids in the
 * chengxiangpai_preferences_name preferences. registerBaiduPush later reads those ids back and
 * sends them to the app server. Pass-through messages with custom content become notifications,
 * notification clicks with custom content open MainActivity, and tag and unbind results are only
 * logged. Each callback that reaches its end appends a timestamped line to the shared
 * PushState.lastLog string.
 */
package com.solraDor.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solraDor.config.ApiConstants;
import com.solraDor.constants.ExtraKeys;
import com.solraDor.entity.ReqBaiduEntity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PrefsUtil;
import com.solraDor.utils.notification.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {


    /**
     * The simple class name serves as the log tag for every callback and for the static
     * registration request.
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的结果回调。
     *
     * @param context        BroadcastReceiver的执行Context
     * @param errorCode      绑定接口返回值，0 - 成功
     * @param appid          应用id
     * @param userId         应用user id
     * @param channelId      应用channel id
     * @param requestId      向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The same string is logged and appended to PushState.lastLog whatever the error code, so
        // a failed bind still leaves a record.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.logDebugTagged(TAG,"绑定成功:" + responseString);

        // 绑定成功，设置已绑定flag
        if (errorCode == 0) {
            // Only errorCode 0 sets the bind flag and saves the ids; on any other code the
            // previously stored ids stay as they were.
            PushState.saveBindFlag(context, true);
            //将百度用户id、通道id和请求id存入缓存
            PrefsUtil.putString(context,"chengxiangpai_preferences_name","userBindId",userId);
            PrefsUtil.putString(context,"chengxiangpai_preferences_name","channelId",channelId);
            PrefsUtil.putString(context,"chengxiangpai_preferences_name","requestId",requestId);
        }
        appendLog(context,responseString);
    }

    /**
     * Builds the server bind request from the ids onBind stored and the installed version name,
     * then hands it to sendBindRequest. If no bind has succeeded yet, the three id fields are sent
     * as null, the default passed to PrefsUtil.getString. The method returns before the server
     * answers, and the result only reaches the log.
     */
    public static  void registerBaiduPush(Context context){
        PackageInfo packageInfo;
        try {
            // The package lookup is needed only for versionName; if it throws
            // NameNotFoundException, no request is sent and only the stack trace is printed.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            ReqBaiduEntity reqBaiduEntity=new ReqBaiduEntity(context);
            // The appid and app name are fixed for every registration, unlike the ids, which come
            // from preferences.
            reqBaiduEntity.setAppid("1");
            reqBaiduEntity.setBaiduUserId(PrefsUtil.getString(context,"chengxiangpai_preferences_name","userBindId",null));
            reqBaiduEntity.setChannelId(PrefsUtil.getString(context,"chengxiangpai_preferences_name","channelId",null));
            reqBaiduEntity.setRequestId(PrefsUtil.getString(context,"chengxiangpai_preferences_name","requestId",null));
            reqBaiduEntity.setAppName("android_solrador");
            reqBaiduEntity.setAppVersion(packageInfo.versionName);

            sendBindRequest(context,reqBaiduEntity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定到服务器
     * @param reqBaiduEntity
     */
    private static void sendBindRequest(final Context context,ReqBaiduEntity reqBaiduEntity){
        // Wraps the Baidu ids in the common request envelope with request code 10029; the
        // envelope's toString output is both logged and posted as the body.
        ReqJsonEntity entity = new ReqJsonEntity(context, 10029, reqBaiduEntity);
        // 请求注册
        LogUtil.logDebugTagged(TAG,"请求注册百度推送通道--reqJsonEntity:"+ entity.toString());
        // The post is asynchronous, so neither callback can affect the caller; both only log.
        HttpUtils.post(context, ApiConstants.SERVER_URL, entity.toString(), new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A null response is skipped without logging.
                if(response!=null){
                    LogUtil.logDebugTagged(TAG,"绑定百度推送到服务器成功 response = "+ response.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // The base onFailure runs first, then the failure body is logged, but only when it
                // is not null.
                super.onFailure(error, content);
                if(content!=null){
                    LogUtil.logDebugTagged(TAG,"绑定百度推送失败 content = "+ content);

                }
            }
        });
    }



    /**
     * 接收透传消息。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param  customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // One description string is both logged and appended to lastLog, so the message and its
        // custom content appear together in both places.
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        LogUtil.logDebugTagged(TAG, messageString);
        // A notification is shown only when custom content is present; a pass-through message with
        // empty custom content is logged but nothing is displayed.
        if (!TextUtils.isEmpty(customContentString)){
            try {
                // Any exception from building the notification is caught, so the log entry below
                // is still appended.
                NotificationHelper.showNotification(context,message,customContentString);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        appendLog(context,messageString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContent
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContent;
        LogUtil.logDebugTagged(TAG, notifyString);


        // A click without custom content goes straight to logging; with custom content,
        // MainActivity is opened first.
        if (!TextUtils.isEmpty(customContent)) {
            try {
                // The emptiness check above means handleCustomContent returns false on this path,
                // so the click is still logged after the activity starts; the early return happens
                // only when the helper reports empty content.
                if (handleCustomContent(context, customContent)) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendLog(context,notifyString);
    }

    /**
     * 打开主界面并传入自定义内容，内容为空时返回true
     * @param context
     * @param customContent
     * @throws JSONException
     */
    private boolean handleCustomContent(Context context, String customContent) throws JSONException {
        // Empty content means there is nothing to hand over, so no activity is started and true
        // tells the caller to stop.
        if (TextUtils.isEmpty(customContent)) {
            return true;
        }
        Bundle bundle=new Bundle();
        // The raw string is passed unparsed; interpreting it is left to whatever reads this extra.
        bundle.putString(ExtraKeys.CUSTOM_CONTENT,customContent);
        Intent it = new Intent(context, MainActivity.class);
        it.putExtras(bundle);

        // NEW_TASK is required because a receiver context is not an activity. CLEAR_TOP brings an
        // existing MainActivity forward and closes the activities above it, instead of stacking
        // another copy.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(it);

        return false;
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // The success and failure lists are rendered with their toString, so a null list shows as
        // the word null.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        LogUtil.logDebugTagged(TAG, responseString);

        appendLog(context,responseString);

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags="
                + sucessTags + " failTags=" + failTags + " requestId="
                + requestId;
        LogUtil.logDebugTagged(TAG, responseString);

        appendLog(context,responseString);

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike the other tag callbacks, this line leaves out the request id.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.logDebugTagged(TAG, responseString);

        appendLog(context,responseString);

    }

    /**
     * 解绑的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码，0表示成功
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.logDebugTagged(TAG, responseString);

        // 解绑定成功，设置未绑定flag，
        if (errorCode == 0) {
            // Only the bind flag is cleared; the stored user, channel and request ids stay in
            // preferences, so registerBaiduPush would still send them.
            PushState.saveBindFlag(context, false);
        }
        appendLog(context,responseString);

    }



    /**
     * Appends one line, made of the time, a colon and the text, to the in-memory
     * PushState.lastLog, with a newline only between entries. Example: starting from an empty log,
     * appending onUnbind errorCode=0 requestId = r1 at 09:15:30 gives 09-15-30: onUnbind
     * errorCode=0 requestId = r1, and the next call adds a newline and its own line. Nothing here
     * trims the log.
     */
    private void appendLog(Context context,String text) {
        LogUtil.logDebugTagged(TAG, "updateContent");
        // Concatenating with an empty string turns a null lastLog into the text null instead of
        // throwing.
        String logText = "" + PushState.lastLog;
        if (!logText.equals("")){
            logText += "\n";
        }

        // The pattern uses hyphens and has no date part, so entries from different days cannot be
        // told apart by their stamp.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss", Locale.getDefault());
        logText += sdf.format(new Date());
        logText += ": ";
        logText += text;

        PushState.lastLog = logText;
    }
}
