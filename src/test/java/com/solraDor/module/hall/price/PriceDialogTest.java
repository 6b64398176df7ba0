/*
 * Drives the hall's bid dialogs end to end on a logged-in main screen. Each test opens a dialog
 * from a hall row or an auction detail, reads or types a price, confirms with btPositive, then
 * uses waitFor until the row, the detail or a toast shows the server's answer. Open bids add a
 * fixed step to the current price, and sealed bids take a typed amount that the dialog checks
 * itself. Refusals are provoked by changing the server between opening a dialog and confirming it.
 * assertPadBelow checks the number pad layout that the sealed and automatic price fields share.
 */
package com.solraDor.module.hall.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.solraDor.R;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.fragment.BiddingTestBase;
import com.solraDor.module.main.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PriceDialogTest extends BiddingTestBase {

    @Test
    public void openBidFromARowsStepButton() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        // tvAddMoney2 opens the dialog one step up: the current 3.85万 (38,500) plus 500 gives
        // 3.90, and the upper-case line spells out 39,000 yuan.
        row(hall, 1).findViewById(R.id.tvAddMoney2).performClick();
        // idle runs what the click posted, so dialog() sees the new dialog.
        idle();
        Dialog d = dialog();
        assertTrue(d instanceof AddPriceDialog);
        assertEquals("3.90", text(d, R.id.tv_your_price));
        assertEquals("叁万玖千元整", text(d, R.id.tv_your_price_upper));
        assertEquals("3.85万", text(d, R.id.tv_current_price));
        assertEquals("500元", text(d, R.id.tv_need_add_price));
        click(d, R.id.btPositive);

        // row(hall, 1) is fetched again on each poll and checked for null first, so a row that is
        // not bound at that moment fails the poll instead of throwing.
        waitFor("the new price in the row", () -> row(hall, 1) != null && "3.90万".equals(text(row(hall, 1), R.id.tv_single_price)));
        assertEquals(View.VISIBLE, row(hall, 1).findViewById(R.id.iv_price_status).getVisibility());
    }

    @Test
    public void openBidFromTheDetail() {
        MainActivity main = launchLoggedIn("dealer01");
        HallDetailActivity detail = openDetail(row(openHall(main), 3));
        click(detail, R.id.ll_add_money_1);
        Dialog d = dialog();
        assertEquals("7.65", text(d, R.id.tv_your_price));
        click(d, R.id.btPositive);

        // The detail shows the price in 万 with two decimals, so 7.65 in the dialog reads 7.65万
        // once the bid is confirmed.
        waitFor("the new price in the detail", () -> "7.65万".equals(text(detail, R.id.tvPrice)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvPriceIndicator).getVisibility());
    }

    @Test
    public void refusedOpenBidsShowTheirReason() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);

        // another client outbids the price the dialog was opened with
        row(hall, 1).findViewById(R.id.tvAddMoney1).performClick();
        idle();
        // The bid of 38,700 goes straight to the server under bidder05's own token, so the open
        // dialog, still holding the price it was opened with, no longer offers the highest price.
        JsonObject bid = new JsonObject();
        bid.addProperty("auctionId", 1);
        bid.addProperty("price", 38700);
        server.request(10007, server.login("bidder05", "abc123").get("token").getAsString(), bid);
        click(dialog(), R.id.btPositive);
        waitFor("the refusal", () -> "您的出价不是最高价".equals(ShadowToast.getTextOfLatestToast()));

        // the auction ends while the dialog is open
        HallDetailActivity detail = openDetail(row(hall, 3));
        click(detail, R.id.ll_add_money_1);
        // These are the reschedule arguments that win in HomeTestBase uses to end an auction,
        // applied after the dialog is open and before its confirm.
        server.reschedule(3, -3600, -1);
        click(dialog(), R.id.btPositive);
        waitFor("the refusal", () -> "当前竞价车辆已经结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sealedBidFromTheDetail() {
        MainActivity main = launchLoggedIn("dealer01");
        HallDetailActivity detail = openDetail(row(openHall(main), 11));
        // Row 11 is sealed: the detail offers the offer button and shows no public price, only --.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_offer_price).getVisibility());
        assertEquals("--", text(detail, R.id.tvPrice));
        click(detail, R.id.ll_offer_price);
        Dialog d = dialog();
        assertTrue(d instanceof DarkPatPriceDialog);
        type(d, R.id.et_darkpat, "75000");
        // The field groups thousands as it is typed, so 75000 reads 75,000. The detail later shows
        // 75,000 / 10,000 = 7.50万 under the my-bid caption.
        assertEquals("75,000", text(d, R.id.et_darkpat));
        click(d, R.id.btPositive);

        waitFor("my sealed price in the detail", () -> "7.50万".equals(text(detail, R.id.tvPrice)));
        assertEquals("我的出价", text(detail, R.id.tvPriceDesc));
    }

    @Test
    public void sealedBidsMustBeNonZeroHundredsAndAtMostTwo() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        row(hall, 11).findViewById(R.id.tvOfferPrice).performClick();
        idle();
        Dialog d = dialog();

        // An empty field is refused in the dialog before any request, so the toast can be read at
        // once without waitFor.
        click(d, R.id.btPositive);
        assertEquals("请输入出价金额", ShadowToast.getTextOfLatestToast());
        // 75050 is not a multiple of 100 and 0 is zero, so both fall under the same rule and the
        // same toast.
        type(d, R.id.et_darkpat, "75050");
        click(d, R.id.btPositive);
        assertEquals("出价金额必须是100的整数倍且不能为0", ShadowToast.getTextOfLatestToast());
        clear(d, R.id.et_darkpat);
        type(d, R.id.et_darkpat, "0");
        click(d, R.id.btPositive);
        assertEquals("出价金额必须是100的整数倍且不能为0", ShadowToast.getTextOfLatestToast());
        clear(d, R.id.et_darkpat);
        // Eight digits pass the ten-million-yuan limit. The toast shows as the text changes, the
        // field keeps only the first seven digits (1,234,567), and the dialog stays open.
        type(d, R.id.et_darkpat, "12345678");
        assertEquals("输入最大金额不能超过1000万元", ShadowToast.getTextOfLatestToast());
        assertEquals("1,234,567", text(d, R.id.et_darkpat));
        assertTrue(d.isShowing());

        // Each pass opens a fresh dialog on the same sealed auction and bids. The third bid is
        // refused, and showedToast searches every toast shown, not only the latest.
        for (String amount : new String[]{"75000", "76000", "77000"}) {
            row(hall, 11).findViewById(R.id.tvOfferPrice).performClick();
            idle();
            Dialog next = dialog();
            type(next, R.id.et_darkpat, amount);
            click(next, R.id.btPositive);
            settled();
        }
        assertTrue(ShadowToast.showedToast("您只有两次出价机会"));
    }

    @Test
    public void aNonMemberIsLedToCompleteTheInformation() throws Exception {
        MainActivity main = launchLoggedIn("newbie03");
        row(openHall(main), 1).findViewById(R.id.tvAddMoney1).performClick();
        idle();
        // newbie03's bid is answered with the member tips dialog instead of a price change.
        click(dialog(), R.id.btPositive);
        waitFor("the member tips", () -> dialog() instanceof MemberTipsDialog);
        // without external storage, where the temporary images go, the app keeps its environment file in its files folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        File envConfig = new File(main.getFilesDir(), "env.config");
        Files.write(envConfig.toPath(), new byte[0]);
        // btNeutral on the member tips starts the information screen, and the empty env.config
        // written above must still exist after the temporary images are cleared on the way.
        click(dialog(), R.id.btNeutral);

        Intent started = nextStarted();
        assertEquals(CompleteInformationActivity.class.getName(), started.getComponent().getClassName());
        // newMode 0 is the same extra that the register screen's member button sends.
        assertEquals(0, started.getIntExtra("newMode", -1));
        assertTrue("clearing the temporary images took another file", envConfig.exists());
    }

    @Test
    public void aMemberOfTooLowALevelIsLedToUpgrade() {
        // Rescheduled before the launch, so the hall loads auction 7 with its new times.
        server.reschedule(7, -1200, 100 * 60);
        MainActivity main = launchLoggedIn("member02");
        row(openHall(main), 7).findViewById(R.id.tvAddMoney1).performClick();
        idle();
        click(dialog(), R.id.btPositive);
        // member02's level is too low for auction 7, so the reply brings the upgrade tips, and
        // their positive button starts UpgradeActivity.
        waitFor("the upgrade tips", () -> dialog() instanceof UpgradeTipsDialog);
        click(dialog(), R.id.btPositive);

        assertEquals(UpgradeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theNumberPadShowsBelowThePriceFieldAndTheButtons() {
        MainActivity main = launchLoggedIn("dealer01");
        HallFragment hall = openHall(main);
        row(hall, 11).findViewById(R.id.tvOfferPrice).performClick();
        idle();
        assertPadBelow(dialog(), R.id.et_darkpat);
        // The sealed dialog is dismissed first so that only the automatic-bid dialog is showing
        // when it is checked.
        dialog().dismiss();
        row(hall, 1).findViewById(R.id.iv_automatic).performClick();
        idle();
        assertPadBelow(dialog(), R.id.et_automatic_price);
    }

    /** Types on the dialog's pad and, once it has slid in, checks that it covers neither the field nor the buttons. */
    private static void assertPadBelow(Dialog d, int fieldId) {
        type(d, fieldId, "5");
        // The pad is reached as the grandparent of its done button, so this depends on that
        // nesting in the pad's layout.
        View pad = (View) d.findViewById(R.id.doneBtn).getParent().getParent();
        // until polls the slide animation until the translation is 0, meaning the pad is fully in
        // place.
        until("the pad to slide in", () -> pad.getTranslationY() == 0);
        int[] field = new int[2];
        int[] button = new int[2];
        int[] padTop = new int[2];
        d.findViewById(fieldId).getLocationInWindow(field);
        d.findViewById(R.id.btPositive).getLocationInWindow(button);
        pad.getLocationInWindow(padTop);
        // These are window coordinates, so a negative top would mean the field had been pushed
        // above the window.
        assertTrue(field[1] >= 0);
        // The pad's top must be at or below the bottom edge of btPositive. For example, a button
        // at y 600 with height 96 needs the pad at 696 or lower.
        assertTrue(padTop[1] >= button[1] + d.findViewById(R.id.btPositive).getHeight());
    }
}
