/*
 * Hosts the online-payment-record screen by adding one OnlinepayRecordFragment to the
 * login_activity_view container.
 */
package com.solraDor.module.account;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

/**
 * Description: fragment托管节点
 */
public class OnlinepayRecordActivity extends BaseMultiImgActivity {
    private OnlinepayRecordFragment recordFragment;
    @Override
    public void initLayout() {
        //设置layout
        setContentView(R.layout.login_home_framelayout);
        //实例化fragment
        recordFragment = new OnlinepayRecordFragment();
        //获取fragment的参数
        Bundle bundle = getIntent() != null?getIntent().getExtras():null;
        // The launch extras become the fragment's arguments as they are; with no intent or no
        // extras, the arguments are null.
        recordFragment.setArguments(bundle);
        //设置栈托管
        getSupportFragmentManager().beginTransaction().add(R.id.login_activity_view, recordFragment, "在线支付记录").commit();
    }
}
