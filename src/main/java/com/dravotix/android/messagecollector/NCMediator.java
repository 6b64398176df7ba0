/*
 * Routes analytics calls to backend mediators and managers according to a static
 * MessageCollectionType, which starts as DEFAULT. The static event, exception and page methods
 * first check the static isTracking flag and then forward to the backend or backends for the
 * current type. The instance from shareInstance holds configuration: location, match rule, the
 * data and description maps, and setters for app and user information. Every setter reads
 * collectionType at call time and configures only the backend selected then, so setCollectionType
 * should come before setContext and setAPPInfo. setContext also stores the static context that
 * later static calls pass on.
 */
package com.dravotix.android.messagecollector;

import android.content.Context;

import com.dravotix.android.logging.LogManager;
import com.dravotix.android.messagecollector.baidumtj.BaiduMTJManager;
import com.dravotix.android.messagecollector.baidumtj.BaiduMTJMediator;
import com.dravotix.android.messagecollector.ga.GAManager;
import com.dravotix.android.messagecollector.ga.GAMediator;
import com.dravotix.android.messagecollector.mc.DefaultManager;
import com.dravotix.android.messagecollector.mc.DefaultMediator;
import com.dravotix.android.messagecollector.umeng.UmengManager;
import com.dravotix.android.messagecollector.umeng.UmengMediator;
import com.dravotix.android.messagecollector.util.Utils;

import java.util.Map;

/**
 * 消息收集中介类 ，包括消息收集的设置，输出方式; 初始化信息收集, 发送
 */
public class NCMediator {

    /**
     * Static, so it changes routing process-wide; each routing method compares it against the
     * constants in turn and does nothing when no branch matches.
     */
    private static MessageCollectionType collectionType = MessageCollectionType.DEFAULT;

    /**
     * When false, onEvent, onException, onPageStart and onPageStop only log and return; onPasue
     * and onResume do not consult it.
     */
    private static Boolean isTracking = true;

    /**
     * Assigned in setContext and passed to backends by the static methods and setAPPInfo; it stays
     * null until setContext runs.
     */
    public static Context context;

    /**
     * Copied into every NCMessage by its constructor; both are set together through setLocation.
     */
    public String latitude;
    public String longitude;

    public static int MC_MSG_MAX_COUNT = 5;

    private static NCMediator collector = null;

    private Map<String, String> descMap;
    private Map<String, String> dataMap;

    /**
     * Starts as "@"; getMatchRule and setMatchRule expose it to callers.
     */
    private String matchRule = "@";

    public static final String TAG = "DataCollection";
    public static final String PAGE = "page";

    /**
     * The context parameter reaches only the UMENG backend; the BAIDUMTJ branch passes the static
     * context stored by setContext instead. Under ALL the message goes to the GA, default and
     * Umeng mediators, but not to the BAIDUMTJ one.
     */
    public static final void onEvent(Context context, NCMessage message) {
        if (!isTracking) {
            LogManager.debugTagged(TAG, "onEvent", "isTracking is NO!");
            return;
        }

        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultMediator.sharedInstance().onEvent(message);
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().onEvent(message);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            // This backend receives only the screen name and description, not the whole message.
            BaiduMTJMediator.sharedInstance().onEvent(NCMediator.context, message.screenName, message.desc);
        } else if (collectionType == MessageCollectionType.UMENG) {
            // This backend receives only the action name from the message.
            UmengMediator.sharedInstance().onEvent(context, message.actionName);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().onEvent(message);
            DefaultMediator.sharedInstance().onEvent(message);
            UmengMediator.sharedInstance().onEvent(context, message.actionName);
        }

    }

    /**
     * Backends receive the static context from setContext. With UMENG no branch matches, so the
     * exception is dropped without a log line; BAIDUMTJ only logs that it is unsupported, and ALL
     * forwards to the GA and default mediators only.
     */
    public static final void onException(String apiName, Throwable error) {
        if (!isTracking) {
            LogManager.debugTagged(TAG, "onException", "isTracking is NO!");
            return;
        }

        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultMediator.sharedInstance().onException(context, apiName, error);
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().onException(context, apiName, error);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            LogManager.debugTagged(TAG, "onException", "百度统计不支持次API");
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().onException(context, apiName, error);
            DefaultMediator.sharedInstance().onException(context, apiName, error);
        }
    }

    /*
     * 页面访问统计方法 开始
     */
    public static final void onPageStart(String pageName) {
        if (!isTracking) {
            LogManager.debugTagged(TAG, "onPageStart", "isTracking is NO!");
            return;
        }

        LogManager.debugTagged(TAG, "onPageStart", "start page:" + pageName);

        // DEFAULT records a page start as an NCMessage of type Page with an empty action name and
        // the description "Page Start", whereas GA receives the page name and that label directly.
        // ALL sends to the GA, default and Umeng mediators and skips BAIDUMTJ.
        if (collectionType == MessageCollectionType.DEFAULT) {
            NCMessage message = new NCMessage(pageName, "", NCType.Page, "Page Start");
            DefaultMediator.sharedInstance().onEvent(message);
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().onPage(pageName, "Page Start");
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJMediator.sharedInstance().onPageStart(context, pageName);
        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengMediator.sharedInstance().onPageStart(pageName);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().onPage(pageName, "Page Start");
            NCMessage message = new NCMessage(pageName, "", NCType.Page, "Page Start");
            DefaultMediator.sharedInstance().onEvent(message);
            UmengMediator.sharedInstance().onPageStart(pageName);
        }
    }

    public static final void onPageStop(String pageName) {
        if (!isTracking) {
            LogManager.debugTagged(TAG, "onPageStop", "isTracking is NO!");
            return;
        }

        LogManager.debugTagged(TAG, "onPageStop", "stop page:" + pageName);

        // Mirrors onPageStart with the label "Page End" and the end callbacks of the BAIDUMTJ and
        // Umeng mediators, so both methods need matching changes when a backend is added.
        if (collectionType == MessageCollectionType.DEFAULT) {
            NCMessage message = new NCMessage(pageName, "", NCType.Page, "Page End");
            DefaultMediator.sharedInstance().onEvent(message);
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().onPage(pageName, "Page End");
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJMediator.sharedInstance().onPageEnd(context, pageName);
        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengMediator.sharedInstance().onPageEnd(pageName);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().onPage(pageName, "Page End");
            NCMessage message = new NCMessage(pageName, "", NCType.Page, "Page End");
            DefaultMediator.sharedInstance().onEvent(message);
            UmengMediator.sharedInstance().onPageEnd(pageName);
        }
    }

    /*
     * 页面访问统计方法 结束
     */

    public static final void onPasue(Context context) {
        // Only UMENG and ALL react; the other branches are empty. There is no isTracking check, so
        // the pause call reaches the Umeng mediator even while tracking is off.
        if (collectionType == MessageCollectionType.DEFAULT) {

        } else if (collectionType == MessageCollectionType.GA) {

        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {

        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengMediator.sharedInstance().onPause(context);
        } else if (collectionType == MessageCollectionType.ALL) {
            UmengMediator.sharedInstance().onPause(context);
        }

    }

    public static final void onResume(Context context) {
        // Same routing as onPasue: only UMENG and ALL forward the resume, again without checking
        // isTracking.
        if (collectionType == MessageCollectionType.DEFAULT) {

        } else if (collectionType == MessageCollectionType.GA) {

        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {

        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengMediator.sharedInstance().onResume(context);
        } else if (collectionType == MessageCollectionType.ALL) {
            UmengMediator.sharedInstance().onResume(context);
        }

    }

    public static void saveOnKillProcess(Context context) {

        // Calls the Umeng manager whatever collectionType is set.
        UmengManager.sharedInstance().saveOnProcess(context);

    }

    /*
     * 使用单例模式创建
     */
    public static NCMediator shareInstance() {

        // The class lock keeps concurrent first calls from creating two instances.
        synchronized (NCMediator.class) {
            if (collector == null) {
                collector = new NCMediator();
            }
        }

        return collector;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public Map<String, String> getDescMap() {
        return descMap;
    }

    public String getMatchRule() {
        return matchRule;
    }

    /*
     * set APP基本信息 基本信息有appCode, appVersion,deviceId, 开始
     */
    public final void setAPPInfo(String appCode, String channelId, String userId, String session) {
        // Device identifiers come from the static context, so they reflect whatever setContext
        // stored. appCode, userId and session are used only for the default backend; BAIDUMTJ
        // takes only the channel id, and UMENG matches no branch. Under ALL the DEFAULT and GA
        // blocks both run, but the BAIDUMTJ channel is not set.
        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultManager.info.appCode = appCode;
            DefaultManager.info.channelId = channelId;
            DefaultManager.info.imei = Utils.getImei(context);
            DefaultManager.info.imsi = Utils.getImsi(context);
            DefaultManager.info.userId = userId;
            DefaultManager.info.mobile = Utils.getPhoneNumber(context);
            DefaultManager.info.uuid = Utils.getUuid(context);
            DefaultManager.info.session = session;
            DefaultManager.info.addSepicalContent(context);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJManager.sharedInstance().setAppChannel(channelId);
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().appVersion = Utils.appVersion(context);
            GAMediator.sharedInstance().deviceId = Utils.getUuid(context);
            GAMediator.sharedInstance().appSource = channelId;
        } else if (collectionType == MessageCollectionType.ALL) {
            DefaultManager.info.appCode = appCode;
            DefaultManager.info.channelId = channelId;
            DefaultManager.info.imei = Utils.getImei(context);
            DefaultManager.info.imsi = Utils.getImsi(context);
            DefaultManager.info.userId = userId;
            DefaultManager.info.mobile = Utils.getPhoneNumber(context);
            DefaultManager.info.uuid = Utils.getUuid(context);
            DefaultManager.info.session = session;
            DefaultManager.info.addSepicalContent(context);

            GAMediator.sharedInstance().appVersion = Utils.appVersion(context);
            GAMediator.sharedInstance().deviceId = Utils.getUuid(context);
            GAMediator.sharedInstance().appSource = channelId;
        }
    }

    /*
     * set APP基本信息 基本信息有appCode, appVersion,deviceId, 结束
     */

    /*
     * set AutoCaughtException 开始
     */
    public final void setAutoCaughtException(Boolean isAuto) {

        // Under ALL the BAIDUMTJ manager is not given the setting.
        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultManager.sharedInstance().setAutoCaughtException(isAuto);
        } else if (collectionType == MessageCollectionType.GA) {
            GAManager.sharedInstance().setAutoCaughtException(isAuto);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJManager.sharedInstance().setAutoCaughtException(isAuto);
        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengManager.sharedInstance().setAutoCaughtException(isAuto);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAManager.sharedInstance().setAutoCaughtException(isAuto);
            DefaultManager.sharedInstance().setAutoCaughtException(isAuto);
            UmengManager.sharedInstance().setAutoCaughtException(isAuto);
        }
    }

    /*
     * set AutoCaughtException 结束
     */

    /*
     * 选择collectionType 开始
     */
    public final void setCollectionType(MessageCollectionType collectionType) {
        // Static assignment, so it replaces the routing for every caller of the static methods,
        // not just for this instance.
        NCMediator.collectionType = collectionType;
    }

    /*
     * 选择collectionType 结束
     */

    /*
     * 传入上下文 开始
     */
    public final void setContext(Context context, String trackingid) {
        // Stored before branching so the static routing methods have a context even for backends
        // that do not receive one here. trackingid is used only by the GA and BAIDUMTJ managers,
        // and ALL initialises the GA, default and Umeng managers.
        NCMediator.context = context;

        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultManager.sharedInstance().setContext(context);
        } else if (collectionType == MessageCollectionType.GA) {
            GAManager.sharedInstance().initEasyTracker(context, trackingid);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJManager.sharedInstance().setTrackerDefault(context, trackingid);
        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengManager.sharedInstance().setContext(context);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAManager.sharedInstance().initEasyTracker(context, trackingid);
            DefaultManager.sharedInstance().setContext(context);
            UmengManager.sharedInstance().setContext(context);
        }
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    /*
     * 传入上下文 结束
     */

    /*
     * 设置DEBUG模式 开始
     */
    public final void setDebug(Boolean isDebug) {
        // The default backend has no debug switch here; ALL sets it on the GA and Umeng managers
        // only.
        if (collectionType == MessageCollectionType.DEFAULT) {

        } else if (collectionType == MessageCollectionType.GA) {
            GAManager.sharedInstance().setDebugMode(isDebug);
        } else if (collectionType == MessageCollectionType.BAIDUMTJ) {
            BaiduMTJManager.sharedInstance().setDebugMode(isDebug);
        } else if (collectionType == MessageCollectionType.UMENG) {
            UmengManager.sharedInstance().setDebugMode(isDebug);
        } else if (collectionType == MessageCollectionType.ALL) {
            GAManager.sharedInstance().setDebugMode(isDebug);
            UmengManager.sharedInstance().setDebugMode(isDebug);
        }
    }

    /*
     * 设置DEBUG模式 结束
     */
    public void setDescMap(Map<String, String> descMap) {
        this.descMap = descMap;
    }

    /*
     * 设置是否已经登录 开始
     */
    public final void setIsLogin(Boolean isLogin) {
        // isLogin is unboxed, so it must be non-null; true becomes "Y" and false "N", and only the
        // GA mediator stores the flag, under GA or ALL.
        String flag = "N";

        if (isLogin) {
            flag = "Y";
        }

        if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().isLogin = flag;
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().isLogin = flag;
        }

    }

    /*
     * 设置是否已经登录 结束
     */

    /*
     * 设置是否进行统计 开始
     */
    public final void setIsTracking(Boolean isTracking) {

        // isTracking is unboxed and must be non-null; a log line is written only when tracking is
        // switched off.
        if (!isTracking) {
            LogManager.debugTagged(TAG, "setIsTracking", "stop Tracking");
        }
        NCMediator.isTracking = isTracking;
    }

    public void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /*
     * 设置是否进行统计 结束
     */

    public void setMatchRule(String matchRule) {

        this.matchRule = matchRule;
    }

    /**
     * Passes the key and channel to the Umeng manager regardless of collectionType.
     */
    public void setUmengAppKey(String appKey, String channelId, boolean isDebug) {
        UmengManager.sharedInstance().setAppKeyChannel(appKey, channelId, isDebug);
    }

    public final void setUserId(String userId) {
        // A null user id is stored as "0", e.g. setUserId(null) under DEFAULT leaves
        // DefaultManager.info.userId equal to "0". UMENG and BAIDUMTJ match no branch.
        if (userId == null) {
            userId = "0";
        }

        if (collectionType == MessageCollectionType.DEFAULT) {
            DefaultManager.info.userId = userId;
        } else if (collectionType == MessageCollectionType.GA) {
            GAMediator.sharedInstance().userId = userId;
        } else if (collectionType == MessageCollectionType.ALL) {
            GAMediator.sharedInstance().userId = userId;
            DefaultManager.info.userId = userId;
        }
    }
}
