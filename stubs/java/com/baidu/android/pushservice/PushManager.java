/*
 * Stand-in for the Baidu push SDK's PushManager. There is no push server here: startWork binds
 * locally, making this install's push user id and channel id once (kept in the app's own
 * preferences) and a new request id per call, and delivers them to the app's
 * PushMessageReceiver.onBind as the ACTION_RECEIVE broadcast. The api key is not checked (nothing
 * here could check it).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

    private static final String PREFS = "baidu_push_stand_in";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static boolean started;

    /**
     * loginType 0: apiKey is the app's api key.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(PushConstants.EXTRA_USER_ID, null);
        String channelId = prefs.getString(PushConstants.EXTRA_CHANNEL_ID, null);
        if (userId == null || channelId == null) {
            userId = newId();
            channelId = newId();
            prefs.edit().putString(PushConstants.EXTRA_USER_ID, userId)
                    .putString(PushConstants.EXTRA_CHANNEL_ID, channelId).apply();
        }
        started = true;
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, newId());
        // Sent at once from startWork; the real SDK reports bind only after its push server
        // answers, and that answer may carry a nonzero error code.
        app.sendBroadcast(intent);
    }

    private static String newId() {
        return String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    /**
     * Whether push was started in this process.
     */
    public static boolean isPushEnabled(Context context) {
        return started;
    }

    /**
     * No notification is built here (there is no push server), so the builder is not kept.
     */
    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
