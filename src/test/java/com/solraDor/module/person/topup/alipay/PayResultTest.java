package com.solraDor.module.person.topup.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayResultTest extends AppTestBase {

    @After
    public void unpaidAgain() {
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void paidResultShowsTheAmountAndGoesHomeAfterRefreshingTheAccount() {
        android.content.pm.PackageInfo alipay = new android.content.pm.PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // only this test's own call makes the Alipay stand-in answer "paid"
        PayTask.setResultStatusForTest("9000");
        MainActivity main = launchLoggedIn("member02");
        account(main).findViewById(R.id.tv_account_upgrade).performClick();
        idle();
        UpgradeActivity upgrade = startNext(UpgradeActivity.class);
        waitFor("the grade prices", () -> text(upgrade, R.id.tv_account_upgrade_level_2_price).equals("20000元"));
        click(upgrade, R.id.tv_account_upgrade_submit);
        click(upgrade, R.id.ll_payment_alipay);

        PayResultActivity result = startNext(PayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_recharge_resoult_succeed).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_recharge_resoult_fail).getVisibility());
        assertEquals("1.50万", text(result, R.id.tv_recharge_resoult));

        main.getApp().setUserDetailJson(null);
        click(result, R.id.bt_return_person);
        waitFor("the account refresh", () -> "member02".equals(main.getApp().getUserDetail().getLoginName()));
        startNext(MainActivity.class);
        // the stand-in server never marks an order paid, so the refreshed account is unchanged
        assertEquals("体验会员", main.getApp().getUserDetail().getMemberGrade());
    }
}
