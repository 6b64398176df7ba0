/*
 * Exercises the car tab of the main screen and the per-category car lists it opens, including
 * paging, refresh, and the payment and deal screens reached from rows. The helpers reproduce what
 * a device would do. carTab waits for the category counts, and openCategory advances the
 * main-looper clock past the list's own first refresh. row lays the window out tall enough that
 * rows past the first screen have view holders, and startNextParcelled passes intents through a
 * Parcel. asUser changes server state from outside the app, so follows and bids can be arranged
 * before or during a test.
 */
package com.solraDor.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.car.activity.CarDealInfoActivity;
import com.solraDor.module.car.activity.CarItemActivity;
import com.solraDor.module.car.activity.CarPayInfoActivity;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.ui.ptr.PtrLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CarManagementTest extends AppTestBase {

    /** The car tab of a logged-in user, once its category counts have arrived. */
    private View carTab(MainActivity main) {
        // Tab index 3 is the car tab. Its fragment is found by tag as a child of the tab fragment,
        // so the tab must be selected and idled before the lookup.
        main.selectTab(3);
        idle();
        CarFragment tab = (CarFragment) main.getTabFragment().getChildFragmentManager().findFragmentByTag("车辆管理");
        View root = tab.getView();
        // The wait ends once the price badge has either non-empty text or a background.
        waitFor("the category counts", () -> !text(root, R.id.tv_price_count).isEmpty()
                || root.findViewById(R.id.tv_price_count).getBackground() != null);
        return root;
    }

    /** Taps a category and builds its list once the first page is in (the list refreshes by itself). */
    private CarItemActivity openCategory(View carTab, int categoryId) {
        carTab.findViewById(categoryId).performClick();
        idle();
        CarItemActivity list = startNext(CarItemActivity.class);
        // idleFor moves the main looper's clock forward by 1700 ms, so the refresh the list
        // schedules for itself comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        // The first page counts as arrived when the list has rows or the no-data view is visible,
        // so empty categories pass too.
        waitFor("the first page", () -> rows(list) > 0 || list.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        settled();
        return list;
    }

    private static int rows(CarItemActivity list) {
        return rows((RecyclerView) list.findViewById(R.id.carListView));
    }

    /** Row i of the list, laid out as on screen. */
    private static View row(Activity activity, int i) {
        // The decor view is measured and laid out at ten screen heights so the RecyclerView binds
        // many rows at once. Without this, findViewHolderForAdapterPosition returns null for rows
        // that were never laid out, and itemView would throw; row 11 of a 12-row list needs it.
        // The same layout also places the list footer before it is clicked.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels * 10, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels * 10);
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.carListView);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The car header of a row (the included hall_layout_item_top). */
    private static View header(View row) {
        // The lookup walks fixed child positions: the second child of layItem's first child. Any
        // reordering of the row layout breaks it.
        return ((ViewGroup) ((ViewGroup) row.findViewById(R.id.layItem)).getChildAt(0)).getChildAt(1);
    }

    /** Builds the activity the app started last from its intent as the system hands it over: parcelled. */
    private <T extends Activity> T startNextParcelled(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue. Its component must name the
        // expected type before the round trip.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back means its extras must survive
        // parcelling, as they must on a device. setDataPosition(0) rewinds before the read, and
        // the parcel is recycled only after the copy has been made.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return build(type, delivered);
    }

    private static void later(long millis) {
        // Runs everything that falls due on the main looper within the given number of
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether a TextView under root shows exactly this text. */
    private static boolean shows(View root, String text) {
        // A depth-first search that needs a whole-text match, so "12.10万" does not match a longer
        // text that contains it.
        if (root instanceof TextView) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Another client of the stand-in acts as the given user (test setup). */
    private void asUser(long userId, int service, Object... body) {
        // body is read as name/value pairs: even indices must be String names and odd ones
        // Numbers. For example, "auctionId", 5, "price", 119000 adds auctionId=5 and price=119000
        // next to userId. An odd count throws ArrayIndexOutOfBoundsException.
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        for (int i = 0; i < body.length; i += 2) {
            b.addProperty((String) body[i], (Number) body[i + 1]);
        }
        // The request goes straight to the server rather than through the app, so the app sees the
        // change only on its next load.
        server.request(service, null, b);
    }

    @Test
    public void overviewShowsABadgePerCategoryAndOpensItsList() {
        MainActivity main = launchLoggedIn("dealer01");
        View tab = carTab(main);
        assertEquals("3", text(tab, R.id.tv_focus_count));
        assertEquals("4", text(tab, R.id.tv_price_count));
        assertEquals("4", text(tab, R.id.tv_deal_count));
        assertEquals("1", text(tab, R.id.tv_unpaid_count));
        assertEquals("1", text(tab, R.id.tv_inner_count));
        // The inner row is visible for dealer01, whose inner category holds one car, matching the
        // single row in its list.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_inner).getVisibility());

        CarItemActivity list = openCategory(tab, R.id.ll_inner);
        assertEquals("内场竞价", text(list.getWindow().getDecorView(), R.id.top_center_text));
        assertEquals(1, rows(list));
    }

    @Test
    public void overviewIsGatedByLoginAndInnerAccessAndAnEmptyCategoryLeadsToTheHall() {
        MainActivity main = launch();
        ((android.widget.TabHost) main.findViewById(R.id.fragment_tab_host)).getTabWidget().getChildAt(3).performClick();
        idle();
        startNext(LoginActivity.class);

        login(main, "bidder05");
        View tab = carTab(main);
        // bidder05 has no inner access, so both the inner row and its divider line are gone.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_inner).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.public_overall_line_inner).getVisibility());
        assertEquals("2", text(tab, R.id.tv_price_count));

        CarItemActivity list = openCategory(tab, R.id.ll_focus);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(list.getString(R.string.car_null_title1), text(list.findViewById(R.id.iv_no_data), R.id.tvNoDataTitle));
        // The no-data button starts MainActivity. Handing that intent back to the existing main
        // screen switches it to tab 1.
        click(list, R.id.bt_no_data);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        comesBack(main, back);
        assertEquals(1, ((android.widget.TabHost) main.findViewById(R.id.fragment_tab_host)).getCurrentTab());
    }

    @Test
    public void tradesShowStatusPriceAndTheControlButtonByTradeType() {
        MainActivity main = launchLoggedIn("dealer01");
        CarItemActivity list = openCategory(carTab(main), R.id.ll_deal);
        assertEquals(4, rows(list));
        String[] statuses = {"确认中", "待付款", "交易成功", "交易失败"};
        // Rows arrive in this order from the server. A null entry means the row shows no control
        // button at all.
        String[] buttons = {null, "付款信息", "交易详情", null};
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            assertEquals(statuses[i], text(row, R.id.tv_status));
            View control = row.findViewById(R.id.ll_control_button);
            if (buttons[i] == null) {
                assertEquals(View.GONE, control.getVisibility());
            } else {
                assertEquals(View.VISIBLE, control.getVisibility());
                assertEquals(buttons[i], text(row, R.id.tv_control_button));
            }
        }
        // An ended auction shows the two-price panel: the final price and the user's own bid.
        assertTrue(shows(row(list, 1), "12.10万"));

        header(row(list, 0)).performClick();
        idle();
        // peekNextStartedActivity leaves the intent queued, so startNext can still build the
        // detail screen from it afterwards.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Tapping the car header passes source 3 and the auction id as a string.
        assertEquals(3, detail.getIntExtra("source", 0));
        assertEquals("21", detail.getStringExtra("auctionId"));
        assertFalse(startNext(HallDetailActivity.class).isFinishing());
    }

    @Test
    public void bidsShowTheLivePriceAndTheAutoBidHint() {
        // A live bid of 119000 on auction 5 is arranged before launch. The first bid row shows it
        // as 11.90万, which is 119000 / 10000 to two decimals.
        asUser(1001, 10007, "auctionId", 5, "price", 119000);
        MainActivity main = launchLoggedIn("dealer01");
        CarItemActivity list = openCategory(carTab(main), R.id.ll_bid);
        assertEquals(5, rows(list));
        View row = row(list, 0);
        assertEquals("正在竞价", text(row, R.id.tv_status));
        assertEquals("您已设置自动出价！", text(row, R.id.tvAutoStatusHint));
        assertTrue(shows(row, "11.90万"));
        View menu = row.findViewById(R.id.menu);
        assertEquals(View.GONE, menu.getVisibility());
        // The auto-bid menu stays hidden until its icon is tapped.
        row.findViewById(R.id.iv_automatic).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("13", text(row, R.id.tvAutoPrice));
        // An ended auction in this list has no auto-bid icon.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_automatic).getVisibility());
    }

    @Test
    public void paymentInfoShowsTheCarAmountsAndPayee() {
        MainActivity main = launchLoggedIn("dealer01");
        CarItemActivity list = openCategory(carTab(main), R.id.ll_unpaid);
        // The control button of the first unpaid row opens the payment screen with an intent that
        // is checked through parcelling.
        row(list, 0).findViewById(R.id.ll_control_button).performClick();
        idle();
        CarPayInfoActivity pay = startNextParcelled(CarPayInfoActivity.class);
        View root = pay.getWindow().getDecorView();
        // The screen fills itself from a separate reply, so reading waits until the payee text is
        // present.
        waitFor("the payment info", () -> !text(root, R.id.car_payee).isEmpty());
        assertEquals("付款信息", text(root, R.id.top_center_text));
        assertTrue("car header", shows(root.findViewById(R.id.car_info_header), "本田 CR-V 2012款 2.4L 四驱豪华版"));
        // Both 121000 and 122800 are searched for anywhere under the payable panel, not in
        // specific views.
        assertTrue("amount", shows(root.findViewById(R.id.car_amount_payable), "121000"));
        assertTrue("total", shows(root.findViewById(R.id.car_amount_payable), "122800"));
        assertEquals("上海二手车交易服务有限公司", text(root, R.id.car_payee));
        assertEquals("中国工商银行上海分行营业部", text(root, R.id.car_bank_name));
        assertEquals("1001 2345 6789 0123 456", text(root, R.id.car_bank_account));
    }

    @Test
    public void dealDetailsShowTheCarPaymentTypeAndPickUp() {
        MainActivity main = launchLoggedIn("dealer01");
        CarItemActivity list = openCategory(carTab(main), R.id.ll_traded);
        row(list, 0).findViewById(R.id.ll_control_button).performClick();
        idle();
        CarDealInfoActivity deal = startNextParcelled(CarDealInfoActivity.class);
        View root = deal.getWindow().getDecorView();
        // The deal details also arrive later, so the test waits for the pick-up address before
        // reading any field.
        waitFor("the deal details", () -> !text(root, R.id.address).isEmpty());
        assertEquals("交易详情", text(root, R.id.top_center_text));
        assertTrue("car header", shows(root.findViewById(R.id.car_info_header), "别克 GL8 2011款 2.4L CT豪华商务版"));
        assertEquals("网银支付", text(root, R.id.tvPaymentType));
        assertEquals("上海市嘉定区安亭镇墨玉路1号交付中心", text(root, R.id.address));
        assertEquals("021-60000000", text(root, R.id.phone));
        assertTrue("total", shows(root.findViewById(R.id.car_amount_payable), "111800"));
    }

    @Test
    public void listPagesLoadsMoreUntilTheLastPageAndRefreshesFromTheFirst() {
        CarItemActivity list = twelveFollowedCarsOnTheirFirstPage();

        // row(list, 9) lays out the window so the footer can be clicked. The 1100 ms advance lets
        // the delayed load-more run.
        row(list, 9);
        click(list, R.id.tvPtrFooter);
        later(1100);
        // Page 2 adds the remaining two followed cars: 10 + 2 = 12.
        waitFor("page 2", () -> rows(list) == 12);

        row(list, 11);
        click(list, R.id.tvPtrFooter);
        later(1100);
        // Asking past the last page gives the last-page toast and no new rows, and the footer
        // switches to its no-more text.
        waitFor("the last-page notice", () -> list.getString(R.string.lastpage).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(list));
        row(list, 11);
        assertEquals(list.getString(R.string.ptr_footer_nomore), text(list.getWindow().getDecorView(), R.id.tvPtrFooter));

        // Unfollowing auction 1 leaves 11 followed cars, so a refresh from page 1 shows 10 rows
        // again instead of the 12 loaded before.
        asUser(1001, 10006, "auctionId", 1, "isAttention", 0);
        ((PtrLayout) list.findViewById(R.id.carPtrLayout)).autoRefresh();
        later(1600);
        waitFor("the refresh", () -> rows(list) == 10);
    }

    @Test
    public void aPageWithoutItsListEndsTheLoadAndKeepsTheScreen() {
        CarItemActivity list = twelveFollowedCarsOnTheirFirstPage();

        // A reply whose result has no list in it. Each replyNext on service 10008 covers one
        // request, so it is primed again before the refresh.
        JsonObject noList = new JsonObject();
        noList.add("result", new JsonObject());
        server.replyNext(10008, noList);
        row(list, 9);
        click(list, R.id.tvPtrFooter);
        later(1100);
        settled();
        // The load ends with the row count unchanged at 10, and the footer reads no-more.
        assertEquals(10, rows(list));
        row(list, 9);
        assertEquals(list.getString(R.string.ptr_footer_nomore), text(list.getWindow().getDecorView(), R.id.tvPtrFooter));

        server.replyNext(10008, noList);
        ((PtrLayout) list.findViewById(R.id.carPtrLayout)).autoRefresh();
        later(1600);
        settled();
        // The refresh header still reaches its complete text, and the screen stays open.
        assertEquals(list.getString(R.string.ptr_header_refresh_complete), text(list, R.id.tvHeaderTextTitle));
        assertFalse(list.isFinishing());
    }

    /** dealer01 follows 12 cars; the followed list shows its first page of 10. */
    private CarItemActivity twelveFollowedCarsOnTheirFirstPage() {
        // Auctions 4 to 12 add nine follows to the three dealer01 already has (its focus count is
        // 3), for 12 in total.
        for (int auctionId = 4; auctionId <= 12; auctionId++) {
            asUser(1001, 10006, "auctionId", auctionId, "isAttention", 1);
        }
        MainActivity main = launchLoggedIn("dealer01");
        CarItemActivity list = openCategory(carTab(main), R.id.ll_focus);
        assertEquals(10, rows(list));
        return list;
    }
}
