/*
 * Drives the final reset screen: it sets the same forgot-password title as the first step, hides
 * the keyboard with the first step's static helper, and wires a button that opens the login
 * screen. That screen is opened through NavigationUtil.startNewTaskActivity, with a resetpass
 * extra in the bundle.
 */
package com.solraDor.module.login.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solraDor.R;
import com.solraDor.module.login.LoginActivity;
import com.solraDor.module.login.ResetPasswordTwoFragment;
import com.solraDor.utils.NavigationUtil;

public class ResetPasswordTwoController {
    private View rootView;
    private ResetPasswordTwoFragment fragment;
    private String title;
    private Button goLoginButton;

    public ResetPasswordTwoController(View rootView, ResetPasswordTwoFragment fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        init();
    }

    private void init() {
        bindViews();
        title = fragment.getResources().getString(R.string.resetpassword_forget_password);
        fragment.setTitle(title);
        setClickListener();
        // The static helper looks up login_service_phone inside this screen's root view, not
        // inside the first step's view.
        ResetPasswordOneController.setupKeyboardHiding(rootView, fragment);
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        goLoginButton = (Button) rootView.findViewById(R.id.forget_go_login);
    }

    public void setClickListener() {
        goLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached only to goLoginButton, so this check always passes
                // here.
                if (view.equals(goLoginButton)) {
                    // The "resetpass" extra tells the login form that the saved login is stale.
                    Bundle bundle = new Bundle();
                    bundle.putString("resetpass", "1");
                    NavigationUtil.startNewTaskActivity(fragment.getActivity(), LoginActivity.class, bundle);
                }
            }
        });
    }
}
