/*
 * Holds the update and configuration values sent by the server in static fields, and drives the
 * update check. requestUpdateInfo posts a request to the about-software endpoint. On success,
 * applyServerInfo fills the fields, saves four of them to preferences and notifies registered
 * listeners. It then compares the installed version name with the server's and calls
 * checkAndShowUpdate only when the installed one is lower. The other classes in this package read
 * downloadUrl, latestVersion, description, suggestionLevel and currentContext from here, so these
 * must be set before a download starts.
 */
package com.solraDor.utils.downloadapk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseApplication;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PrefsUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新版本更新-相关属性
 */


public class UpdateConfig {
    //版本更新建议等级
    public static String suggestionLevel;
    //版本最新
    public static String latestVersion;
    //版本描述
    public static String description;
    //接口地址
    public static String interfaceUrl;
    //文件上传地址
    public static String uploadUrl;
    //socket服务器地址和端口
    public static String socketAddress;
    //推送地址
    public static String pushUrl;
    //推送开关
    public static int pushSwitch;
    //推送周期
    public static int pushCycle;
    //扩展数据
    public static String extra;
    //下载地址
    public static String downloadUrl;
    private static String logTag = "[VersionGradeUtil]";
    private static String localVersion;
    // 上下文
    public static Context appContext;

    public interface UpdateListener {
        // 收到版本信息
        void onUpdateInfo();
    }



    /**
     * Set by checkAndShowUpdate and read by DownloadService at construction, which gives that
     * service a context for its notifications and the install.
     */
    public static Context currentContext;

    /**
     * Each successful response calls every registered listener, after the fields and preferences
     * have been updated.
     */
    public static List<UpdateListener> updateListeners = new ArrayList<UpdateListener>();

    /**
     * 请求更新数据
     */
    public static void requestUpdateInfo(Context mainActivity) {
        // Kept for the later callback, which needs it for preferences, the package manager and the
        // dialog.
        appContext = mainActivity;
        ReqJsonEntity reqJsonEntity = new ReqJsonEntity(mainActivity, 1001, null);
        LogUtil.logDebugTagged(logTag, reqJsonEntity.toString());
        // Set before the response arrives and cleared again in onFailure.
        BaseApplication.initialized = true;

        HttpUtils.post(mainActivity, ApiConstants.aboutSoftwareUrl, reqJsonEntity.toString(), requestCallback);


    }

    /**
     * http请求-提供器回调
     */
    static HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int headerID, JSONObject response) {
            LogUtil.logDebug("AboutSoftwareEntity 请求成功" + response.toString());
            // A response without a result object leaves every field unchanged and shows no prompt.
            applyServerInfo(response.optJSONObject("result"));
        }

        @Override
        public void onFailure(Throwable e, String response) {
            BaseApplication.initialized = false;
            Log.i("person", "person content" + e);
        }
    };

    /**
     * 订阅更新消息
     */
    public static void addUpdateListener(UpdateListener updateListener) {
        updateListeners.add(updateListener);
    }


    public static void checkAndShowUpdate(Context context) {
        Log.i("update==", "mainUpdateNew");
        currentContext = context;
        // 建议等级为1、2、3时显示更新对话框
        if (suggestionLevel.equals("1") || suggestionLevel.equals("2") || suggestionLevel.equals("3")) {
            Log.i("update==", "DownloadUtil.showUpdateDialog");
            ApkUpdateHelper.showUpdateDialog(currentContext);
        }

    }

    /**
     * 比较版本号: 按点分段, 数字段按数值比较 (1.9 低于 1.10), 缺少的段按 0 计
     */
    public static int compareVersions(String version, String other) {
        // Only the sign of the result matters, because text segments use String.compareTo.
        // Example: "1.2.3" against "1.2.10" gives a negative result, since 3 < 10. Against "1.2",
        // "1.2.0" gives 0, because the missing segment counts as "0". "1.0a" against "1.0"
        // compares "0a" with "0" as text and gives a positive result. BigInteger keeps very long
        // digit runs from overflowing.
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            String part = i < parts.length ? parts[i] : "0";
            String otherPart = i < otherParts.length ? otherParts[i] : "0";
            int result = part.matches("\\d+") && otherPart.matches("\\d+")
                    ? new BigInteger(part).compareTo(new BigInteger(otherPart)) : part.compareTo(otherPart);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 处理服务器信息
     *
     * @param result
     */
    private static void applyServerInfo(JSONObject result) {
        if (result != null) {
            latestVersion = result.optString("version");
            downloadUrl = result.optString("downloadUrl");
            suggestionLevel = result.optString("suggestionLevel");
            description = result.optString("description");

            interfaceUrl = result.optString("interfaceURL");
            uploadUrl = result.optString("uploadURL");
            socketAddress = result.optString("socketAndPort");

            pushUrl = result.optString("pushURL");
            pushSwitch = result.optInt("pushSwitch");
            pushCycle = result.optInt("pushCycle");
            extra = result.optString("Ext");

            // Only these four values are written to preferences; the others are kept in the static
            // fields only.
            PrefsUtil.putString(appContext, "chengxiangpai_preferences_name", "suggestionLevel", suggestionLevel);
            //手机软件需更新版本
            PrefsUtil.putString(appContext, "chengxiangpai_preferences_name", "Version", latestVersion);
            //下载地址
            PrefsUtil.putString(appContext, "chengxiangpai_preferences_name", "downloadUrl", downloadUrl);
            //版本描述
            PrefsUtil.putString(appContext, "chengxiangpai_preferences_name", "description", description);
            for (UpdateListener listener : updateListeners) {
                listener.onUpdateInfo();
            }

            PackageManager packageManager = appContext.getPackageManager();
            try {
                // If the package is not found, localVersion keeps whatever value it had before.
                localVersion = packageManager.getPackageInfo("com.solraDor", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A negative result means the installed version is older, so the prompt appears; an
            // equal or newer version shows nothing.
            int comparison = compareVersions(localVersion, latestVersion);
            Log.i("AboutSoftwareEntity", "resultresultresultresultresult" + comparison);
            if ((comparison) < 0) {
                Log.i("VersionGradeUtil", "VersionGradeUtil" + appContext);
                checkAndShowUpdate(appContext);
            }
        }
    }





}
