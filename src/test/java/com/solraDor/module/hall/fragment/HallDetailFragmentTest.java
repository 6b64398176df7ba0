/*
 * Checks the detail screen opened from auction 1's row: the car page URL, the countdown, the price
 * and the three bid steps. It also checks that a detail reply with no result loads no page and
 * does not close the screen.
 */
package com.solraDor.module.hall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;

public class HallDetailFragmentTest extends BiddingTestBase {

    @Test
    public void detailFromTheHallListShowsTimePriceStepsAndTheCarPage() {
        MainActivity main = launchLoggedIn("dealer01");
        HallDetailActivity detail = openDetail(row(openHall(main), 1));

        assertEquals(server.baseUrl() + "/car/1.html", shadowOf((WebView) detail.findViewById(R.id.wvWeb)).getLastLoadedUrl());
        // The pattern accepts any time from 02:50:00 to 02:59:59, since the countdown keeps
        // running between setup and this read.
        assertTrue(text(detail, R.id.tvTime).matches("02:5\\d:\\d\\d"));
        assertEquals("3.85万", text(detail, R.id.tvPrice));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_money).getVisibility());
        assertEquals("200", text(detail, R.id.tvAddMoney1));
        assertEquals("500", text(detail, R.id.tvAddMoney2));
        assertEquals("1000", text(detail, R.id.tvAddMoney3));
    }

    @Test
    public void aDetailReplyWithoutResultLoadsNoPageAndKeepsTheScreen() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));
        // The next 10019 reply is an empty object with no result field, so the detail gets no car
        // data.
        server.replyNext(10019, new JsonObject());
        row(hall, 1).findViewById(R.id.hall_layout_item_top).performClick();
        idle();
        HallDetailActivity detail = startNext(HallDetailActivity.class);
        settled();
        assertNull(shadowOf((WebView) detail.findViewById(R.id.wvWeb)).getLastLoadedUrl());
        // With no result, the screen stays open instead of finishing.
        assertFalse(detail.isFinishing());
    }
}
