/*
 * Follows member02 from the account tab into Alipay payment, through both the grade upgrade screen
 * and a balance top-up. PayTask answers unpaid unless a test forces a result status. orders and
 * CompleteInformationTest.detail read the server's records directly, so the checks see what was
 * really saved: an order with paymentStatus 0, an unchanged grade and a balance still at 5000. The
 * @After method clears the forced status after every test.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.person.topup.TopUpActivity;
import com.solraDor.module.person.topup.alipay.PayResultActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpgradePaymentTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        // Clears the paid status that the Alipay test forces, so later tests get the unpaid answer
        // again.
        PayTask.setResultStatusForTest(null);
    }

    /** From the account tab's "会员升级" entry to the upgrade screen, once the grade prices are in. */
    UpgradeActivity openUpgrade(MainActivity main) {
        TextView entry = (TextView) account(main).findViewById(R.id.tv_account_upgrade);
        assertEquals("会员升级", entry.getText().toString());
        entry.performClick();
        idle();
        UpgradeActivity upgrade = startNext(UpgradeActivity.class);
        // The grade prices come from the server, so the screen is polled until the second grade's
        // price shows.
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_price).equals("20000元"));
        return upgrade;
    }

    /** member02's online payments (10045), newest first. */
    JsonArray orders() {
        JsonObject body = new JsonObject();
        body.addProperty("userId", 1002);
        return server.request(10045, null, body).getAsJsonObject("result").getAsJsonArray("list");
    }

    @Test
    public void upgradeShowsTheGradesAndTheAmountDueAfterTheBalance() {
        UpgradeActivity upgrade = openUpgrade(launchLoggedIn("member02"));
        assertEquals("5000元", text(upgrade, R.id.tv_account_upgrade_level_1_price));
        // The amount due is the price less the balance: 2万, which is 20,000, less 5,000 leaves
        // 15,000, shown as 1.50万.
        assertEquals("2万元", text(upgrade, R.id.tv_account_upgrade_price_amount));
        assertEquals("5,000元", text(upgrade, R.id.tv_account_upgrade_price_balance));
        assertEquals("1.50万元", text(upgrade, R.id.tv_account_upgrade_price_accrued));
        // a member of the first grade cannot choose it again
        click(upgrade, R.id.ll_account_upgrade_level_1);
        assertEquals("1.50万元", text(upgrade, R.id.tv_account_upgrade_price_accrued));

        click(upgrade, R.id.tv_account_upgrade_submit);
        // The payment sheet is the fragment tagged 注册. Its own amount field shows the raw 15000.0
        // rather than the formatted amount.
        View payment = upgrade.getSupportFragmentManager().findFragmentByTag("注册").getView();
        assertEquals("15000.0", text(payment, R.id.tv_account_upgrade_price_accrued));
    }

    @Test
    public void alipayAnswersUnpaidSoNothingIsGrantedAndOnlyTheTestsOwnCallMakesItPaid() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // With the Alipay package registered, the tap takes the payment path instead of the
        // download page tested further down.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        MainActivity main = launchLoggedIn("member02");
        UpgradeActivity upgrade = openUpgrade(main);
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        PayResultActivity failed = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.ll_recharge_resoult_succeed).getVisibility());
        assertEquals("重新支付", text(failed, R.id.bt_return_person));
        // The order exists but is unpaid, and member02's grade and balance stay as they were.
        assertEquals(0, orders().get(0).getAsJsonObject().get("paymentStatus").getAsInt());
        JsonObject detail = CompleteInformationTest.detail(server, 1002);
        assertEquals("体验会员", detail.get("memberGrade").getAsString());
        assertEquals(5000, detail.get("balance").getAsInt());
        // Home starts the main screen. The retry button only finishes the result screen, which
        // leaves the upgrade screen ready for another tap.
        click(failed, R.id.tvGoHome);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(failed, R.id.bt_return_person);
        assertTrue(failed.isFinishing());

        // Forces PayTask to give the status that makes the result screen show success.
        PayTask.setResultStatusForTest("9000");
        click(upgrade, R.id.ll_payment_alipay);
        PayResultActivity paid = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_recharge_resoult_succeed).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals("1.50万", text(paid, R.id.tv_recharge_resoult));
        // Clearing the cached detail means the loginName check below passes only if the return tap
        // reloaded it from the server.
        main.getApp().setUserDetailJson(null);
        click(paid, R.id.bt_return_person);
        waitFor("the account refresh", () -> "member02".equals(main.getApp().getUserDetail().getLoginName()));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the stand-in server never marks an order paid, so the refreshed account is unchanged
        assertEquals("体验会员", main.getApp().getUserDetail().getMemberGrade());
    }

    @Test
    public void withoutTheAlipayAppTheDownloadPageOpensAndNoOrderIsMade() {
        UpgradeActivity upgrade = openUpgrade(launchLoggedIn("member02"));
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Without the package, the tap opens Alipay's download page through a view intent.
        assertEquals("http://d.alipay.com/", download.getDataString());
        settled();
        // Nothing else starts after settling, and the order list still holds just its one default
        // order.
        assertNull(nextStarted());
        assertEquals(1, orders().size());
    }

    @Test
    public void topUpThatStartsNoPaymentSaysSoAndTakesANewTap() {
        MainActivity main = launchLoggedIn("member02");
        account(main).findViewById(R.id.tvAccountBlance).performClick();
        idle();
        TopUpActivity topUp = startNext(TopUpActivity.class);
        View confirm = topUp.findViewById(R.id.bt_recharge_confrim);
        ((android.widget.EditText) topUp.findViewById(R.id.et_recharge_number)).setText("300");

        // A reply with empty orderStr and paymentNo counts as no order, as do the error and down
        // replies.
        JsonObject noOrder = JsonParser.parseString("{\"result\":{\"orderStr\":\"\",\"paymentNo\":\"\"}}").getAsJsonObject();
        for (JsonObject reply : new JsonObject[]{ERROR_REPLY, noOrder, DOWN_REPLY}) {
            server.replyNext(10033, reply);
            // The toast is reset so waitFor sees this round's toast, not the one from the previous
            // round.
            ShadowToast.reset();
            click(topUp, R.id.bt_recharge_confrim);
            waitFor("the answer", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
            // The confirm button is clickable again after every failure, which the last tap
            // depends on.
            assertTrue(confirm.isClickable());
        }
        click(topUp, R.id.bt_recharge_confrim);
        // With no reply queued, the default answer starts payment and the result screen opens.
        startNext(PayResultActivity.class);
    }

    @Test
    public void topUpFromTheBalanceIsAnsweredUnpaidAndLeavesTheBalance() {
        MainActivity main = launch();
        account(main).findViewById(R.id.tvAccountBlance).performClick();
        idle();
        // Logged out, the balance tap goes to login first. The login then happens on the same main
        // screen.
        startNext(LoginActivity.class);
        login(main, "member02");
        account(main).findViewById(R.id.tvAccountBlance).performClick();
        idle();
        TopUpActivity topUp = startNext(TopUpActivity.class);

        click(topUp, R.id.bt_recharge_confrim);
        assertEquals("请您输入充值金额", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) topUp.findViewById(R.id.et_recharge_number)).setText("250");
        click(topUp, R.id.bt_recharge_confrim);
        // 250 is refused because the amount must be a multiple of 100, while 300 passes.
        assertEquals("请您输入要充值的金额，100的整数倍", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) topUp.findViewById(R.id.et_recharge_number)).setText("300");
        click(topUp, R.id.bt_recharge_confrim);

        PayResultActivity result = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals("重新支付", text(result, R.id.bt_return_person));
        JsonObject order = orders().get(0).getAsJsonObject();
        // The order stores 300 with two decimals, and since payment was answered unpaid the
        // balance stays at 5000.
        assertEquals("300.00", order.get("totalPrice").getAsString());
        assertEquals(0, order.get("paymentStatus").getAsInt());
        assertEquals(5000, CompleteInformationTest.detail(server, 1002).get("balance").getAsInt());
    }
}
