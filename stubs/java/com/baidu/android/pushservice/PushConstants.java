/*
 * Stand-in for the Baidu push SDK's PushConstants: the broadcast actions PushMessageReceiver
 * handles and the extras it reads from them.
 */
package com.baidu.android.pushservice;

public final class PushConstants {

    /** A pass-through message: extras EXTRA_PUSH_MESSAGE, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** The result of a call (EXTRA_METHOD), with EXTRA_ERROR_CODE and the extras of that call. */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** A notification was clicked: EXTRA_NOTIFICATION_TITLE, _CONTENT, EXTRA_CUSTOM_CONTENT. */
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_PUSH_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    /** int, 0 = success. */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";

    private PushConstants() {
    }
}
