package com.solraDor.utils.socket.client;

/**
 * socket 回调, 在读线程中调用
 */
public interface SocketListener {

    /**
     * 连接或读写失败
     */
    void onError(Exception e);

    /**
     * 收到的文本
     */
    void onResponse(String message);
}
