/*
 * Process-wide Application that, on start, fills the static fields of ApiConstants with screen
 * size and density, package name and version, status bar height and a manifest channel value. It
 * then sets up device utilities, AppHelper, first-start checks and analytics, and after that loads
 * the environment settings. It also keeps a static list of open activities so they can all be
 * finished together or the process ended. Login state lives in shared preferences: saveLoginInfo
 * writes a user id and token, buildLoginEntity reads them back and isLoggedIn judges them, and
 * every change is mirrored to NCMediator. Cached user and filter entities are stored there as Gson
 * JSON, and numbered temporary JPEG files are handed out from a tmp directory.
 */
package com.solraDor.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solraDor.config.ApiConstants;
import com.solraDor.config.EnvSettings;
import com.solraDor.env.EnvManager;
import com.solraDor.module.hall.entity.HallScreenEntity;
import com.solraDor.module.login.entity.ReqLoginEntity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.login.entity.UserEntity;
import com.solraDor.module.payhall.entity.PayHallScreenEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.AppHelper;
import com.solraDor.utils.DeviceUtils;
import com.solraDor.utils.FirstStartUtil;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PrefsUtil;
import com.google.gson.Gson;
import com.dravotix.android.messagecollector.NCMediator;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

    // 管理所有 Activity
    private static List<Activity> activities = new ArrayList<>();

    public static Activity currentActivity;

    public static boolean globalFlag = false;

    // 已请求版本更新信息
    public static boolean initialized = false;

    private UserDetailEntity userDetail;

    private AppHelper appHelper;

    /**
     * These caches and the bid manager belong to the Application object, so whatever they hold
     * lasts as long as the process rather than any one screen.
     */
    public AutomaticBidManager automaticBidManager = new AutomaticBidManager();
    public HallAuctionCache homeAuctionCache = new HallAuctionCache();
    public HallAuctionCache hallListCache = new HallAuctionCache();
    public HallAuctionCache carItemCache = new HallAuctionCache();
    public PayHallCache payHallListCache = new PayHallCache();
    public PayHallCache retryQueue = new PayHallCache();

    // 退出应用
    public static void exitApp() {
        // 关闭 Activity
        for (Activity a : activities) {
            a.finish();
        }
        // 退出进程
        System.exit(0);
    }

    // 增加 Activity
    public static void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity registered twice still appears once and a single
        // removeActivity call drops it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    // 移除 Activity
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // 对所有 Activity 执行返回操作并清空列表
    public static void finishAllActivities() {
        // The size is read once and the list is cleared only after the loop, so the list ends
        // empty whether or not each activity actually closes on its back press.
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            activities.get(i).onBackPressed();
        }
        activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化应用
        initComponents();

        Executors.newFixedThreadPool(1);

        // 初始化环境配置
        EnvSettings.load(this);
        EnvManager.applyEnv(this);
    }

    // 初始化应用
    private void initComponents() {
        // 获取屏幕宽高和密度
        initScreenMetrics();

        loadPackageInfo();
        // The reflective lookup returns 0 on any failure, so ApiConstants.statusBarHeight may be 0
        // and its readers must cope with that.
        ApiConstants.statusBarHeight = getStatusBarHeight();
        loadChannelName();

        // 初始化设备相关信息
        DeviceUtils.init(getBaseContext());

        appHelper = new AppHelper(this);

        FirstStartUtil.checkFirstStart(this);

        AnalyticsHelper.initAnalytics(this);
    }

    //	提取Manifest.xml中的meta信息 （百度）
    private void loadChannelName() {
        try {
            // Reads the manifest meta-data entry for this key; when the meta-data exists but lacks
            // the key, String.valueOf turns the null into the text "null" instead of throwing.
            ApiConstants.channel = String.valueOf(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("BaiduMobAd_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadPackageInfo() {
        PackageInfo info = null;
        try {
            // On NameNotFoundException the three ApiConstants fields keep whatever values they
            // already had.
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            ApiConstants.packageName = info.packageName;
            ApiConstants.versionCode = info.versionCode;
            ApiConstants.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initScreenMetrics() {
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        ApiConstants.screenWidth = dm.widthPixels;
        ApiConstants.screenHeight = dm.heightPixels;
        ApiConstants.density = dm.density;
        LogUtil.logMessage("屏幕宽度:" + ApiConstants.screenWidth + " 宽度:" + ApiConstants.screenHeight + " 密度:" + ApiConstants.density);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension id by reflection on the internal
        // resource class and converts it to pixels for this device; any exception leaves the
        // result at 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int dimenId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(dimenId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private String getTmpDirPath() {
        // getExternalFilesDir returns null when shared storage is unavailable, which selects the
        // private fallback below.
        File target = getExternalFilesDir("tmp");
        if (target == null) {
            // 外部存储不可用时用私有的 tmp 目录, 清理临时文件不波及 files 目录中的其他文件
            return getDir("tmp", MODE_PRIVATE).getPath();
        } else {
            return target.getPath();
        }
    }

    public File getTmpFile(int index) {
        // Name pattern is tmp<index>.jpg, e.g. index 2 gives <tmpdir>/tmp2.jpg; getImageUri builds
        // the same path, so both refer to one file.
        return new File(getTmpDirPath() + "/tmp" + index + ".jpg");
    }

    public Uri getImageUri(int index) {
        return Uri.fromFile(new File(getTmpDirPath() + "/tmp" + index + ".jpg"));
    }
    /**
     * Keeps the entity in memory and also stores it as Gson JSON under user_detail, which
     * getUserDetail later parses back.
     */
    public void setUserDetail(UserDetailEntity userDetail) {
        this.userDetail = userDetail;
        Log.d("login", "setUserDetailEntity(UserDetailEntity userString)");
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "user_detail", new Gson().toJson(userDetail));
    }

    public void saveUserEntity(String user) {
        Log.d("login", "setUserEntity");
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "user", user);
    }

    public void saveCredentials(String loginName, String pwd) {
        LogUtil.logDebug("loginName" + loginName);
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "phone", loginName);
        // 保存的登录以 userId 和 token 重登, 不读密码, 故不留明文密码 (旧版本留下的也清掉)
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "password", "");
    }

    /**
     * Stores the raw JSON, then re-parses it through getUserDetail so the in-memory field matches
     * what was stored; an empty or missing value yields a blank UserDetailEntity.
     */
    public void setUserDetailJson(String userDetailStr) {
        Log.d("login", "setUserDetailEntity(String userString)");
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "user_detail", userDetailStr);
        userDetail = getUserDetail();
    }

    // 构建登陆请求
    public ReqLoginEntity buildLoginEntity() {
        ReqLoginEntity req = new ReqLoginEntity();
        // A missing id reads as 0 and a missing token as null, both of which isLoggedIn treats as
        // logged out.
        req.setUserId(PrefsUtil.getLong(this, "chengxiangpai_preferences_name", "userLonId", 0));
        req.setLoginToken(PrefsUtil.getString(this, "chengxiangpai_preferences_name", "token", null));
        return req;
    }

    // 保存登陆信息
    public void saveLoginInfo(long userId, String token) {
        PrefsUtil.putLong(this, "chengxiangpai_preferences_name", "userLonId", userId);
        // A null token leaves any previously stored token in place, so only the user id changes.
        if (token != null) {
            PrefsUtil.putString(this, "chengxiangpai_preferences_name", "token", token);
        }

        NCMediator.shareInstance().setUserId(String.valueOf(userId));
        // isLoggedIn re-reads preferences, so NCMediator gets the state after the writes above,
        // e.g. false if no token has ever been stored.
        NCMediator.shareInstance().setIsLogin(isLoggedIn());
    }

    // 登陆状态判断
    public boolean isLoggedIn() {
        ReqLoginEntity req = buildLoginEntity();
        // Logged in means a stored user id other than 0 plus a non-empty token; e.g. id 42 with
        // token "" counts as logged out.
        if (req.getUserId() != null && req.getUserId() != 0 && !TextUtils.isEmpty(req.getLoginToken())) {
            return true;
        } else {
            return false;
        }
    }

    public long getLoginUserId() {
        // 如果 userId 为空返回 0

        ReqLoginEntity login = buildLoginEntity();
        Long userId = login.getUserId();
        if (userId == null) {
            return 0;
        } else {
            return userId;
        }
    }

    public AppHelper getAppHelper() {
        return appHelper;
    }

    public void clearLoginInfo() {
        LogUtil.logDebug("clearLoginInfo");
        // Blanks the id and token so isLoggedIn turns false, then drops the cached user JSON and
        // the saved hall filter.
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "phone", "");
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "password", "");
        PrefsUtil.putLong(this, "chengxiangpai_preferences_name", "userLonId", 0);
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "token", "");
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "hall_screen", "");
        saveUserEntity(null);
        setUserDetailJson(null);

        NCMediator.shareInstance().setUserId("");
        NCMediator.shareInstance().setIsLogin(isLoggedIn());
    }

    public String getToken() {
        Log.i("login", "getToken");
        String token = PrefsUtil.getString(this, "chengxiangpai_preferences_name", "token", null);
        // An empty stored token is reported as null, so callers see a single value for no token.
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return null;
    }

    public UserEntity getUserEntity() {
        Log.d("login", "getUserEntity");
        String str = PrefsUtil.getString(this, "chengxiangpai_preferences_name", "user", null);
        // With nothing stored, a newly constructed UserEntity is returned rather than null.
        UserEntity userEntity = new UserEntity();
        if (!TextUtils.isEmpty(str)) {
            userEntity = new Gson().fromJson(str, UserEntity.class);
        }
        return userEntity;
    }

    public UserDetailEntity getUserDetail() {
        Log.d("login", "getUserDetailEntity");
        // Each call re-reads preferences and overwrites the userDetail field, so the field matches
        // the stored JSON after this runs.
        String str = PrefsUtil.getString(this, "chengxiangpai_preferences_name", "user_detail", null);
        if (TextUtils.isEmpty(str)) {
            userDetail = new UserDetailEntity();
        } else {
            userDetail = new Gson().fromJson(str, UserDetailEntity.class);
        }
        return userDetail;
    }

    public HallScreenEntity getHallScreen() {
        String str = PrefsUtil.getString(this, "chengxiangpai_preferences_name", "hall_screen", null);
        // Default entity when the stored filter is empty; getScreenEntity follows the same pattern
        // for the payhall_screen key.
        HallScreenEntity sc = new HallScreenEntity();
        if (!TextUtils.isEmpty(str)) {
            sc = new Gson().fromJson(str, HallScreenEntity.class);
        }
        return sc;
    }

    public PayHallScreenEntity getScreenEntity() {
        String str = PrefsUtil.getString(this, "chengxiangpai_preferences_name", "payhall_screen", null);
        PayHallScreenEntity sc = new PayHallScreenEntity();
        if (!TextUtils.isEmpty(str)) {
            sc = new Gson().fromJson(str, PayHallScreenEntity.class);
        }
        return sc;
    }
    public void clearTmpFiles() {
        // Deletes every file directly inside the tmp directory; listFiles returns null when the
        // path is not a readable directory, and then nothing is deleted.
        File tmpDir = new File(getTmpDirPath());
        if (tmpDir != null) {
            File[] temps = tmpDir.listFiles();
            if (temps != null) {
                for (int i = 0; i < temps.length; i++) {
                    temps[i].delete();
                }
            }
        }
    }
}
