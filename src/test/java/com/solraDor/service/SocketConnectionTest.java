package com.solraDor.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solraDor.AppTestBase;
import com.solraDor.base.BaseApplication;
import com.solraDor.config.ApiConstants;
import com.solraDor.utils.DeviceUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;

/** The push socket that MainActivity binds: handshake, heartbeat, reconnect, and each message passed on to the app. */
public class SocketConnectionTest extends AppTestBase {

    @Test
    public void theSocketComesBackWithTheUserAndPassesOnEachMessage() {
        // Obtained before launch, so the list exists before any push the test causes.
        List<String> passedOn = pushesPassedOn();
        launchLoggedIn("dealer01");
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        // the server goes away and comes back: the app connects again and says who it is
        server.stop();
        // Reassigning the field makes every later check in this test read the new server's
        // records, not those of the stopped one.
        server = StandInServer.startOnce();
        // The id is compared as text, because the handshake's userId is read with getAsString.
        String userId = String.valueOf(app.getLoginUserId());
        // Only a handshake whose four fields all match the app's current session counts. An
        // earlier handshake sent to the stopped server is not in the new server's records.
        waitFor("the handshake", () -> server.socketHandshakes().stream().anyMatch(h -> h.has("userId")
                && userId.equals(h.get("userId").getAsString()) && h.has("token")
                && app.getToken().equals(h.get("token").getAsString())
                && DeviceUtils.getDeviceId(app).equals(h.get("deviceId").getAsString())
                && "Android".equals(h.get("platform").getAsString())));

        // Five minutes of main-looper time, so that a heartbeat timer in that window fires. The
        // heartbeat carries the user in its "id" field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        waitFor("the heartbeat", () -> server.socketHeartbeats().stream()
                .anyMatch(h -> userId.equals(h.get("id").getAsString())));

        // Rescheduling auction 3 makes the server record a push. The first recorded line must
        // later appear, byte for byte, among the messages the app passed on.
        server.reschedule(3, -60, 1);
        waitFor("a push", () -> !server.pushes().isEmpty());
        String line = server.pushes().get(0);
        waitFor("the app's broadcast", () -> passedOn.contains(line));
    }

    @Test
    public void aHeartbeatOnALostConnectionLeavesTheMainThreadFree() {
        launch();
        waitFor("the handshake", () -> !server.socketHandshakes().isEmpty());
        server.stop();
        // The lost connection is recognised by looking at all live threads for a stack that is
        // currently inside a method named onError.
        waitFor("the app to see the connection gone", () -> Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> Arrays.stream(stack).anyMatch(f -> "onError".equals(f.getMethodName()))));

        // This is wall-clock time, not looper time. Advancing 300 looper seconds must take under
        // 5000 real milliseconds, so nothing run on the main thread may wait long on the dead
        // connection.
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void aSendMsgBroadcastGoesOutOnThePushConnection() {
        // The payload travels as JSON text in the "msg" extra.
        Intent send = new Intent(ApiConstants.SEND_MSG_ACTION).putExtra("msg", "{\"cmd\":\"note\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(send);
        idle();
        // Sent before launch(), the message must produce a "socketMsg" log entry with exactly this
        // text.
        assertTrue(ShadowLog.getLogsForTag("socketMsg").stream().anyMatch(l -> "未连接服务器".equals(l.msg)));

        launch();
        waitFor("the handshake", () -> !server.socketHandshakes().isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(send);
        idle();
        // The sent message is looked for in socketHandshakes(), the same record the handshake
        // checks in this class read.
        waitFor("the message on the push socket", () -> server.socketHandshakes().stream()
                .anyMatch(m -> m.has("cmd") && "note".equals(m.get("cmd").getAsString())));
    }
}
