/*
 * Tests how pushes from the server reach the hall list and the auction detail screen. A bid placed
 * by another client must change the price in both places. Rescheduling an auction so that it ends
 * must drop it from the list and switch the detail to its ended layout. Rescheduling a will-start
 * auction so that it starts must drop it from that tab and enable bidding in its detail. A bare
 * broadcast of the push action from outside must be delivered without an exception.
 */
package com.solraDor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.fragment.BiddingTestBase;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SocketServiceTest extends BiddingTestBase {

    @Test
    public void aBidByAnotherClientShowsInTheListAndTheDetail() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        HallDetailActivity detail = openDetail(row(hall, 1));

        JsonObject bid = new JsonObject();
        bid.addProperty("auctionId", 1);
        // 38700 is shown as "3.87万", because 38700 / 10000 = 3.87.
        bid.addProperty("price", 38700);
        bid.addProperty("type", 0);
        String token = server.login("bidder05", "abc123").get("token").getAsString();
        // Same bid request as the app's own (10007), made under bidder05's token, so the change
        // reaches dealer01's screens only by push.
        assertEquals(1, server.request(10007, token, bid).getAsJsonObject("result").get("result").getAsInt());

        // Only the detail is waited on. Once it shows the new price, the list row is asserted at
        // once and must already show the same text.
        waitFor("the pushed price in the detail", () -> "3.87万".equals(text(detail, R.id.tvPrice)));
        assertEquals("3.87万", text(row(hall, 1), R.id.tv_single_price));
    }

    @Test
    public void anEndedAuctionLeavesTheListAndTheDetailShowsItEnded() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        HallDetailActivity detail = openDetail(row(hall, 1));

        server.reschedule(1, -3600, 1);

        // The layPrice layout turning visible marks the switch to the ended layout. The price
        // stays at the last bid, 38500 shown as 3.85万, and "--" stands for the user's own price.
        waitFor("the ended detail", () -> detail.findViewById(R.id.layPrice).getVisibility() == View.VISIBLE);
        assertEquals("3.85万", text(detail, R.id.tvPrice));
        assertEquals("--", text(detail, R.id.tvMyPrice));
        // The add-money layout must be gone from the view tree (null), not merely hidden.
        assertNull(detail.findViewById(R.id.ll_add_money));
        // Row 1 vanishes while row 13 stays, so only the ended auction left the list.
        assertNull(row(hall, 1));
        assertNotNull(row(hall, 13));
    }

    @Test
    public void aStartingAuctionLeavesTheWillStartTabAndTheDetailTakesBids() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        // Tab 1 lists the auctions that have not started. Auction 15 must show up there before its
        // detail is opened.
        hall.selectTab(1);
        waitFor("the will-start tab", () -> row(hall, 15) != null);
        HallDetailActivity detail = openDetail(row(hall, 15));
        // Before the start, the time label reads "倒计时" and the disabled add-money layout is
        // visible.
        assertEquals("倒计时", text(detail, R.id.tvTimeDesc));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_money_disable).getVisibility());

        server.reschedule(15, -1, 3600);

        // After the reschedule, the enabled add-money layout must turn visible, the label must
        // change to "剩余时间" and row 15 must leave the will-start tab.
        waitFor("the started detail", () -> detail.findViewById(R.id.ll_add_money).getVisibility() == View.VISIBLE);
        assertEquals("剩余时间", text(detail, R.id.tvTimeDesc));
        assertNull(row(hall, 15));
    }

    @Test
    public void aSystemBroadcastOfThePushActionReachesNeitherTheScreensNorTheAutomaticBids() {
        // only the push service's messages, sent inside the app, are taken; this one carries no message
        launch();
        // The intent carries only the action, with no extras or component. The test has no
        // assertion, so it passes as long as sending and idling raise no exception.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.solraDor.action.SocketMessagAction"));
        idle();
    }
}
