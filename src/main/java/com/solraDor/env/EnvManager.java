/*
 * Switches the app between server environments and rewires the URL settings to match. The choice
 * is kept as text in env.config, under the app's external files directory or the internal one when
 * external storage is missing, and getEnv reads and normalises it. switchEnv writes or deletes
 * that file, applyEnv rereads it, maps it to a numeric ApiConstants.env, looks up the server in
 * EnvSettings and derives the ApiConstants URLs and the socket address, and login info is then
 * cleared. Code reading ApiConstants URLs sees new values only after applyEnv has run.
 */
package com.solraDor.env;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solraDor.base.BaseApplication;
import com.solraDor.config.ApiConstants;
import com.solraDor.config.EnvSettings;
import com.solraDor.config.NetConfig;
import com.solraDor.entity.BaseIpAddress;
import com.solraDor.utils.FileUtil;
import com.solraDor.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 环境管理
 */

public class EnvManager {

    /**
     * 读取环境
     */
    public static String getEnv(Context context) {

        // A missing or unreadable file yields null here, so the default is returned.
        String ret = readEnvConfig(context);
        if (ret != null) {
            ret = ret.trim();

            // Only a trimmed value equal to one of the accepted literals is returned; any other
            // text falls back to the default.
            if ("".equals(ret) || "".equals(ret)) {
                return ret;
            }
        }

        return "";
    }

    /**
     * 如果环境改变, 重新加载界面
     */
    public static void recreateIfEnvChanged(Activity activity, Intent intent) {

        // Activities pass their launching intent; the screen is rebuilt only when the env extra
        // equals 1, and an intent without extras is ignored.
        if (intent.getExtras() != null) {
            String env = intent.getExtras().getString("env");
            if ("1".equals(env)) {
                activity.recreate();
            }
        }
    }

    /**
     * 切换环境
     */
    public static void switchEnv(Context context, int env) {

        // Choosing the current environment does nothing, so the login info survives.
        if (env != ApiConstants.env) {

            // Values 1 and 2 write a marker to the file; any other value, such as 3 from
            // KeyCodeReceiver, deletes the file so that getEnv falls back to the default.
            if (env == 1) {
                writeEnvConfig(context, "");
            } else if (env == 2) {
                writeEnvConfig(context, "");
            } else {
                deleteEnvConfig(context);
            }

            // applyEnv rereads the file just written, so ApiConstants reflects the new choice;
            // login info is cleared afterwards so a session from the previous server is not kept.
            applyEnv(context);

            ((BaseApplication) (context.getApplicationContext())).clearLoginInfo();
        }
    }

    /**
     * 显示环境版本
     */
    public static void showEnvVersion(Context context, TextView textVersion) {

        // Does nothing without a view; the label is set only for the environments matched below,
        // and otherwise the view keeps its text.
        if (textVersion != null) {

            String env = getEnv(context);

            LogUtil.logMessage("ENV:" + env);

            if ("".equals(env) || "".equals(env)) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // On NameNotFoundException the stack trace is printed and the view is left
                    // unchanged; otherwise the text is the env, a fixed version label, and the
                    // package's lastUpdateTime in yyyy-MM-dd HH:mm:ss.
                    PackageInfo info = context.getPackageManager().getPackageInfo("", 0);
                    String text = env + " v2.1.7(release）\n" +
                            formatter.format(new Date(info.lastUpdateTime));
                    textVersion.setText(text);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写环境配置
     */
    private static void writeEnvConfig(Context context, String content) {

        // Any exception from the write is only logged; switchEnv carries on, and applyEnv reads
        // whatever the file then holds.
        File envConfigFile = getEnvConfigFile(context);
        try {
            FileUtil.writeFile(envConfigFile, content);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 应用环境
     */
    public static void applyEnv(Context context) {

        String env = getEnv(context);

        LogUtil.logMessage("ENV:" + env);
        // Environment strings map to ApiConstants.env values 2, 1 or 0, with 0 as the default when
        // nothing matches.
        if ("".equals(env)) {
            ApiConstants.env = 2;
        } else if ("".equals(env)) {
            ApiConstants.env = 1;
        } else {
            ApiConstants.env = 0;
        }

        // If the server's base URL is B, baseControllerUrl becomes B plus
        // /solrador/mobile/baseController.json, imgFileUrl becomes B plus
        // /solrador/mobile/common/imgfile.json, and captchaUrl becomes B plus /captcha-image.json.
        EnvSettings.EnvServer server = EnvSettings.getInstance().getServer(ApiConstants.env);
        ApiConstants.baseControllerUrl = server.getBaseUrl() + "/solrador/mobile/baseController.json";
        ApiConstants.imgFileUrl = server.getBaseUrl() + "/solrador/mobile/common/imgfile.json";
        ApiConstants.captchaUrl = server.getBaseUrl() + "/captcha-image.json";
        ApiConstants.baseUrl = server.getBaseUrl();
        // 所有 JSON 接口都提交到 baseControllerUrl, 由请求编号区分
        ApiConstants.SERVER_URL = ApiConstants.baseControllerUrl;
        ApiConstants.API_URL = ApiConstants.baseControllerUrl;
        ApiConstants.apiUrl = ApiConstants.baseControllerUrl;
        ApiConstants.REQUEST_URL = ApiConstants.baseControllerUrl;
        ApiConstants.SERVICE_URL = ApiConstants.baseControllerUrl;
        ApiConstants.SCREEN_URL = ApiConstants.baseControllerUrl;
        ApiConstants.HALL_LIST = ApiConstants.baseControllerUrl;
        ApiConstants.AUTO_PRICE_URL = ApiConstants.baseControllerUrl;
        ApiConstants.CAR_URL = ApiConstants.baseControllerUrl;
        ApiConstants.USER_MODIFY_URL = ApiConstants.baseControllerUrl;
        ApiConstants.UPDATE_USER_URL = ApiConstants.baseControllerUrl;
        ApiConstants.TOP_UP_URL = ApiConstants.baseControllerUrl;
        ApiConstants.REGISTER_URL = ApiConstants.baseControllerUrl;
        ApiConstants.PAYHALL_RULES_URL = ApiConstants.baseControllerUrl;
        ApiConstants.aboutSoftwareUrl = ApiConstants.baseControllerUrl;
        // Uploads go to the image endpoint, while the image and web bases use the bare server URL.
        ApiConstants.UPLOAD_URL = ApiConstants.imgFileUrl;
        ApiConstants.IMAGE_URL = ApiConstants.baseUrl;
        ApiConstants.webBaseUrl = ApiConstants.baseUrl;
        ApiConstants.WEB_BASE_URL = ApiConstants.baseUrl;

        // The socket address is taken from the same server entry, so socket and HTTP settings
        // change together.
        NetConfig.socketAddress = new BaseIpAddress(server.getHost(), server.getPort());
    }

    /**
     * 删除环境配置
     */
    private static void deleteEnvConfig(Context context) {

        File envConfigFile = getEnvConfigFile(context);
        // A null file means no storage directory, so nothing is deleted; a failed delete,
        // including one for a file that does not exist, is only logged.
        if (envConfigFile != null && !envConfigFile.delete()) {
            LogUtil.logWarningMessage("delete env config failed");
        }
    }

    /**
     * 获取环境配置文件
     */
    private static File getEnvConfigFile(Context context) {

        File ret = null;
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        // When both directories are null the method returns null, which the read, write and delete
        // paths receive as their file.
        if (externalFilesDir != null) {
            ret = new File(externalFilesDir.getPath() + "/env.config");
        }
        return ret;
    }

    /**
     * 读环境配置
     */
    private static String readEnvConfig(Context context) {
        String ret = null;
        File envConfigFile = getEnvConfigFile(context);
        try {
            // Every exception is swallowed and null is returned, which getEnv treats as the
            // default environment.
            ret = FileUtil.readFile(envConfigFile);
        } catch (Exception e) {
            //don't handle
        }

        return ret;
    }
}
