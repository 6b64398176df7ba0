/*
 * Global mutable state with no synchronization or accessors: any class reads and writes these
 * statics directly. Until they are assigned, they hold Java defaults, so the URL fields are null,
 * the numbers are 0 and isFirstStart is false.
 */
package com.solraDor.config;

/**
 * 全局常量: 屏幕、版本、渠道信息, 以及由 EnvManager.applyEnv 按环境设置的服务地址.
 */
public class ApiConstants {

    // 当前环境
    public static int env;
    // 1 时使用 TLS 配置
    public static int sslMode;
    public static boolean isFirstStart;

    // 屏幕和版本信息
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    public static float density;
    public static String packageName;
    public static String versionName;
    public static int versionCode;
    public static String channel;

    // 发送socket消息的广播
    public static final String SEND_MSG_ACTION = "com.solraDor.action.SendMsgAction";

    // 服务地址, 由 EnvManager.applyEnv 设置
    public static String baseUrl;
    public static String baseControllerUrl;
    public static String imgFileUrl;
    public static String captchaUrl;

    /**
     * Names that differ only in case, such as API_URL and apiUrl or WEB_BASE_URL and webBaseUrl,
     * are separate fields and can hold different values.
     */
    public static String SERVER_URL;
    public static String API_URL;
    public static String apiUrl;
    public static String REQUEST_URL;
    public static String SERVICE_URL;
    public static String SCREEN_URL;
    public static String HALL_LIST;
    public static String AUTO_PRICE_URL;
    public static String CAR_URL;
    public static String USER_MODIFY_URL;
    public static String UPDATE_USER_URL;
    public static String TOP_UP_URL;
    public static String REGISTER_URL;
    public static String PAYHALL_RULES_URL;
    public static String aboutSoftwareUrl;
    public static String UPLOAD_URL;
    public static String IMAGE_URL;
    public static String webBaseUrl;
    public static String WEB_BASE_URL;
}
