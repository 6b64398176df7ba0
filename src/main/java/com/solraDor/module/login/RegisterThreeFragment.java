/*
 * Inflates register_three through the base createView and gives rootView and this fragment to a
 * RegisterSuccessController that is not stored. Unlike steps one and two, it records no analytics
 * event.
 */
package com.solraDor.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.RegisterSuccessController;

/**
 * Last registration step, added by RegisterActivity.showStepThree. The controller drives its view.
 */
public class RegisterThreeFragment extends   BaseImageFragment{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.register_three);
    }

    @Override
    public String getTitle() {
        return "注册3";
    }

    @Override
    public void initViews() {
        new RegisterSuccessController(rootView,this);
    }
}
