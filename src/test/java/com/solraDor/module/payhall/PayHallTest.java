/*
 * Robolectric tests of the auction hall: the session list with its three status tabs, paging and
 * pull refresh, the rules screen that gates a session's lots, the lot list with its filter, and
 * the lot detail with its price stepper and offer. Every test logs in as a named server user,
 * opens the hall tab through openPayHall, and walks screens by tapping views and taking each
 * started activity with startNext. Server state is set up or read back through numbered requests
 * on the shared server field, which failRefreshAndLoadMore replaces after stopping it. Views are
 * found and checked by their visible text through texts and row.
 */
package com.solraDor.module.payhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.hall.activity.HallScreenItemActivity;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallListDetailActivity;
import com.solraDor.module.payhall.activity.PayHallListScreenActivity;
import com.solraDor.module.payhall.activity.PayHallRulesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class PayHallTest extends AppTestBase {

    @Test
    public void payHallTabOpensAReadSessionStraightToItsLots() {
        PayHallFragment hall = openPayHall(launchLoggedIn("dealer01"));
        View root = hall.getView();
        // texts walks the tab bar depth first, so the three tab labels come out in order, each
        // closed by '|'.
        assertEquals("拍卖中(2)|即将开始(1)|已结束(11)|", texts(root.findViewById(R.id.layHallTop)));
        assertTrue(texts(root.findViewById(R.id.rvList)).contains("周末个人车源专场|"));

        row(root, "周三精品车专场").findViewById(R.id.tvPayInfo).performClick();
        // This session's rules are already read for this user, so the tap goes straight to the
        // lots with no rules screen in between.
        PayHallListActivity lots = startNext(PayHallListActivity.class);
        until("the lots", () -> texts(lots.findViewById(R.id.rvList)).contains("大众 途观"));
        assertEquals("竞拍中(2)|即将开拍(0)|已结束(1)|", texts(lots.findViewById(R.id.layHallTop)));
        assertTrue(texts(lots.findViewById(R.id.rvList)).contains("丰田 汉兰达"));
    }

    @Test
    public void sessionListSwitchesTabsRefreshesAndLoadsMore() {
        View root = openPayHall(launchLoggedIn("dealer01")).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rvList);

        tab(root, 2);
        // The ended tab holds 11 sessions, as its label says; the first page brings 10, and the
        // live session must not be among them.
        until("the ended sessions", () -> texts(list).contains("上周精品车专场|") && rows(list) == 10);
        assertFalse(texts(list).contains("周三精品车专场"));

        // A scroll far past the end reaches the last row, which makes the list ask for the next
        // page.
        list.scrollBy(0, 100000);
        // 10 + 1 = 11: the second page holds only the one remaining ended session, so the next
        // request finds nothing more.
        until("the second page", () -> rows(list) == 11);
        assertTrue(texts(list).contains("往期专场十|"));

        list.scrollBy(0, 100000);
        until("the last-page notice", () -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));

        // Back at the first row before pulling; the refresh then replaces the 11 rows with the
        // first page of 10.
        list.scrollToPosition(0);
        idle();
        pull(root.findViewById(R.id.layPtrLayout));
        until("the first page again", () -> rows(list) == 10);
    }

    @Test
    public void failedSessionRefreshAndLoadMoreEndAndLoadMoreIsRetried() {
        View root = openPayHall(launchLoggedIn("dealer01")).getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rvList);
        tab(root, 2);
        until("the ended sessions", () -> rows(list) == 10);
        // After the failed pair, the retried load-more must still add the single second-page row.
        failRefreshAndLoadMore(root.findViewById(R.id.layPtrLayout), list);
        until("the second page", () -> rows(list) == 11);
    }

    @Test
    public void rulesMustBeAgreedBeforeTheLots() {
        View root = openPayHall(launchLoggedIn("member02")).getView();
        // member02 has not read this session's rules, so the tap opens the rules page for session
        // 302 instead of the lots.
        row(root, "周末个人车源专场").findViewById(R.id.tvPayInfo).performClick();
        PayHallRulesActivity rules = startNext(PayHallRulesActivity.class);
        WebView web = (WebView) rules.findViewById(R.id.wvWeb);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/payhall/rules-302.html"));

        // Agreeing closes the rules screen, opens the lots, and marks the session read on the
        // server: isRead becomes 1 in the 10050 list for user 1002.
        click(rules, R.id.tvAgree);
        until("the agreement", rules::isFinishing);
        PayHallListActivity lots = startNext(PayHallListActivity.class);
        until("the lots", () -> texts(lots.findViewById(R.id.rvList)).contains("别克 凯越"));
        assertEquals(1, sessionOf(1002, 302).get("isRead").getAsInt());
    }

    @Test
    public void lotListPagesThroughAnEndedSession() {
        // Session 305 is agreed on the server before the app starts, so opening it needs no rules
        // step.
        agree(1001, 305);
        View root = openPayHall(launchLoggedIn("dealer01")).getView();
        PayHallListActivity lots = openSession(root, 2, "往期专场一");
        // Cards on the ended tab hide their bottom bar.
        assertEquals(View.GONE, row(root, "往期专场一").findViewById(R.id.layPayHallItemBottom).getVisibility());
        RecyclerView list = (RecyclerView) lots.findViewById(R.id.rvList);
        until("the first page", () -> texts(list).contains("大众 宝来|") && rows(list) == 10);
        // All 11 lots of an ended session count as ended; the first page holds 10 and the second
        // the remaining one.
        assertEquals("竞拍中(0)|即将开拍(0)|已结束(11)|", texts(lots.findViewById(R.id.layHallTop)));

        list.scrollBy(0, 100000);
        until("the second page", () -> rows(list) == 11);
        assertTrue(texts(list).contains("标致 308|"));
        list.scrollBy(0, 100000);
        until("the last-page notice", () -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedLotRefreshAndLoadMoreEndAndOpenNoLoginScreen() {
        agree(1001, 305);
        PayHallListActivity lots = openSession(openPayHall(launchLoggedIn("dealer01")).getView(), 2, "往期专场一");
        RecyclerView list = (RecyclerView) lots.findViewById(R.id.rvList);
        until("the first page", () -> rows(list) == 10);
        failRefreshAndLoadMore(lots.findViewById(R.id.layPtrLayout), list);
        until("the second page", () -> rows(list) == 11);
        // The failures only show toasts: no login screen or any other activity is started.
        assertNull(nextStarted());
    }

    @Test
    public void filterSelectionIsKeptAndNarrowsTheLots() {
        PayHallListActivity lots = openLots(launchLoggedIn("dealer01"), "周三精品车专场");
        click(lots, R.id.ivFilter);
        PayHallListScreenActivity screen = startNext(PayHallListScreenActivity.class);
        settled();

        click(screen, R.id.layBrand);
        HallScreenItemActivity brands = startNext(HallScreenItemActivity.class);
        ListView brandList = (ListView) brands.findViewById(R.id.listview);
        idle();
        // Finds the index of the brand whose desc is 大众; it stays -1 if the list has none.
        // performItemClick gets that index as both position and id.
        int dazhong = -1;
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            if ("大众".equals(((ScreenListItemEntity) brandList.getAdapter().getItem(i)).getDesc())) {
                dazhong = i;
            }
        }
        brandList.performItemClick(null, dazhong, dazhong);
        click(brands, R.id.tvConfirm);
        // Robolectric does not pass results between activities by itself, so the brand picker's
        // result code and data are handed to the filter screen here.
        shadowOf(screen).receiveResult(brands.getIntent(), shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("大众", text(screen, R.id.tvBrand));

        click(screen, R.id.tvHasReport);
        click(screen, R.id.tvConfirm);
        assertTrue(screen.isFinishing());
        // RESULT_OK with no data: the chosen brand and report option must reach the lot list
        // without travelling in the result intent.
        shadowOf(lots).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        RecyclerView list = (RecyclerView) lots.findViewById(R.id.rvList);
        // The disappearance of 丰田 汉兰达 signals that the filtered request has come back; the
        // matching 大众 途观 must still be listed.
        until("the filtered lots", () -> !texts(list).contains("丰田 汉兰达"));
        assertTrue(texts(list).contains("大众 途观"));

        click(lots, R.id.ivFilter);
        PayHallListScreenActivity again = startNext(PayHallListScreenActivity.class);
        settled();
        assertEquals("大众", text(again, R.id.tvBrand));
        // A chosen option is drawn in R.color.blue and tvReportUnLimit is not, which shows the
        // selection survives reopening the filter screen.
        int blue = again.getResources().getColor(R.color.blue);
        assertEquals("有评估报告", text(again, R.id.tvHasReport));
        assertEquals(blue, ((TextView) again.findViewById(R.id.tvHasReport)).getCurrentTextColor());
        assertTrue(blue != ((TextView) again.findViewById(R.id.tvReportUnLimit)).getCurrentTextColor());
    }

    @Test
    public void liveLotShowsFeesStepsThePriceAndBids() {
        // Session 301 is agreed for user 1005 in advance, so the lot opens without the rules
        // screen.
        agree(1005, 301);
        PayHallListDetailActivity detail = openLot(openLots(launchLoggedIn("bidder05"), "周三精品车专场"), "大众 途观");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layCounter).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvWeb)).getLastLoadedUrl().endsWith("/lot/30111.html"));
        assertEquals("10.85万元", text(detail, R.id.tvMyPrice));
        assertEquals("加价幅度 + 500元", text(detail, R.id.tvAddPrice));
        assertEquals("出库费 +300元", text(detail, R.id.tvOutFee));

        // Steps of 500元 from 10.85万元: 108500 + 500 + 500 - 500 = 109000, shown as 10.90万元 and
        // later sent as myPrice 109000.
        click(detail, R.id.btAdd);
        click(detail, R.id.btAdd);
        click(detail, R.id.btMinus);
        assertEquals("10.90万元", text(detail, R.id.tvMyPrice));
        assertEquals("2,090", text(detail, R.id.tvTotal));

        // The countdown shows two minutes and some seconds left when the detail opens.
        assertTrue(text(detail, R.id.tvCounter).startsWith("00:02:"));

        click(detail, R.id.btPrice);
        until("the offer", () -> lotOf(1005, 301, 3011).get("myPrice").getAsInt() == 109000);
        // No toast at all means the offer was taken without a refusal or failure message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageLotSwitchesTheCarPage() {
        PayHallListDetailActivity detail = openLot(openLots(launchLoggedIn("dealer01"), "周三精品车专场"), "丰田 汉兰达");
        View packages = detail.findViewById(R.id.layPackage);
        // The package picker stays hidden until the top-right button is tapped.
        assertEquals(View.GONE, packages.getVisibility());

        click(detail, R.id.top_right_layout);
        assertEquals(View.VISIBLE, packages.getVisibility());
        // This package has two cars: the second slot shows a plate, the third slot is invisible
        // and the second line of slots is gone.
        assertEquals("苏E·7B3**", text(detail, R.id.tvTwo));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tvThree).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layLineTwo).getVisibility());

        click(detail, R.id.tvTwo);
        assertEquals(View.GONE, packages.getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wvWeb)).getLastLoadedUrl().endsWith("/lot/30122.html"));
    }

    @Test
    public void lotWithoutAnOfferStepsFromNothingAndTheRefusalIsShown() {
        PayHallListDetailActivity detail = openLot(openLots(launchLoggedIn("dealer01"), "周三精品车专场"), "大众 途观");
        click(detail, R.id.btAdd);
        // With no offer yet the stepper starts from 0, so one step shows the bare 500元.
        assertEquals("500元", text(detail, R.id.tvMyPrice));

        click(detail, R.id.btPrice);
        until("the refusal", () -> "应价不能低于起拍价108000元".equals(ShadowToast.getTextOfLatestToast()));
        // An offer of 500 is below the 108000 start price; the server's myPrice stays at -1, as it
        // was before the tap.
        assertEquals(-1, lotOf(1001, 301, 3011).get("myPrice").getAsInt());

        // With the server stopped, the same tap fails on the network side and shows the generic
        // failure toast instead of a refusal.
        server.stop();
        click(detail, R.id.btPrice);
        until("the failure", () -> "出价失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lotDetailLayoutFollowsTheLotStatus() {
        // Sessions 303 and 304 are agreed in advance, so they open without the rules screen.
        agree(1001, 303);
        agree(1001, 304);
        MainActivity main = launchLoggedIn("dealer01");
        View hall = openPayHall(main).getView();

        PayHallListActivity lots = openSession(hall, 0, "周三精品车专场");
        // The lot list's own tab bar, reached through the window's decor view; the revoked 本田 飞度
        // is listed on its tab 2.
        tab(lots.getWindow().getDecorView(), 2);
        PayHallListDetailActivity revoked = openLot(lots, "本田 飞度");
        assertTrue(shadowOf((WebView) revoked.findViewById(R.id.wvWeb)).getLastLoadedUrl().endsWith("/lot/30131.html"));
        // findViewById returns null: a revoked lot's layout has no price or offer views at all,
        // not merely hidden ones.
        assertNull(revoked.findViewById(R.id.btPrice));
        assertNull(revoked.findViewById(R.id.tvMyPrice));

        PayHallListDetailActivity toBegin = openLot(openSession(hall, 1, "下周商务车专场"), "别克 GL8");
        assertTrue(shadowOf((WebView) toBegin.findViewById(R.id.wvWeb)).getLastLoadedUrl().endsWith("/lot/30311.html"));
        assertNull(toBegin.findViewById(R.id.layCounter));
        assertNull(toBegin.findViewById(R.id.btPrice));

        PayHallListActivity ended = openSession(hall, 2, "上周精品车专场");
        assertEquals("19万元", text(openLot(ended, "奥迪 A6L"), R.id.tvMyPrice));
        // An ended lot with a final price shows it in 万元; one without shows --.
        assertEquals("--万元", text(openLot(ended, "大众 高尔夫"), R.id.tvMyPrice));
    }

    // ------------------------------------------------------------------------------------------

    private PayHallFragment openPayHall(MainActivity main) {
        // The hall is main tab 2, hosted as a child fragment tagged 拍卖大厅 inside the tab fragment.
        main.selectTab(2);
        idle();
        PayHallFragment hall = (PayHallFragment) main.getTabFragment().getChildFragmentManager()
                .findFragmentByTag("拍卖大厅");
        assertNotNull(hall);
        // The list counts as loaded once the live session 周三精品车专场 is on screen; settled runs
        // before returning so later taps act on the loaded screen.
        until("the sessions", () -> texts(hall.getView().findViewById(R.id.rvList)).contains("周三精品车专场"));
        settled();
        return hall;
    }

    /**
     * With the server gone, a pull and a load-more fail: the pull's header slides away (the list
     * back at the top) and the failed load-more steps back; then the server and the app's push
     * socket are back, and the list at its end asks for the next page again.
     */
    private void failRefreshAndLoadMore(View ptrLayout, RecyclerView list) {
        server.stop();
        pull(ptrLayout);
        // The list's top back at 0 shows the refresh header has slid away after the failure.
        until("the failed refresh to end", () -> list.getTop() == 0);
        list.scrollBy(0, 100000);
        // A failed load-more shows the same last-page toast as a real end of the list.
        until("the failed load-more", () -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
        // Reassigns the shared server field, so later requests in the test reach the new instance;
        // waiting for one socket client ensures the app is connected again before the retry.
        server = StandInServer.startOnce();
        waitFor("the push socket", () -> server.socketClients() == 1);
        // Back to the top and then to the end again, so that reaching the end triggers the retried
        // request.
        list.scrollToPosition(0);
        idle();
        list.scrollBy(0, 100000);
    }

    private PayHallListActivity openLots(MainActivity main, String session) {
        // The live sessions are on tab 0 of the hall.
        return openSession(openPayHall(main).getView(), 0, session);
    }

    /** Taps a session's card on a tab of the session list and waits for its lots. */
    private PayHallListActivity openSession(View hall, int tab, String session) {
        tab(hall, tab);
        until("the session " + session, () -> texts(hall.findViewById(R.id.rvList)).contains(session + "|"));
        ((ViewGroup) row(hall, session)).getChildAt(0).performClick();
        PayHallListActivity lots = startNext(PayHallListActivity.class);
        // Any laid-out row means the first lots have arrived.
        until("the lots", () -> ((RecyclerView) lots.findViewById(R.id.rvList)).getChildCount() > 0);
        settled();
        return lots;
    }

    private PayHallListDetailActivity openLot(PayHallListActivity lots, String lot) {
        until("the lot " + lot, () -> texts(lots.findViewById(R.id.rvList)).contains(lot));
        // The click goes to the row's car area, layPayHallCar, which opens the detail.
        row(lots.findViewById(R.id.rvList), lot).findViewById(R.id.layPayHallCar).performClick();
        PayHallListDetailActivity detail = startNext(PayHallListDetailActivity.class);
        idle();
        return detail;
    }

    /** The user agrees to a session's rules from another client (10052 type 2). */
    private void agree(int userId, int session) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("auctionListId", session);
        body.addProperty("type", 2);
        body.addProperty("status", 1);
        // The reply is not checked; its effect shows when the app skips the rules screen or when
        // sessionOf reads isRead.
        server.request(10052, null, body);
    }

    private JsonObject sessionOf(int userId, int session) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("status", -1);
        // Scans result.list of the 10050 reply for the entry with the given auctionListId; if none
        // matches, an AssertionError names the session.
        for (com.google.gson.JsonElement e : server.request(10050, null, body).getAsJsonObject("result").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("auctionListId").getAsInt() == session) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no session " + session);
    }

    private JsonObject lotOf(int userId, int session, int applyId) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("auctionListId", session);
        body.addProperty("status", -1);
        // Scans result.list of the 10051 reply for the lot with the given applyId; if none
        // matches, an AssertionError names the lot.
        for (com.google.gson.JsonElement e : server.request(10051, null, body).getAsJsonObject("result").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("applyId").getAsInt() == applyId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lot " + applyId);
    }

    /** Taps tab i of the three-tab bar on this screen. */
    private static void tab(View root, int i) {
        ((ViewGroup) root.findViewById(R.id.layHallTop)).getChildAt(i).performClick();
        // idle lets the tab's request and redraw run before the caller reads the list.
        idle();
    }

    /** The row of a list that shows the given text. */
    private static View row(View list, String text) {
        // Accepts either the RecyclerView or a view holding one as rvList. Only children currently
        // laid out are searched, so a row scrolled out of view is not found, and the first match
        // wins.
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : (RecyclerView) list.findViewById(R.id.rvList);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of every TextView under v, each followed by '|'. */
    private static String texts(View v) {
        // Example: a tab bar labelled A(1) and B(2) gives "A(1)|B(2)|", so contains(name + "|")
        // matches a text that ends with name.
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Subclasses such as Button count as TextViews too; a view's own text is appended before
        // its children are visited.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
