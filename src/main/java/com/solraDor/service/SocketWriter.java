/*
 * Writes raw text to a PrintWriter and flushes it immediately, without adding a line terminator; a
 * null writer makes the call do nothing, and any exception is only logged.
 */
package com.solraDor.service;

import android.util.Log;

import java.io.PrintWriter;

public class SocketWriter {

    private PrintWriter writer;

    public SocketWriter(PrintWriter writer) {
        this.writer = writer;
    }

    public void writeMessage(String msg){
        try {
            if (writer!=null){
                writer.write(msg);
                writer.flush();
                Log.i("socketMsg",msg);
            }
        } catch (Exception e) {
            Log.i("socketMsg","未连接服务器");
        }
    }

}
