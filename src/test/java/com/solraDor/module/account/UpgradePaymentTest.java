package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.person.topup.alipay.PayResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        TextView entry = (TextView) account(main).findViewById(R.id.tv_account_upgrade);
        assertEquals("会员升级", entry.getText().toString());
        entry.performClick();
        idle();
        UpgradeActivity upgrade = startNext(UpgradeActivity.class);
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_price).equals("20000元"));
        return upgrade;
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
        assertEquals("5000元", text(upgrade, R.id.tv_account_upgrade_level_1_price));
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
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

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
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://d.alipay.com/", download.getDataString());
        settled();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, orders(server).size());
    }
}
