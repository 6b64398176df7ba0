/*
 * Exercises automatic bidding from hall rows and from the detail screen: entering a ceiling on the
 * dialog's keypad, its validation messages, cancelling, agreeing to the rules first, and the join
 * prompt for a non-member. Tests differ by which account logs in: dealer01 bids freely, member02
 * must first agree to the rules, and newbie03 is sent to complete its information. Outcomes are
 * read from the latest toast, the last dialog shown and the row's texts once the server has
 * replied.
 */
package com.solraDor.module.hall.auctionitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.AutoPriceRulesActivity;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.fragment.BiddingTestBase;
import com.solraDor.module.hall.price.AutomaticPriceDialog;
import com.solraDor.module.hall.price.AutomaticTipsDialog;
import com.solraDor.module.hall.price.CustomTipsDialog;
import com.solraDor.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class AutoPriceControllerTest extends BiddingTestBase {

    @Test
    public void setAnAutomaticBidFromARow() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        // The robot icon on auction 1's row opens the automatic bid dialog.
        View robot = row(hall, 1).findViewById(R.id.iv_automatic);
        assertEquals(View.VISIBLE, robot.getVisibility());
        robot.performClick();
        idle();
        Dialog d = dialog();
        assertTrue(d instanceof AutomaticPriceDialog);
        assertEquals("每次加价幅度200元，系统将在心理价位内替您自动出价", text(d, R.id.tv_tip));
        // The dialog's field takes digits only from its own keypad, so the amount is typed through
        // it.
        type(d, R.id.et_automatic_price, "40000");
        click(d, R.id.btPositive);

        waitFor("the saved automatic bid", () -> "设置自动出价成功".equals(ShadowToast.getTextOfLatestToast()));
        // not leading, so the app bids the next step at once, and the price comes back over the socket
        waitFor("the automatic bid in the row", () -> "3.87万".equals(text(row(hall, 1), R.id.tv_single_price)));
        // The ceiling shows in ten-thousands: 40000 reads 4, just as the bid 38500 + 200 = 38700
        // reads 3.87万 above.
        assertEquals("4", text(row(hall, 1), R.id.tvAutoPrice));
    }

    @Test
    public void cancelAnAutomaticBidInTheDetail() {
        // Moves auction 5's times around now so that it is running when its detail opens.
        server.reschedule(5, -45 * 60, 100 * 60);
        MainActivity main = launchLoggedIn("dealer01");
        HallDetailActivity detail = openDetail(row(openHall(main), 5));
        View robot = detail.findViewById(R.id.iv_automatic);
        assertEquals(View.VISIBLE, robot.getVisibility());
        // Auction 5 already has a ceiling, shown as 13. Tapping the robot opens a menu instead of
        // the dialog.
        click(detail, R.id.iv_automatic);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menu).getVisibility());
        assertEquals("13", text(detail, R.id.tvAutoPrice));
        // Once it is cancelled, the robot icon disappears.
        click(detail, R.id.quitAuto);

        waitFor("the cancellation", () -> "已取消自动出价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, robot.getVisibility());
    }

    @Test
    public void agreeToTheRulesBeforeTheFirstAutomaticBid() {
        // member02 has not agreed to the rules yet, so the click opens the rules page instead of
        // the dialog.
        MainActivity main = launchLoggedIn("member02");
        HallFragment hall = openHall(main);
        row(hall, 1).findViewById(R.id.iv_automatic).performClick();
        idle();

        AutoPriceRulesActivity rules = startNext(AutoPriceRulesActivity.class);
        assertEquals(server.baseUrl() + "/autopricerules.html",
                shadowOf((WebView) rules.findViewById(R.id.wvWeb)).getLastLoadedUrl());
        click(rules, R.id.tvAgree);
        waitFor("the agreement", rules::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        // The rules screen's result is handed back by hand. With RESULT_OK, the price dialog opens
        // straight away.
        shadowOf(main).receiveResult(rules.getIntent(), Activity.RESULT_OK, null);
        idle();

        assertTrue(dialog() instanceof AutomaticPriceDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void automaticBidsMustBeHundredsAboveTheNextStep() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        row(hall, 1).findViewById(R.id.iv_automatic).performClick();
        idle();
        Dialog d = dialog();

        // With an empty field, the amount is rejected before anything reaches the server.
        click(d, R.id.btPositive);
        assertEquals("请输入心理价位", ShadowToast.getTextOfLatestToast());
        type(d, R.id.et_automatic_price, "0");
        click(d, R.id.btPositive);
        assertEquals("金额必须大于0，且是100的整数倍", ShadowToast.getTextOfLatestToast());
        clear(d, R.id.et_automatic_price);
        // 40050 is above the next bid of 38700 but is not a multiple of 100.
        type(d, R.id.et_automatic_price, "40050");
        click(d, R.id.btPositive);
        assertEquals("心理价位必须是100的整数倍", ShadowToast.getTextOfLatestToast());
        clear(d, R.id.et_automatic_price);
        // 38600 is a multiple of 100 but lower than the current 38500 plus the 200 step, which is
        // 38700.
        type(d, R.id.et_automatic_price, "38600");
        click(d, R.id.btPositive);
        assertEquals("心理价位不能低于当前价格加上加价幅度", ShadowToast.getTextOfLatestToast());

        // the server refuses once the auction has ended
        clear(d, R.id.et_automatic_price);
        type(d, R.id.et_automatic_price, "40000");
        // Puts auction 1's end one second in the past, so the valid 40000 passes the local checks
        // and is refused by the server in a tips dialog.
        server.reschedule(1, -3600, -1);
        click(d, R.id.btPositive);
        waitFor("the refusal", () -> dialog() instanceof CustomTipsDialog);
        assertEquals("该车辆当前不能设置自动出价", text(dialog(), R.id.tvDesc));
        assertEquals("自动出价", text(dialog(), R.id.tvTitle));
    }

    @Test
    public void aNonMemberIsLedToJoinBeforeAutomaticBidding() {
        MainActivity main = launchLoggedIn("newbie03");
        // newbie03 gets a tips dialog instead of the price dialog.
        row(openHall(main), 1).findViewById(R.id.iv_automatic).performClick();
        idle();
        Dialog d = dialog();
        assertTrue(d instanceof AutomaticTipsDialog);
        click(d, R.id.btNeutral);

        Intent started = nextStarted();
        assertEquals(CompleteInformationActivity.class.getName(), started.getComponent().getClassName());
        // The neutral button opens CompleteInformationActivity with newMode 0.
        assertEquals(0, started.getIntExtra("newMode", -1));
    }

    /** Drawn with the display's real text widths, where the licence line leaves the icons no room. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setAndCancelAnAutomaticBidFromARowWhereTheUserLeads() {
        // dealer01 bids 38700 on auction 1 with request 10007 before launching, so it leads when
        // the row is drawn.
        JsonObject bid = new JsonObject();
        bid.addProperty("auctionId", 1);
        bid.addProperty("price", 38700);
        server.request(10007, server.login("dealer01", "abc123").get("token").getAsString(), bid);
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        // With real text widths, both the price status and robot icons must still get a non-zero
        // width next to the licence line.
        assertTrue(row(hall, 1).findViewById(R.id.iv_price_status).getWidth() > 0);
        assertTrue(row(hall, 1).findViewById(R.id.iv_automatic).getWidth() > 0);
        row(hall, 1).findViewById(R.id.iv_automatic).performClick();
        idle();
        type(dialog(), R.id.et_automatic_price, "40000");
        click(dialog(), R.id.btPositive);

        waitFor("the automatic bid in the row", () -> "4".equals(text(row(hall, 1), R.id.tvAutoPrice)));
        assertTrue(row(hall, 1).findViewById(R.id.iv_price_status).getWidth() > 0);
        assertTrue(row(hall, 1).findViewById(R.id.iv_automatic).getWidth() > 0);
        // The second tap on the robot opens the row's own menu, where quitAuto cancels.
        row(hall, 1).findViewById(R.id.iv_automatic).performClick();
        idle();
        row(hall, 1).findViewById(R.id.quitAuto).performClick();
        waitFor("the cancellation", () -> "已取消自动出价".equals(ShadowToast.getTextOfLatestToast()));
    }
}
