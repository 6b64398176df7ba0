/*
 * Sends Google Analytics hits for NCMessage events, exceptions and screen views through
 * GAManager.tracker, which initEasyTracker must have created first. Before each hit it sets the
 * screen name ("&cd"), app version ("&av"), client id ("&cid"), app id ("&aid"), installer id
 * ("&aiid") and the plain login and user keys on the shared tracker. Because set values stay on
 * the tracker, later hits from any method carry them until they are overwritten. The public fields
 * hold these values; userId starts as "0" and isLogin as "N".
 */
package com.dravotix.android.messagecollector.ga;

import android.content.Context;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.util.MessageCollectionInterface;

public class GAMediator implements MessageCollectionInterface {

    /**
     * Plain custom keys set next to the "&"-prefixed measurement parameters.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_IS_LOGIN = "isLogin";

    private static GAMediator gaMediator;

    /**
     * Sent as both the client id and the app id.
     */
    public String deviceId;
    public String userId = "0";
    public String appVersion;
    public String appSource;
    public String isLogin = "N";


    public static GAMediator sharedInstance() {
        synchronized (GAMediator.class) {
            if (gaMediator == null) {
                gaMediator = new GAMediator();
            }
            return gaMediator;
        }
    }

    @Override
    public void onEvent(NCMessage message) {
        GAManager.tracker.set("&cd", message.screenName);
        GAManager.tracker.set("&av", this.appVersion);
        GAManager.tracker.set("&cid", this.deviceId);
        GAManager.tracker.set("&aid", this.deviceId);
        GAManager.tracker.set("&aiid", this.appSource);
        GAManager.tracker.set(KEY_IS_LOGIN,this.isLogin);
        GAManager.tracker.set(KEY_USER_ID,this.userId);
        // The event category is the string form of the message type, the action is actionName, the
        // label is desc, and the value is null.
        GAManager.tracker.send(MapBuilder.createEvent(message.action.toString(), message.actionName, message.desc, null).build());
    }
    @Override
    public void onException(Context context,String description,Throwable exception){
        // Sample code to catch exceptions and send to GoogleAnalytics
        if(description!=null){
            GAManager.tracker.set("&cd", description);
            GAManager.tracker.set("&av", this.appVersion);
            GAManager.tracker.set("&cid", this.deviceId);
            GAManager.tracker.set("&aid", this.deviceId);
            GAManager.tracker.set("&aiid", this.appSource);
            GAManager.tracker.set(KEY_IS_LOGIN,this.isLogin);
            GAManager.tracker.set(KEY_USER_ID,this.userId);
        }
        // The text is built from the current thread's name and the exception.
        String exceptionDescription = new StandardExceptionParser(context, null)
                .getDescription(Thread.currentThread().getName(), exception);
        // The false flag reports the exception as non-fatal.
        GAManager.tracker.send(MapBuilder.createException(exceptionDescription, false)
                .build());
    }


    public void onPage(String screenName, String title) {
        GAManager.tracker.set("&cd", screenName);
        GAManager.tracker.set("&av", this.appVersion);
        GAManager.tracker.set("&cid", this.deviceId);
        GAManager.tracker.set("&aid", this.deviceId);
        GAManager.tracker.set("&aiid", this.appSource);
        GAManager.tracker.set(KEY_IS_LOGIN,this.isLogin);
        GAManager.tracker.set(KEY_USER_ID,this.userId);
        // The app-view hit takes its screen name from the "&cd" value just set.
        GAManager.tracker.send(MapBuilder.createAppView().build());
    }
}
