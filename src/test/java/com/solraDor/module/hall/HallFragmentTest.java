/*
 * Covers the bidding hall tab: status tabs and their counts, paged rows, price panels and badges
 * by status and mode, the switch to the inner hall, following from a row, the member upgrade
 * banner, and failed loads. openHall, row, auctionIds, tabs, until and pull come from
 * BiddingTestBase. The static helpers here read rows through fixed view positions and drawable
 * resource ids. Rows are looked up by auction id, and a page holds ten rows, so ids past the first
 * ten appear only after loadMore.
 */
package com.solraDor.module.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.activity.HallScreenActivity;
import com.solraDor.module.hall.fragment.BiddingTestBase;
import com.solraDor.module.main.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HallFragmentTest extends BiddingTestBase {

    static void selectStatusTab(HallFragment hall, int index) {
        ((ViewGroup) hall.getView().findViewById(R.id.layHallTop)).getChildAt(index).performClick();
    }

    static void loadMore(HallFragment hall) {
        // Laying the activity out first puts the footer on screen before its click asks for the
        // next page.
        layOut(hall.getActivity());
        hall.getView().findViewById(R.id.tvPtrFooter).performClick();
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The badges after the level text in a row's title line: dark, personal, bundle, revoked. */
    static String badges(View row) {
        // The lookup follows fixed positions: the second child of the top item, then that child's
        // first child, which is the title line. The four badges sit at title children 2 to 5,
        // after the level text.
        ViewGroup title = (ViewGroup) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.hall_layout_item_top)).getChildAt(1)).getChildAt(0);
        StringBuilder sb = new StringBuilder();
        String[] names = {"dark", "personal", "bundle", "revoked"};
        for (int i = 0; i < 4; i++) {
            if (title.getChildAt(2 + i).getVisibility() == View.VISIBLE) {
                sb.append(names[i]).append(' ');
            }
        }
        // The visible badge names are joined by spaces. A row showing personal and revoked gives
        // "personal revoked", and a row with none gives an empty string.
        return sb.toString().trim();
    }

    static int icon(View row, int id) {
        // Returns the resource id the ImageView's drawable was created from, which the tests
        // compare with the follow icons.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hallListShowsTabCountsAndLoadsPages() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));

        assertEquals("竞价中(14) 即将开始(5) 已结束(7)", tabs(hall));
        assertEquals(View.GONE, shown(hall.getView(), R.id.layLoading));
        // The first page holds ten of the 14 bidding auctions, in the server's order rather than
        // by id.
        assertEquals(List.of(2, 13, 8, 9, 10, 1, 4, 11, 3, 12), auctionIds(hall));
        String left = text(row(hall, 2), R.id.tv_residue_time);
        // The remaining time is fixed-width HH:MM:SS, so string comparison orders it. Two seconds
        // of looper time must count it down, for example from 00:02:30 to 00:02:28.
        assertTrue(left.matches("00:0[0-3]:\\d\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(row(hall, 2), R.id.tv_residue_time).compareTo(left) < 0);

        loadMore(hall);
        until("page 2", () -> auctionIds(hall).size() == 14);
        // The second page holds the other four auctions: 10 + 4 = 14.
        assertEquals(List.of(5, 14, 6, 7), auctionIds(hall).subList(10, 14));

        pull(hall.getView().findViewById(R.id.hallPtrLayout));
        // Pulling to refresh goes back to page 1 and drops page 2.
        until("page 1 again", () -> auctionIds(hall).size() == 10);

        selectStatusTab(hall, 1);
        until("the will-start tab", () -> auctionIds(hall).equals(List.of(15, 16, 17, 18, 19)));
    }

    @Test
    public void rowsShowPricePanelsAndBadgesByStatusAndMode() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));
        // This is the text shown where the user has made no offer.
        String noOffer = hall.getString(R.string.dark_pat_no_offer_price);

        View open = row(hall, 2);
        assertEquals("最高价", text(open, R.id.tv_single_price_label));
        assertEquals("5.25万", text(open, R.id.tv_single_price));
        assertEquals("500元 1,000元 2,000元", text(open, R.id.tvAddMoney1) + " " + text(open, R.id.tvAddMoney2) + " " + text(open, R.id.tvAddMoney3));
        assertTrue(open.findViewById(R.id.tvAddMoney1).isEnabled());
        assertEquals("personal", badges(open));
        // For auction 11, a dark auction, the single panel shows the user's own bid instead of the
        // highest price. The add-price buttons are gone.
        View dark = row(hall, 11);
        assertEquals("我的出价", text(dark, R.id.tv_single_price_label));
        assertEquals(noOffer, text(dark, R.id.tv_single_price));
        assertEquals(View.VISIBLE, shown(dark, R.id.tvOfferPrice));
        assertEquals(View.GONE, shown(dark, R.id.ll_add_price));
        assertEquals("dark", badges(dark));
        loadMore(hall);
        // Auction 14 is on page 2, so that page must load before its badges can be read.
        until("page 2", () -> auctionIds(hall).contains(14));
        assertEquals("bundle", badges(row(hall, 14)));

        selectStatusTab(hall, 1);
        until("the will-start tab", () -> auctionIds(hall).contains(15));
        View willStart = row(hall, 15);
        assertEquals("起拍价", text(willStart, R.id.tv_single_price_label));
        assertEquals("22.80万", text(willStart, R.id.tv_single_price));
        // Add-price buttons are disabled before the auction starts.
        assertFalse(willStart.findViewById(R.id.tvAddMoney1).isEnabled());
        // Auction 17 shows neither price panel.
        assertEquals(View.GONE, shown(row(hall, 17), R.id.ll_single_price));
        assertEquals(View.GONE, shown(row(hall, 17), R.id.ll_double_price));

        selectStatusTab(hall, 2);
        until("the ended tab", () -> auctionIds(hall).contains(21));
        View won = row(hall, 21);
        // Ended rows hide the remaining time but keep its space (INVISIBLE), and they show the
        // two-price panel. Here the two prices are equal, and the status background is
        // hall_icon_top.
        assertEquals(View.INVISIBLE, shown(won, R.id.ll_residue_time));
        assertEquals(View.VISIBLE, shown(won, R.id.ll_double_price));
        assertEquals("13.40万", text(won, R.id.tv_double_high_price));
        assertEquals("13.40万", text(won, R.id.tv_double_my_price));
        assertEquals(R.drawable.hall_icon_top, shadowOf(won.findViewById(R.id.iv_price_status).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, shown(won, R.id.hall_layout_item_bottom));
        assertEquals(View.GONE, shown(won, R.id.iv_interest));
        assertEquals(noOffer, text(row(hall, 20), R.id.tv_double_my_price));
        assertEquals("personal revoked", badges(row(hall, 26)));
    }

    @Test
    public void innerHallRowsOpenDetailsAndBidAsInner() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));
        View root = hall.getView();

        // Tapping the title opens the hall switch for dealer01.
        root.findViewById(R.id.tv_title).performClick();
        assertEquals(View.VISIBLE, shown(root, R.id.ll_hall_switch));
        root.findViewById(R.id.ll_inner_item).performClick();
        assertEquals("内场拍", text(root, R.id.tv_title));
        // The inner hall hides the status tabs and lists only auctions 27 and 28.
        assertEquals(View.GONE, shown(root, R.id.layHallTop));
        until("the inner hall", () -> auctionIds(hall).equals(List.of(27, 28)));

        row(hall, 27).findViewById(R.id.tvAddMoney1).performClick();
        // typeFlag is read from the bid dialog by reflection, and it is true for an inner-hall
        // row. The dialog is dismissed so the next click reaches the row.
        assertTrue(ReflectionHelpers.<Boolean>getField(ShadowDialog.getLatestDialog(), "typeFlag"));
        ShadowDialog.getLatestDialog().dismiss();
        row(hall, 27).findViewById(R.id.hall_layout_item_top).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("inner", false));

        root.findViewById(R.id.tv_title).performClick();
        root.findViewById(R.id.ll_bidding_item).performClick();
        assertEquals("竞价大厅", text(root, R.id.tv_title));
        until("the bidding hall", () -> auctionIds(hall).contains(2));
        row(hall, 2).findViewById(R.id.hall_layout_item_top).performClick();
        // Defaulting to true means this check passes only if the bidding hall sends the inner
        // extra explicitly as false.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("inner", true));
    }

    @Test
    public void followFromARowReachesTheRowAndTheFollowedFilter() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        row(hall, 2).findViewById(R.id.iv_interest).performClick();
        until("the follow reply", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.hall_icon_attention_sel, icon(row(hall, 2), R.id.iv_interest));

        hall.getView().findViewById(R.id.iv_filter).performClick();
        HallScreenActivity filter = startNext(HallScreenActivity.class);
        settled();
        filter.findViewById(R.id.layFocus).performClick();
        filter.findViewById(R.id.tvConfirm).performClick();
        // The filter's result is handed to the main activity explicitly, through receiveResult
        // with the filter's intent.
        shadowOf(main).receiveResult(filter.getIntent(), Activity.RESULT_OK, null);
        // With the followed filter on, only auctions 2, 1 and 3 remain, including the one just
        // followed.
        until("the followed cars", () -> auctionIds(hall).equals(List.of(2, 1, 3)));

        row(hall, 2).findViewById(R.id.iv_interest).performClick();
        until("the unfollow reply", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.hall_icon_attention_nor, icon(row(hall, 2), R.id.iv_interest));
    }

    @Test
    public void nonMembersGetTheUpgradeBannerAndNoInnerHall() {
        // For newbie03 the banner is hidden at first, and the title has no arrow and opens no hall
        // switch.
        HallFragment hall = openHall(launchLoggedIn("newbie03"));
        View root = hall.getView();
        assertEquals(View.GONE, shown(root, R.id.layMember));
        assertEquals(View.GONE, shown(root, R.id.iv_arrow_down));
        root.findViewById(R.id.tv_title).performClick();
        assertEquals(View.GONE, shown(root, R.id.ll_hall_switch));

        loadMore(hall);
        // The upgrade banner appears only after loading more.
        until("the banner", () -> root.findViewById(R.id.layMember).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.btnUpgradeMember).performClick();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.btnCloseMember).performClick();
        assertEquals(View.GONE, shown(root, R.id.layMember));
    }

    @Test
    public void lastPageStatusPushAndOfflineFollow() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));
        loadMore(hall);
        until("page 2", () -> auctionIds(hall).size() == 14);
        loadMore(hall);
        until("the last-page toast", () -> hall.getString(R.string.lastpage).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, auctionIds(hall).size());

        // Once the server has moved auction 2 out of bidding, the list drops it and one auction
        // shifts from bidding to ended: 14 to 13, and 7 to 8.
        server.reschedule(2, -600, 1);
        until("the end of auction 2", () -> !auctionIds(hall).contains(2));
        assertEquals("竞价中(13) 即将开始(5) 已结束(8)", tabs(hall));

        // With no active network, the follow tap is answered with a toast and no request, and the
        // icon stays unfollowed.
        shadowOf(hall.getActivity().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(hall, 13).findViewById(R.id.iv_interest).performClick();
        assertEquals("未联网无法操作", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.hall_icon_attention_nor, icon(row(hall, 13), R.id.iv_interest));
    }

    @Test
    public void failedLoadsEndTheirIndicatorsAndAFollowReplyWithoutResultChangesNothing() {
        HallFragment hall = openHall(launchLoggedIn("dealer01"));
        // A null reply to list service 10001 covers only the next request. The refresh must still
        // bring its header to the complete text.
        server.replyNext(10001, null);
        pull(hall.getView().findViewById(R.id.hallPtrLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        settled();
        // The extra 300 ms lets the header show its completion text after everything has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(hall.getString(R.string.ptr_header_refresh_complete), text(hall.getView(), R.id.tvHeaderTextTitle));

        server.replyNext(10001, null);
        loadMore(hall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settled();
        layOut(hall.getActivity());
        // A failed load-more returns the footer to its normal text, and the next load-more then
        // succeeds.
        assertEquals(hall.getString(R.string.ptr_footer_normal), text(hall.getView(), R.id.tvPtrFooter));
        loadMore(hall);
        until("page 2", () -> auctionIds(hall).size() == 14);

        // A follow reply with no result in it leaves the icon unfollowed.
        server.replyNext(10006, new JsonObject());
        row(hall, 2).findViewById(R.id.iv_interest).performClick();
        settled();
        assertEquals(R.drawable.hall_icon_attention_nor, icon(row(hall, 2), R.id.iv_interest));
    }
}
