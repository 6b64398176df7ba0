/*
 * First screen of password reset: inflates login_reset_password and hands the root view to
 * ResetPasswordOneController.
 */
package com.solraDor.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.ResetPasswordOneController;

/**
 * 忘记密码
 *
 */

public class ResetPasswordFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.login_reset_password);
    }

    @Override
    public String getTitle() {
        return "忘记密码";
    }

    @Override
    public void initViews() {
        // Unlike the login screen, initViews makes no setTitle call here; the title comes only
        // from getTitle.
        new ResetPasswordOneController(rootView, this);
    }
}
