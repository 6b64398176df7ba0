/*
 * Checks the home tab of the main screen against the test server. It covers the tiles and cards
 * shown from the home reply, how a pull refresh picks up server changes, how the message icon
 * follows the unread state, and where each tap leads, logged in or out. The tests rely on
 * HomeTestBase to wait for the loaded home and for refreshes, and they read started intents to see
 * which screen a tap opened.
 */
package com.solraDor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonArray;
import com.solraDor.R;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallRulesActivity;

import org.junit.Test;

public class HomeTest extends HomeTestBase {

    @Test
    public void homeShowsTheLatestHomeAndReloadsOnPull() {
        View home = loadedHome(dealer()).getView();
        // The home reply is read straight from the server with no token, so the expected
        // descriptions come from the same data the home shows. The tiles take list entries 0 and
        // 2, not 0 and 1.
        JsonArray cars = server.request(10036, null, body("userId", 1001)).getAsJsonObject("result")
                .getAsJsonObject("poster").getAsJsonArray("auctionList");
        assertEquals(cars.get(0).getAsJsonObject().get("desc").getAsString(), text(home, R.id.tv_car_cutline_item_brand_left));
        assertEquals(cars.get(2).getAsJsonObject().get("desc").getAsString(), text(home, R.id.tv_car_cutline_item_brand_right));
        assertEquals("春季购车节", text(home, R.id.tv_hot_activity_title));
        assertEquals("周三精品车专场", text(home, R.id.home_tv_payhall_name));
        assertEquals(View.GONE, home.findViewById(R.id.vsNull).getVisibility());

        // once the screen's own first refresh is over, an auction about to end goes first on the
        // server; a pull brings it to the first tile
        refreshed(home, 2000);
        server.reschedule(8, -60, 30);
        pull(home.findViewById(R.id.homePtrLayout));
        // Right after the pull, before the clock moves, the header shows the refreshing text.
        assertEquals(str(R.string.ptr_header_refreshing), text(home, R.id.tvHeaderTextTitle));
        refreshed(home, 2000);
        // The first tile now holds the rescheduled auction 8.
        assertEquals("1.6L 自动 白色", text(home, R.id.tv_car_cutline_item_brand_left));
    }

    @Test
    public void unreadIconFollowsTheStoredUserAndEachReply() {
        MainActivity main = launch();
        HomeFragment home = loadedHome(main);
        // Logged out, the icon starts plain.
        assertEquals(R.drawable.common_icon_meassage, icon(home));
        login(main, "dealer01");
        // the merchant reads every message on another device: the stored user still has unread ones
        readAllElsewhere(1001, null);

        // the home is made anew for the logged-in user: first from the stored user, then from its reply
        main.selectTab(1);
        // readAllElsewhere with a null except matches no title, so it reads every message. Leaving
        // for tab 1 and returning to tab 0 builds the home again, and executePendingTransactions
        // makes that happen before the first icon check.
        idle();
        main.selectTab(0);
        main.getTabFragment().getChildFragmentManager().executePendingTransactions();
        // The first icon comes from the stored user, before the home's reply. The wait then sees
        // that reply clear it.
        assertEquals(R.drawable.common_icon_newmeassage, icon(home));
        waitFor("the plain icon", () -> icon(home) == R.drawable.common_icon_meassage);
    }

    @Test
    public void homeTapsOpenTheirScreens() {
        MainActivity main = dealer();
        View home = loadedHome(main).getView();

        click(home, R.id.iv_home_info);
        startNext(InfoActivity.class);

        click(home, R.id.ll_car_cutline_left);
        HallDetailActivity detail = startNext(HallDetailActivity.class);
        // Per the assert message, a detail that stays open found the tile's auction.
        assertFalse("the detail found the tile's auction", detail.isFinishing());

        click(home, R.id.ll_hot_activity_cutline);
        HotDetailActivity hot = startNext(HotDetailActivity.class);
        assertEquals("春季购车节", text(hot, R.id.activityTitleItem));

        click(home, R.id.tv_hot_activity_more);
        startNext(HotActivity.class);

        click(home, R.id.ll_bid_status_item_top);
        InfoDetailActivity message = startNext(InfoDetailActivity.class);
        // The status item opens the message detail, which loads its title after it starts.
        waitFor("the message", () -> text(message, R.id.tvTitle).equals("您关注的车辆即将开拍"));

        click(home, R.id.tv_home_to_bid_hall);
        // The bid hall link switches the tab in place instead of starting a screen.
        assertEquals(1, main.getTabFragment().getCurrentTab());
    }

    @Test
    public void payHallCardOpensTheListOnceTheRulesAreRead() {
        // dealer01 has read the rules of the coming session, member02 has not
        click(loadedHome(dealer()).getView(), R.id.home_ll_payhall);
        settled();
        assertEquals(PayHallListActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity member = launchLoggedIn("member02");
        click(loadedHome(member).getView(), R.id.home_ll_payhall);
        settled();
        assertEquals(PayHallRulesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutTapsAskForALoginAndTheHomeTabStays() {
        MainActivity main = launch();
        View home = loadedHome(main).getView();
        refreshed(home, 2150);
        // Each tap while logged out starts LoginActivity and leaves the main screen on tab 0.
        for (int id : new int[]{R.id.iv_home_info, R.id.ll_car_cutline_left, R.id.tv_home_to_bid_hall}) {
            click(home, id);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(0, main.getTabFragment().getCurrentTab());
        }
    }
}
