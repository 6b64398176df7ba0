/*
 * Runs one TCP connection per connect call. A named background thread connects with a ten-second
 * timeout and passes each UTF-8 line to the listener. The socket field names the current
 * connection, and a read thread reports errors only while its socket is still that one and
 * disconnect has not been called. The static current field points at the most recently connected
 * client so openWriter can send through it. send starts a new thread for each packet.
 */
package com.solraDor.utils.socket.client;

import android.content.Context;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 客户端: 后台线程连接并按行读取, 每行交给 onResponse, 连接或读取失败时调用 onError.
 * 发送在单独的线程中进行 (不占用主线程), 每个包以换行结尾.
 */
public class SocketClient {

    private SocketListener listener;
    private String host;
    private int port;
    private volatile Socket socket;
    /**
     * Set by disconnect and cleared by connect. It is volatile because the read thread checks it.
     */
    private volatile boolean closed;
    // 应用打开的推送连接: 最近一次 connect 的客户端
    private static volatile SocketClient current;

    public SocketClient(Context context, SocketListener listener) {
        this.listener = listener;
    }

    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        closed = false;
        current = this;
        // The socket is created here but connected on the read thread, so isConnected stays false
        // until that connection completes.
        final Socket s = new Socket();
        socket = s;
        new Thread("SocketClient") {
            @Override
            public void run() {
                read(s);
            }
        }.start();
    }

    private void read(Socket s) {
        try {
            s.connect(new InetSocketAddress(host, port), 10 * 1000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                listener.onResponse(line);
            }
            // A clean end of stream is turned into an exception, so the listener hears about a
            // server close the same way as a failure.
            throw new EOFException("connection closed by server");
        } catch (Exception e) {
            close(s);
            // 被 reconnect/disconnect 关闭的连接不再报错
            if (socket == s && !closed) {
                listener.onError(e);
            }
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void send(final SocketPacket packet) {
        // The socket is captured now, so a packet sent just before a reconnect goes to the old
        // connection or fails with it.
        final Socket s = socket;
        new Thread("SocketClient-send") {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write((packet.getContent() + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (Exception e) {
                    // A failed write closes the socket, which makes the blocked readLine throw,
                    // and the read thread then reports onError.
                    close(s);
                }
            }
        }.start();
    }

    /**
     * 写到应用推送连接上的 PrintWriter (SocketWriter 用): 每次 flush 把此前写入的内容作为一个包发送, 连接保持;
     * 没有打开的连接时 flush 抛出 IllegalStateException (写入的内容丢弃)
     */
    public static PrintWriter openWriter() {
        return new PrintWriter(new StringWriter() {
            @Override
            public void flush() {
                SocketClient client = current;
                String content = toString();
                // PrintWriter without autoflush only buffers when printing, so nothing is sent
                // until flush calls this method.
                getBuffer().setLength(0);
                if (client == null || !client.isConnected()) {
                    throw new IllegalStateException("not connected");
                }
                SocketPacket packet = new SocketPacket();
                packet.setContent(content);
                client.send(packet);
            }
        });
    }

    /**
     * 关闭当前连接并重新连接同一地址
     */
    public void reconnect() {
        Socket old = socket;
        // socket is cleared before closing so the old read thread sees it is no longer current and
        // reports no error.
        socket = null;
        close(old);
        connect(host, port);
    }

    public void disconnect() {
        // closed is set before closing so the read thread's catch sees it and stays quiet.
        closed = true;
        close(socket);
    }

    private void close(Socket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
