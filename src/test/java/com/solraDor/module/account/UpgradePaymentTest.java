package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.person.topup.TopUpActivity;
import com.solraDor.module.person.topup.alipay.PayResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class UpgradePaymentTest extends AppTestBase {

    /** The Alipay app on the device, which the payment screen looks for. */
    static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /** From the account tab's "会员升级" entry to the upgrade screen. */
    UpgradeActivity openUpgrade(String loginName) {
        MainActivity main = launchLoggedIn(loginName);
        TextView entry = (TextView) AccountTabTest.accountTab(main).getView().findViewById(R.id.tv_account_upgrade);
        assertEquals("会员升级", entry.getText().toString());
        entry.performClick();
        idle();
        return startNext(UpgradeActivity.class);
    }

    static String text(Activity activity, int id) {
        return CompleteInformationTest.text(activity, id);
    }

    /** member02's online payment records (10045), newest first. */
    static JsonArray orders(StandInServer server) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", 1002);
        return server.request(10045, null, body).getAsJsonObject("result").getAsJsonArray("list");
    }

    @Test
    public void upgradeShowsTheGradesAndTheAmountDueAfterTheBalance() {
        UpgradeActivity upgrade = openUpgrade("member02");
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_desc).equals("普通会员"));
        assertEquals("体验会员", text(upgrade, R.id.tv_account_upgrade_level_1_desc));
        assertEquals("5000元", text(upgrade, R.id.tv_account_upgrade_level_1_price));
        assertEquals("20000元", text(upgrade, R.id.tv_account_upgrade_level_2_price));
        assertEquals("2万元", text(upgrade, R.id.tv_account_upgrade_price_amount));
        assertEquals("5,000元", text(upgrade, R.id.tv_account_upgrade_price_balance));
        assertEquals("1.50万元", text(upgrade, R.id.tv_account_upgrade_price_accrued));
        // a member of the first grade cannot choose it again
        click(upgrade, R.id.ll_account_upgrade_level_1);
        assertEquals("1.50万元", text(upgrade, R.id.tv_account_upgrade_price_accrued));

        click(upgrade, R.id.tv_account_upgrade_submit);
        View payment = upgrade.getSupportFragmentManager().findFragmentByTag("注册").getView();
        assertEquals("15000.0", ((TextView) payment.findViewById(R.id.tv_account_upgrade_price_accrued)).getText().toString());
    }

    @Test
    public void alipayOrderIsAnsweredUnpaidSoTheResultIsAFailureAndNothingIsGranted() {
        installAlipay();
        UpgradeActivity upgrade = openUpgrade("member02");
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_desc).equals("普通会员"));
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        waitFor("the payment result screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayResultActivity result = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_recharge_resoult_succeed).getVisibility());
        assertEquals("重新支付", text(result, R.id.bt_return_person));
        assertEquals(0, orders(server).get(0).getAsJsonObject().get("paymentStatus").getAsInt());
        JsonObject detail = CompleteInformationTest.detail(server, 1002);
        assertEquals("体验会员", detail.get("memberGrade").getAsString());
        assertEquals(5000, detail.get("balance").getAsInt());

        click(result, R.id.tvGoHome);
        startNext(MainActivity.class);
        click(result, R.id.bt_return_person);
        assertTrue(result.isFinishing());
    }

    @Test
    public void withoutTheAlipayAppTheDownloadPageOpensAndNoOrderIsMade() {
        UpgradeActivity upgrade = openUpgrade("member02");
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_desc).equals("普通会员"));
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://d.alipay.com/", download.getDataString());
        settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, orders(server).size());
    }

    @Test
    public void topUpFromTheBalanceIsAnsweredUnpaidAndLeavesTheBalance() {
        MainActivity main = launch();
        AccountTabTest.accountTab(main).getView().findViewById(R.id.tvAccountBlance).performClick();
        idle();
        startNext(LoginActivity.class);
        login(main, "member02");
        AccountTabTest.accountTab(main).getView().findViewById(R.id.tvAccountBlance).performClick();
        idle();
        TopUpActivity topUp = startNext(TopUpActivity.class);

        click(topUp, R.id.bt_recharge_confrim);
        assertEquals("请您输入充值金额", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) topUp.findViewById(R.id.et_recharge_number)).setText("250");
        click(topUp, R.id.bt_recharge_confrim);
        assertEquals("请您输入要充值的金额，100的整数倍", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) topUp.findViewById(R.id.et_recharge_number)).setText("300");
        click(topUp, R.id.bt_recharge_confrim);

        PayResultActivity result = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals("重新支付", text(result, R.id.bt_return_person));
        JsonObject order = orders(server).get(0).getAsJsonObject();
        assertEquals("300.00", order.get("totalPrice").getAsString());
        assertEquals(0, order.get("paymentStatus").getAsInt());
        assertEquals(5000, CompleteInformationTest.detail(server, 1002).get("balance").getAsInt());
    }
}
