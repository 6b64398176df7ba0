package com.dravotix.android.messagecollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravotix.android.messagecollector.mc.DefaultManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraDor.AppTestBase;
import com.solraDor.config.ApiConstants;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.AnalyticsHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Analytics as BaseApplication starts it: Baidu statistics, GA, Umeng and the default collector (com.dravotix). */
public class AnalyticsTest extends AppTestBase {

    @Test
    public void anEventAndAPageReachTheDefaultCollector() {
        // an event: the login screen's "登录成功"; a page: the account tab
        account(launchLoggedIn("dealer01"));
        // Both texts are looked up in the merged buffers and beacons, so the check holds whether
        // the records have been sent yet or not.
        waitFor("the default collector's records", () -> collected().contains("登录成功")
                && collected().contains("我的"));
    }

    @Test
    public void recordsGoToTheCollectorInBatchesAndEachSentFileGoes() {
        MainActivity main = launch();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        visitTabs(main);
        waitFor("a batch", () -> !server.beacons().isEmpty());
        JsonObject batch = JsonParser.parseString(server.beacons().get(0)).getAsJsonObject();
        assertEquals("autotrade-android", batch.getAsJsonObject("info").get("s1").getAsString());
        assertEquals(ApiConstants.channel, batch.getAsJsonObject("info").get("s2").getAsString());
        JsonArray events = batch.getAsJsonArray("events");
        // A batch never holds more than NCMediator.MC_MSG_MAX_COUNT records, and tab switches give
        // page records, which the loop below checks by their s8 prefix.
        assertTrue(events.size() > 0 && events.size() <= NCMediator.MC_MSG_MAX_COUNT);
        for (JsonElement event : events) {
            assertTrue(event.getAsJsonObject().get("s8").getAsString().startsWith("Page "));
        }
        // After a send one .txt file is left, the one now collecting new records, and it carries
        // DefaultManager.txtName.
        waitFor("the sent file to go", () -> buffers(dir).size() == 1);
        assertEquals(DefaultManager.txtName, buffers(dir).get(0).getName());
    }

    @Test
    public void recordsOfAFailedUploadGoWithTheNextBatch() {
        MainActivity main = launch();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // With the server down, each upload that a tab switch starts fails and its buffer file
        // stays, so several .txt files pile up.
        server.stop();
        visitTabs(main);
        settled();
        assertTrue(buffers(dir).size() > 1);
        server = StandInServer.startOnce();
        // The second tour starts new uploads, which take the files left by the failed ones; the
        // wait expects a single buffer file again and at least two batches.
        visitTabs(main);
        waitFor("every file sent", () -> buffers(dir).size() == 1 && server.beacons().size() >= 2);
        // the push socket, cut with the server, comes back after the app's pause
        waitFor("the push socket", () -> server.socketClients() == 1);
    }

    @Test
    public void aCrashIsRecordedBeforeThePreviousHandlerEndsTheProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<String> atTheEnd = new ArrayList<>();
        // the system's handler, which ends the process
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> atTheEnd.add(collected()));
        try {
            AnalyticsHelper.initAnalytics(app); // as BaseApplication.onCreate does
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("bad auction data");
            });
            crashing.start();
            // The uncaught-exception handler runs on the crashing thread before it dies, so once
            // join returns atTheEnd is filled.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, atTheEnd.size());
        assertTrue(atTheEnd.get(0).contains("bad auction data"));
    }

    /**
     * Each switch ends one page and starts another: two records. Each upload that a switch starts
     * ends before the next switch: two at once would read files that the other deletes.
     */
    private static void visitTabs(MainActivity main) {
        // Four switches between tab 4 and tab 0 give eight page records, two per switch.
        for (int tab : new int[] {4, 0, 4, 0}) {
            main.selectTab(tab);
            settled();
        }
    }

    private static List<File> buffers(File dir) {
        List<File> out = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only .txt files count as buffers; anything else in the files directory is
                // ignored.
                if (file.getName().endsWith(".txt")) {
                    out.add(file);
                }
            }
        }
        return out;
    }

    /** What the default collector holds: its buffer files and what reached the stand-in server. */
    private String collected() {
        StringBuilder all = new StringBuilder(String.join("\n", server.beacons()));
        for (File file : buffers(RuntimeEnvironment.getApplication().getFilesDir())) {
            try {
                all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // sent and deleted meanwhile: it is in the beacons
            }
        }
        return all.toString();
    }
}
