/*
 * Hosts the payment result screen: it sets the layout and, in one committed transaction, adds a
 * new PayResultFragment to the R.id.pay_result_activity container under the tag 支付结果.
 */
package com.solraDor.module.person.topup.alipay;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.person.topup.alipay.fragment.PayResultFragment;

public class PayResultActivity extends BaseMultiImgActivity {


    private PayResultFragment payResultFragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.pay_result_activity);
        payResultFragment = new PayResultFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.pay_result_activity, payResultFragment, "支付结果").commit();
    }

}
