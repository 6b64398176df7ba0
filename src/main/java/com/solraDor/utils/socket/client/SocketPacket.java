/*
 * Mutable holder for one outgoing packet's text; content starts null and is never checked.
 */
package com.solraDor.utils.socket.client;

/**
 * 发送的数据包
 */
public class SocketPacket {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
