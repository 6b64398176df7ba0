/*
 * Tests the automatic bidding service against the server: after a logged-in launch it must place
 * step bids that follow another client's bids on auction 5, and stop once the user's limit is
 * reached. It must also pull its list again after the server refuses one pull. pushed() searches
 * every push the server recorded for a type 1 push with a given auction, price and user. bid()
 * places a bid for another client through request 10007.
 */
package com.solraDor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraDor.AppTestBase;
import com.solraDor.module.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AutomaticServiceTest extends AppTestBase {

    /** Whether the server has pushed a price for the auction, bid by the user. */
    private boolean pushed(int auctionId, int price, String userId) {
        // Each recorded line is parsed as one JSON object. The && chain stops at the first
        // mismatch, so price and user_id are read only for type 1 pushes of the wanted auction.
        for (String line : server.pushes()) {
            JsonObject push = JsonParser.parseString(line).getAsJsonObject();
            if (push.get("type").getAsInt() == 1 && push.get("auction_id").getAsInt() == auctionId
                    && push.get("price").getAsInt() == price && userId.equals(push.get("user_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nested result.result must equal 1. Any other value fails the test at this call, before
     * any wait on the app begins.
     */
    private void bid(String token, int auctionId, int price) {
        JsonObject bid = new JsonObject();
        bid.addProperty("auctionId", auctionId);
        bid.addProperty("price", price);
        assertEquals(1, server.request(10007, token, bid).getAsJsonObject("result").get("result").getAsInt());
    }

    @Test
    public void theServiceFollowsOtherBidsUpToTheUsersLimit() {
        // dealer01 (1001) lets the app bid up to 130000 on auction 5 (start 118000, step 1000)
        launchLoggedIn("dealer01");
        // Moves the paused main looper's clock ahead 10 seconds, which runs the timed tasks that
        // fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Start 118000 plus one 1000 step gives the first bid of 119000 from user 1001. The toast
        // below must already show the restart message once that bid is seen.
        waitFor("the automatic bids pulled and the first step bid", () -> pushed(5, 119000, "1001"));
        assertEquals("自动出价已重新启动", ShadowToast.getTextOfLatestToast());

        String other = server.login("bidder05", "abc123").get("token").getAsString();
        bid(other, 5, 120000);
        // The other client's 120000 plus one 1000 step gives 121000, again from user 1001.
        waitFor("the next step bid", () -> pushed(5, 121000, "1001"));

        // The list is obtained before the 130000 bid, so the wait below can look for that bid's
        // message in it.
        List<String> passedOn = pushesPassedOn();
        bid(other, 5, 130000);
        // The app must have received the 130000 message before the test checks that no answer was
        // made to it.
        waitFor("the app to get that bid", () -> passedOn.stream().anyMatch(m -> m.contains("\"price\":130000")));
        settled();
        // A step over 130000 would be 131000, which is above the limit of 130000, so no such push
        // from 1001 may exist.
        assertFalse(pushed(5, 131000, "1001"));
    }

    @Test
    public void aRefusedListPullKeepsTheServiceRefreshing() {
        // the server forgets the session: the next pull gets a refusal with no list
        MainActivity main = launchLoggedIn("dealer01");
        // Resetting the server between the launch and the 10 second advance makes the next timed
        // pull meet a server without the session.
        server.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settled();

        // Logging in again on the same activity and advancing 10 seconds must lead to the same
        // first step bid of 119000. That shows the service went on pulling after the refusal.
        login(main, "dealer01");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the automatic bids pulled again and the first step bid", () -> pushed(5, 119000, "1001"));
    }
}
