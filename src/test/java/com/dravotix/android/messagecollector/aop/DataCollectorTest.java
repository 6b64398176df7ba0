package com.dravotix.android.messagecollector.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dravotix.android.messagecollector.NCMediator;
import com.dravotix.android.messagecollector.aop.annotation.DataCollector;
import com.dravotix.android.messagecollector.mc.DefaultManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraDor.AppTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Data points: methods annotated with @DataCollector, reported by the woven NigraAspect as NCMediator's maps say. */
public class DataCollectorTest extends AppTestBase {

    /** A caller's screen: offering has a data point in the map, withdrawing has none. */
    public static class BidActivity extends Activity {
        /**
         * Counts real calls, showing that the annotated method body still runs under the aspect.
         */
        int offers;

        @DataCollector(page = "bid", method = "offer")
        public void offer() {
            offers++;
        }

        @DataCollector(page = "bid", method = "withdraw")
        public void withdraw() {
        }
    }

    @Test
    public void anAnnotatedMethodReachesTheCollectorOnlyWhenTheDataMapHoldsItsKey() throws Exception {
        // The key is page@method from the annotation; B01 is the code recorded, and the desc map
        // gives its description.
        NCMediator.shareInstance().setDataMap(Collections.singletonMap("bid@offer", "B01"));
        NCMediator.shareInstance().setDescMap(Collections.singletonMap("B01", "出价"));
        BidActivity screen = build(BidActivity.class, null);

        screen.withdraw();
        // a record of it would be in the collector's current buffer file, which goes with a later record
        File buffer = new File(screen.getFilesDir(), String.valueOf(DefaultManager.txtName));
        assertFalse("withdraw has no data point, yet it was recorded",
                buffer.exists() && new String(Files.readAllBytes(buffer.toPath()), StandardCharsets.UTF_8).contains("bid"));

        // the collector sends its records in batches of MC_MSG_MAX_COUNT
        for (int i = 0; i <= NCMediator.MC_MSG_MAX_COUNT; i++) {
            screen.offer();
        }
        assertEquals(NCMediator.MC_MSG_MAX_COUNT + 1, screen.offers);
        waitFor("the data point at the collector", () -> !events("bid").isEmpty());
        for (JsonObject event : events("bid")) {
            // Every recorded offer must carry the data map's code in s7 and its description in s8.
            assertEquals("B01", event.get("s7").getAsString());
            assertEquals("出价", event.get("s8").getAsString());
        }
    }

    @Test
    public void aCodeThatEndsWithTheMatchRuleIsAnOperationAndTheCallerGetsNoError() {
        // A code ending in @ is handled as an operation rather than a plain data point; the test
        // checks only that offer still runs once and nothing reaches the caller.
        NCMediator.shareInstance().setDataMap(Collections.singletonMap("bid@offer", "B01@"));
        NCMediator.shareInstance().setDescMap(Collections.singletonMap("B01", "出价"));
        BidActivity screen = build(BidActivity.class, null);

        screen.offer();
        assertEquals(1, screen.offers);
    }

    /** The events of a page in the batches that reached the stand-in's beacon. */
    private List<JsonObject> events(String page) {
        List<JsonObject> out = new ArrayList<>();
        for (String batch : server.beacons()) {
            for (JsonElement event : JsonParser.parseString(batch).getAsJsonObject().getAsJsonArray("events")) {
                // The annotation's page name is in s16; events of other pages, such as the app's
                // page views, are skipped.
                if (page.equals(event.getAsJsonObject().get("s16").getAsString())) {
                    out.add(event.getAsJsonObject());
                }
            }
        }
        return out;
    }
}
