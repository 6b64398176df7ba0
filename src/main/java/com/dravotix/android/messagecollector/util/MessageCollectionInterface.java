/*
 * Contract for a collector that receives event messages and reported errors, with each error
 * tagged by an agent name.
 */
package com.dravotix.android.messagecollector.util;

import android.content.Context;

import com.dravotix.android.messagecollector.NCMessage;

/**
 * 消息收集接口: 事件和异常
 */
public interface MessageCollectionInterface {

    void onEvent(NCMessage message);

    void onException(Context context, String agentName, Throwable error);
}
