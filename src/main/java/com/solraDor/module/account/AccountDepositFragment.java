/*
 * Shows the deposit-details list. onCreateView records an analytics event and inflates
 * account_income with createView's extra true flag. initViews then sets the title and builds a
 * DepositListController over rootView to fill the list.
 */
package com.solraDor.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.DepositListController;
import com.solraDor.utils.AnalyticsHelper;

/**
 * Description: 显示【押金明细】
 */
public class AccountDepositFragment extends BaseImageFragment {


    @Override
    public String getTitle() {
        return "押金明细";
    }

    @Override
    public void initViews() {
        setTitle("押金明细");
        //初始化需要加载的list View
        new DepositListController(this, rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //记录界面统计事件
        AnalyticsHelper.recordEvent(getActivity(), R.string.pai_deposit, R.string.pai_deposit_des);
        return createView(inflater, R.layout.account_income,true);
    }
}
