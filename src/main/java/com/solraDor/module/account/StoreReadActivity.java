package com.solraDor.module.account;

import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

/**
 * Description:显示【商户必读】入口界面
 */
public class StoreReadActivity extends BaseMultiImgActivity {

    // 售后信息
    private LinearLayout afterSaleLayout;
    // 交易规则
    private LinearLayout rulesLayout;
    // 会员说明
    private LinearLayout membershipLayout;
    // 新手指南
    private LinearLayout newbieLayout;

    // 此处初始化各入口视图
    private void findViews() {
        // All four ids must exist in account_store_read; a missing one leaves its field null, and
        // setListeners then fails.
        afterSaleLayout = (LinearLayout) findViewById(R.id.llAfterSale);
        rulesLayout = (LinearLayout) findViewById(R.id.llTransactionRules);
        membershipLayout = (LinearLayout) findViewById(R.id.llMembership);
        newbieLayout = (LinearLayout) findViewById(R.id.llNewbieGuide);
    }

    // 此处处理各入口的点击操作
    private void setListeners() {
        // Each entry starts its page with null extras, so the target activities get no arguments.
        afterSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击售后信息 到界面  AfterSalesActivity
                NavigationUtil.startActivityWithFlags(StoreReadActivity.this, AfterSalesActivity.class, null);
            }
        });
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击交易规则 到界面  TransactionRulesActivity
                NavigationUtil.startActivityWithFlags(StoreReadActivity.this, TransactionRulesActivity.class, null);
            }
        });
        membershipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击会员说明 到界面  MembershipActivity
                NavigationUtil.startActivityWithFlags(StoreReadActivity.this, MembershipActivity.class, null);
            }
        });
        newbieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击新手指南 到界面  NewbieGuideActivity
                NavigationUtil.startActivityWithFlags(StoreReadActivity.this, NewbieGuideActivity.class, null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endPageFromActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageFromActivity(this);
    }

    /**
     * 初始化layout 设置具体显示的界面
     */
    @Override
    public void initLayout() {
        // 设置layout
        setContentView(R.layout.account_store_read);
        // 设置标题
        setCenterTitle("商户必读");

        // 初始化属性
        findViews();
        // This must follow findViews, which assigns the layouts that get the listeners here.
        setListeners();

    }
}
