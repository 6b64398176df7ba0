/*
 * Second registration step, shown by RegisterActivity.showStepTwo with the bundle passed there as
 * its arguments. It records the step-two analytics event, inflates register_two and hands rootView
 * and this fragment to a RegisterDetailController. The onAttach and onResume overrides only call
 * super, so they add no behavior.
 */
package com.solraDor.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.RegisterDetailController;
import com.solraDor.utils.AnalyticsHelper;

/**
 * 注册2
 *
 */

public class RegisterTwoFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsHelper.recordEvent(getActivity(), R.string.register_step2, R.string.register_step2_des);
        return createView(inflater, R.layout.register_two);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public String getTitle() {
        return "注册2";
    }

    @Override
    public void initViews() {
        new RegisterDetailController(rootView,this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
