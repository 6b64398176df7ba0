/*
 * Shows the payment page. onCreateView inflates payment_method. initViews then sets a title with a
 * back button, taken from the upgrade title string, and builds an AlipayPayment over rootView for
 * the page's payment handling.
 */
package com.solraDor.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.AlipayPayment;

/**
 * Description: 【支付】界面
 */
public class PaymentFragment extends BaseImageFragment {


    @Override
    public String getTitle() {
        return "支付";
    }

    @Override
    public void initViews() {
        setTitleWithBack(getResources().getString(R.string.myaccount_upgrade_title_text));
        new AlipayPayment(this, rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.payment_method);
    }
}
