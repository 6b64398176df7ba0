/*
 * Login screen: inflates login_layout, sets the title, and hands the root view to
 * LoginFormController, which handles the form.
 */
package com.solraDor.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.LoginFormController;

/**
 * 登录首页
 *
 */

public class LoginFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.login_layout);
    }

    @Override
    public String getTitle() {
        return "登录";
    }

    @Override
    public void initViews() {
        setTitle("登录");
        // The controller is not kept in a field; this fragment never calls it again after creating
        // it.
        new LoginFormController(rootView, this);
    }
}
