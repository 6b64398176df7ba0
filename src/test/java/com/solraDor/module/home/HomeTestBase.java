/*
 * Shared setup and probes for the home, message centre and hot activity tests. It launches
 * dealer01 to a loaded home, waits out pull refreshes by moving the main looper's clock and
 * watching the header text, and finds views by their text. It also talks to the test server
 * directly for messages and wins. Those server calls bypass the app, so a test can change server
 * state and then watch the screens catch up.
 */
package com.solraDor.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Small helpers for the home, message centre and hot activity tests. */
public abstract class HomeTestBase extends AppTestBase {

    /** dealer01's main screen once the home of the logged-in dealer is there. */
    protected MainActivity dealer() {
        MainActivity main = launchLoggedIn("dealer01");
        loadedHome(main);
        settled();
        return main;
    }

    protected static HomeFragment home(MainActivity main) {
        // The home is the tab's child fragment under this tag; findFragmentByTag gives null if no
        // such fragment was added.
        return (HomeFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("首页");
    }

    /** The home tab once a 10036 reply is on screen. */
    protected static HomeFragment loadedHome(MainActivity main) {
        HomeFragment home = home(main);
        // The layout exists before the reply arrives, so a non-empty left brand is what marks the
        // 10036 reply as shown.
        waitFor("the home", () -> home.getView() != null && home.getView().findViewById(R.id.tv_car_cutline) != null
                && !text(home.getView(), R.id.tv_car_cutline_item_brand_left).isEmpty());
        return home;
    }

    /** A refresh loads its page after the app's delay; its reply ends it and the header slides away. */
    protected static void refreshed(View root, long delay) {
        // delay plus 500 ms lets the delayed load run and its reply land, and the last 500 ms lets
        // the header slide away. For example, refreshed(home, 2000) advances 2,500 ms, waits, then
        // advances 500 more.
        advance(delay + 500);
        waitFor("the refresh to end", () -> text(root, R.id.tvHeaderTextTitle).equals(str(R.string.ptr_header_refresh_complete)));
        advance(500);
    }

    protected static int icon(HomeFragment home) {
        ImageView view = (ImageView) home.getView().findViewById(R.id.iv_home_info);
        // The shadow remembers which resource the drawable was made from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs what the click posted to the main looper.
        idle();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /** Moves the main looper's clock on (the app's delayed loads), running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The TextView on screen that shows this text, or null. */
    protected static TextView find(ViewGroup root, String text) {
        // Searches depth first in child order, so the first match wins. A child TextView is
        // checked before the descendants of later siblings, and null comes back when no view holds
        // exactly this text.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds this view. */
    protected static View rowOf(RecyclerView list, View inside) {
        View v = inside;
        // Climbs one parent at a time until the list is the parent, so inside must lie within the
        // list.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static JsonObject body(String key, long value) {
        JsonObject b = new JsonObject();
        b.addProperty(key, value);
        return b;
    }

    /** The merchant's messages (10038), newest first. */
    protected JsonArray messages(long userId) {
        JsonObject page = body("userId", userId);
        page.addProperty("page", 1);
        // One page of 50 holds every message these tests create, for example 5 seeded plus 7 wins.
        page.addProperty("pageSize", 50);
        return server.request(10038, null, page).getAsJsonObject("result").getAsJsonArray("list");
    }

    /** Another client of the merchant opens each of its messages (10039) but the one titled except. */
    protected void readAllElsewhere(long userId, String except) {
        for (JsonElement e : messages(userId)) {
            // A null except equals no title, so every message is then read.
            if (!e.getAsJsonObject().get("messageInfoTitle").getAsString().equals(except)) {
                JsonObject read = body("userId", userId);
                read.add("messageInfoId", e.getAsJsonObject().get("messageInfoId"));
                // No token is sent; the body names the user.
                server.request(10039, null, read);
            }
        }
    }

    /** dealer01 wins these auctions (another client of its bids, then each ends): a deal message each. */
    protected void win(int... auctionIds) {
        // A server login for dealer01 is also how LoginTest forces the app out, so tests call win
        // before the app logs in.
        String token = server.login("dealer01", "abc123").get("token").getAsString();
        for (int id : auctionIds) {
            JsonObject bid = body("auctionId", id);
            // The price is high enough that, once each auction ends, dealer01 has won it and gets
            // a deal message.
            bid.addProperty("price", 9900000);
            server.request(10007, token, bid);
            server.reschedule(id, -3600, -1);
        }
        // 1001 starts with five seeded messages, so win(1, 3, 4, 5, 6) waits for 10.
        waitFor("the deal messages", () -> messages(1001).size() == 5 + auctionIds.length);
    }
}
