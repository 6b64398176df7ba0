/*
 * Static setup for Baidu statistics and push. initStatistics configures StatService reporting.
 * initPush starts the push service with the api_key value read from the app metadata, logs whether
 * push is enabled, and then registers a custom notification builder. The builder uses layout, id
 * and drawable resources that are looked up by name at runtime, so renaming any of those resources
 * breaks it without a compile error.
 */
package com.solraDor.utils.baidu;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.solraDor.receiver.PushState;
import com.solraDor.utils.LogUtil;

public class PushSetup {
	
	public static void initStatistics(Context context) {
		StatService.setOn(context, 1);
	    StatService.setSessionTimeOut(30);
	    StatService.setLogSenderDelayed(10);
	    StatService.setSendLogStrategy(context,SendStrategyEnum.APP_START,1, false);
	    // Debug output from the statistics SDK is turned off.
	    StatService.setDebugOn(false);
	    StatUpdateAgent.setTestMode();		
	}
	

    public static void initPush(Context context) {
    	String apiKey = PushState.getMetaData(context, "api_key");
    	PushManager.startWork(context,
                0,
                apiKey);
        // The enabled state is only logged; notification setup runs either way.
        boolean enable = PushManager.isPushEnabled(context);
        LogUtil.logDebug("推送是否开启:" + enable);
        setupPushNotification(context);
	}
	
    private static void setupPushNotification(Context context) {
        String packageName = context.getPackageName();
        Resources resource = context.getResources();
        // getIdentifier returns 0 for a missing name, so each of these four resources must exist
        // under exactly these names in the app package.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder",
                        "layout", packageName),
                resource.getIdentifier("notification_icon", "id", packageName),
                resource.getIdentifier("notification_title", "id", packageName),
                resource.getIdentifier("notification_text", "id", packageName));
        // With auto-cancel set, the notification is removed when the user taps it.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        
        // Only vibration is taken from the defaults, because the sound is set explicitly below.
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        
        cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", packageName));
        // The sound is a fixed row of the device's internal audio media, addressed by its id.
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        PushManager.setNotificationBuilder(context,
                1, cBuilder);
    }
}
