/*
 * Reports page views and events to two analytics back ends at once: Baidu's StatService and the
 * shared NCMediator instance, which initAnalytics sets up with the app name, channel and automatic
 * exception capture. Each page method sends one start or one end under a single name to both
 * services, and recordEvent sends one counted event to both.
 */
package com.solraDor.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseFragment;
import com.dravotix.android.messagecollector.MessageCollectionType;
import com.dravotix.android.messagecollector.NCMediator;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.NCType;

public class AnalyticsHelper {

    /**
     * 初始化统计模块
     */
    public static void initAnalytics(Context context) {
        String appName = "autotrade-android";
        String channelId = ApiConstants.channel;
        String userId = "";
        String session = "";
        // Configures the shared NCMediator instance. The user id is filled in at login
        // (NCMediator.setUserId); no session id is kept.
        NCMediator mediator = NCMediator.shareInstance();
        mediator.setCollectionType(MessageCollectionType.ALL);
        mediator.setContext(context, "UA-XXXXXXXX-X");  //"UA-#######-##"是Google Analytics为开发者提供的跟踪代码。
        mediator.setAutoCaughtException(true);
        mediator.setAPPInfo(appName, channelId, userId, session);
        mediator.setDebug(false);
    }

    /**
     * 跟踪页面跳转
     */
    //1.活动页面开始
    public static void startPageFromActivity(Activity activity) {
        // The page name is the activity's current title, and endPageFromActivity reads it again,
        // so the two names match only if the title does not change in between; a null title throws
        // here.
        StatService.onPageStart(activity, activity.getTitle().toString());
        NCMediator.onPageStart(activity.getTitle().toString());
    }
    //1.1活动页面开始自定义页面名称
    public static void startPageNamed(Activity activity, String pageName) {
        StatService.onPageStart(activity, pageName);
        NCMediator.onPageStart(pageName);
    }

    //2.活动页面结束
    public static void endPageFromActivity(Activity activity){
        StatService.onPageEnd(activity,activity.getTitle().toString());
        NCMediator.onPageStop(activity.getTitle().toString());
    }

    //2.1活动页面结束自定义页面名称
    public static void endPageNamed(Activity activity,String pageName) {
        StatService.onPageEnd(activity,pageName);
        NCMediator.onPageStop(pageName);
    }

    //3.Fragment页面跳转开始
    public static void startFragmentPage(BaseFragment fragment) {
        // A fragment without a title is not reported, and endFragmentPage skips it the same way,
        // so start and end stay paired.
        if (fragment.getTitle() != null) {
            StatService.onPageStart(fragment.getActivity(), fragment.getTitle());
            NCMediator.onPageStart(fragment.getTitle());
        }


    }

    //4.Fragment页面跳转结束
    public static void endFragmentPage(BaseFragment fragment) {
        //百度统计
        if (fragment.getTitle() != null) {
            StatService.onPageEnd(fragment.getActivity(), fragment.getTitle());
            NCMediator.onPageStop(fragment.getTitle());
        }

    }

    /**
     * 跟踪区域事件
     */
    //1.基本事件的跟踪
    //1.1 Context上下文, nameR事件id-name, labelR事件id-label
    public static void recordEvent(Context context, int nameR, int labelR) {
        // nameR and labelR must be string resource ids, since getString throws for an id that does
        // not resolve. StatService counts the event once (the trailing 1), and NCMediator gets an
        // operation message whose source is the class name of the passed context.
        String name = context.getResources().getString(nameR);
        String label = context.getResources().getString(labelR);
        StatService.onEvent(context, name, label, 1);
        NCMediator.onEvent(context, new NCMessage(context.getClass().getName(),name,
                NCType.Operation, label));
    }

}
