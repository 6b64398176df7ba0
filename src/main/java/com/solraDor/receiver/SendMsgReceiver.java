/*
 * Forwards text to the socket: when a broadcast carries ApiConstants.SEND_MSG_ACTION, its msg
 * extra is written through a SocketWriter wrapped around SocketClient.openWriter(). Each broadcast
 * creates a fresh SocketWriter and stores it in the field, replacing the previous one.
 */
package com.solraDor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solraDor.config.ApiConstants;
import com.solraDor.service.SocketWriter;
import com.solraDor.utils.socket.client.SocketClient;

public class SendMsgReceiver extends BroadcastReceiver {
    private SocketWriter socketWriter;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent!=null&&intent.getAction().equals(ApiConstants.SEND_MSG_ACTION)){
            Bundle bundle=intent.getExtras();
            String msg=bundle.getString("msg");
            socketWriter = new SocketWriter(SocketClient.openWriter());
            socketWriter.writeMessage(msg);
        }

    }
}
