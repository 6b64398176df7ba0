/*
 * Shows the top-up result screen titled "充值结果", using the pay_success layout. Once the views
 * exist, a PayResultController is built around this fragment and its root view. The fragment keeps
 * no reference to that controller.
 */
package com.solraDor.module.person.topup.alipay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.topup.alipay.controller.PayResultController;

/**
 * 支付结果fragment
 *
 */

public class PayResultFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "充值结果";
    }

    @Override
    public void initViews() {
        // The controller is created with the fragment and the root view and is not stored, so any
        // view wiring has to happen inside its constructor.
        new PayResultController(PayResultFragment.this, rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.pay_success);
    }
}
