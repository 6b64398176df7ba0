/*
 * First registration step. onCreateView records the step-one analytics event and inflates
 * register_one through the base createView. initViews then hands rootView and this fragment to a
 * RegisterFormController, which is not kept in a field.
 */
package com.solraDor.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.RegisterFormController;
import com.solraDor.utils.AnalyticsHelper;

/**
 * 注册首页
 *
 */

public class RegisterFragment extends BaseImageFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsHelper.recordEvent(getActivity(), R.string.register_step1, R.string.register_step1_des);
        return createView(inflater, R.layout.register_one);
    }

    @Override
    public String getTitle() {
        return "注册1";
    }

    @Override
    public void initViews() {
        new RegisterFormController(rootView, this);
    }
}
