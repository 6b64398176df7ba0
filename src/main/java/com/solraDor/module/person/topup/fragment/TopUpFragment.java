/*
 * Hosts the top-up screen titled "充值" on the person_recharge_confrim layout. A TopUpController is
 * built once from the root view when the views are set up. On every resume the fragment asks that
 * controller to bind its confirm button again, so the controller must already exist by the first
 * resume.
 */
package com.solraDor.module.person.topup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.topup.controller.TopUpController;

/**
 * 个人中心充值Fragment
 *
 */

public class TopUpFragment extends BaseImageFragment {

    /**
     * Set only in initViews; onResume dereferences it, so initViews has to run before the first
     * resume.
     */
    private TopUpController presenter;

    @Override
    public String getTitle() {
        return "充值";
    }

    @Override
    public void initViews() {
        presenter = new TopUpController(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.person_recharge_confrim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the confirm button is bound again each time
        // the screen returns to the foreground.
        presenter.bindConfirmButton();
    }

}
