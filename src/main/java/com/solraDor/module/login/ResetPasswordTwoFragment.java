/*
 * Inflates the forget_success layout through the base createView and gives its own title from
 * getTitle. initViews hands rootView and this fragment to a ResetPasswordTwoController, which is
 * created without being kept. It receives no arguments, since showResetSuccess sets none.
 */
package com.solraDor.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.ResetPasswordTwoController;

/**
 * Result screen of the reset flow, added by ResetPasswordActivity.showResetSuccess. onAttach adds
 * nothing beyond super.
 */
public class ResetPasswordTwoFragment extends BaseImageFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.forget_success);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public String getTitle() {
        return "忘记密码结果";
    }

    @Override
    public void initViews() {
        new ResetPasswordTwoController(rootView,this);
    }
}
