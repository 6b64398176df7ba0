/*
 * Keeps a socket connection for the logged-in user to the address in NetConfig.socketAddress.
 * Incoming text is split into lines, and each JSON object line is rebroadcast locally under
 * socket_message for receivers such as AutomaticService. Any other line is answered with the
 * HandshakePacket login and starts a five-minute keepLive heartbeat. An error reported by
 * SocketClient rebuilds the client after five seconds, and a failed send stops the heartbeat and
 * reconnects after five seconds. The stopped flag, set in onDestroy, ends all retry paths.
 */
package com.solraDor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.solraDor.base.BaseApplication;
import com.solraDor.config.NetConfig;
import com.solraDor.entity.BaseIpAddress;
import com.solraDor.utils.DeviceUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.socket.client.SocketClient;
import com.solraDor.utils.socket.client.SocketListener;
import com.solraDor.utils.socket.client.SocketPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketService extends Service {

    private Binder binder = new Binder();
    private SocketClient socketClient = null;
    private HandshakePacket loginPacket;
    private BaseApplication app;
    /**
     * Set in onDestroy; both retry paths check it so that a destroyed service does not reconnect.
     */
    private boolean stopped ;
    private SocketListener socketListener =new SocketListener() {
        @Override
        public void onError(Exception e) {
            LogUtil.logError("[SocketService]", e, "onError");
            if (!stopped) {
                try {
                    // The five-second wait runs on whichever thread SocketClient reports the error
                    // from; afterwards a new client and login packet replace the old ones.
                    Thread.sleep(5000);
                } catch (Exception e1) {
                    LogUtil.logError("[SocketService]", e1, "sleep exception");
                }
                initSocket();
            }
        }

        @Override
        public void onResponse(String message) {
            LogUtil.logDebugTagged("[SocketService]", "onSocketResponse:" + message);
            handleResponse(message);
        }
    };

    /**
     * 发送消息
     */
    private void sendMessage(String msg) {
        LogUtil.logDebugTagged("[SocketService]", "send:" + msg);
        // A message sent while disconnected is dropped, not queued; the heartbeat is stopped and a
        // reconnect is scheduled instead.
        if (!socketClient.isConnected()) {
            LogUtil.logDebugObject("[SocketService]", "socket is not connected");
            onDisconnect();
            return;
        }
        SocketPacket socketPacket = new SocketPacket();
        socketPacket.setContent(msg);
        socketClient.send(socketPacket);
    }

    private void initSocket() {
        LogUtil.logDebugTagged("[SocketService]", "initSocket");
        socketClient = new SocketClient(getApplicationContext(), socketListener);
        // The packet captures the user id and token at connect time, so a login change takes
        // effect only when the socket is rebuilt.
        loginPacket = new HandshakePacket(app.getLoginUserId(), ((BaseApplication) getApplication()).getToken(),
                DeviceUtils.getDeviceId(this), "Android");
        BaseIpAddress baseIpAddress = NetConfig.socketAddress;
        LogUtil.logDebugTagged("[SocketService]", "contect to " + baseIpAddress.getIpAddress() + ":" + baseIpAddress.getPort());
        socketClient.connect(baseIpAddress.getIpAddress(), baseIpAddress.getPort());
    }

    /**
     * 处理服务器返回的消息
     */
    private void handleResponse(String message) {
        // Both CR LF and LF CR are reduced to LF before splitting, so a reply of ok followed by CR
        // LF and a JSON object yields two lines.
        message = message.replaceAll("\r\n", "\n");
        message = message.replaceAll("\n\r", "\n");

        String[] jsonStrings = message.split("\n");
        for (int i = 0; i < jsonStrings.length; i++) {
            try {
                // Only lines that parse as a JSON object are dispatched; a JSON array, or an empty
                // line between two breaks, counts as non-JSON and triggers another login send and
                // heartbeat.
                if (isJsonString(jsonStrings[i])) {
                    dispatchMessage(jsonStrings[i]);
                } else {
                    LogUtil.logDebugObject("[SocketService]", "receive non json string:" + jsonStrings[i]);
                    sendMessage(loginPacket.toString());
                    // Each non-JSON line adds one more pending heartbeat message; message 17
                    // removes all of them at once.
                    scheduleHeartbeat();
                }
            } catch (JSONException e) {
                LogUtil.logError("[SocketService]", e, "JSONException");
            }
        }
    }

    /**
     * 心跳处理者，8：发送心跳，17：停止心跳
     */
    @SuppressLint("HandlerLeak")
    Handler heartbeatHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    try {
                        // Sends the keepLive command with the current user id and reschedules
                        // itself, so it repeats until message 17 arrives. If the socket is down,
                        // sendMessage queues message 17 first, and that message then removes the
                        // heartbeat just scheduled.
                        SocketService.this.sendMessage("{\"cmd\":\"keepLive\",\"id\":\"" + app.getLoginUserId() + "\"}");
                        scheduleHeartbeat();
                    } catch (Exception e) {
                        LogUtil.logWarning("[SocketService]", "心跳处报错" + e.toString());
                        onDisconnect();
                    }
                    break;
                case 17:
                    this.removeMessages(8);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安排下一次心跳
     */
    private void scheduleHeartbeat() {
        // 300 * 1000L is 300000 milliseconds, five minutes between heartbeats.
        heartbeatHandler.sendEmptyMessageDelayed(8, 300 * 1000L);
    }

    /**
     * 判断是否为json字符串
     * @param message
     * @return
     */
    private boolean isJsonString(String message) {
        boolean isJson = true;
        try {
            new JSONObject(message);
        } catch (JSONException e) {
            isJson = false;
        }
        return isJson;
    }

    /**
     * 广播接收到的信息
     * @param socketMessage
     * @throws JSONException
     */
    private void dispatchMessage(String socketMessage) throws JSONException {
        LogUtil.logDebugTagged("[SocketService]", "onSocketMessage:" + socketMessage);
        Intent intent = new Intent();
        intent.setAction("com.solraDor.action.SocketMessagAction");
        intent.putExtra("socket_message", socketMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 链接断开处理逻辑
     */
    public void onDisconnect() {
        LogUtil.logDebugTagged("[SocketService]", "连接断开");
        // The heartbeat stops at once; the reconnect waits five seconds on a separate thread so
        // the handler's thread is not blocked.
        heartbeatHandler.sendEmptyMessage(17);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    LogUtil.logError("[SocketService]", e, "sleep exception");
                }
                if (!stopped) {
                    // reconnect reuses the existing client, unlike the error path, which builds a
                    // new one through initSocket.
                    socketClient.reconnect();
                }
            }
        }.start();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // app has to be set before initSocket, which reads the login user id from it.
        app = (BaseApplication) getApplicationContext();
        stopped = false;
        initSocket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopped is set before disconnecting, so the retry paths see it and do not reconnect.
        stopped = true;
        socketClient.disconnect();
        heartbeatHandler.sendEmptyMessage(17);
    }

}
