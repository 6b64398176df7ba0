/*
 * Web page screen that UrlActivity adds with the intent's "url" in its arguments. It inflates
 * url_webview, sets its title, and gives this fragment with rootView to a UrlWebController.
 */
package com.solraDor.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.login.controller.UrlWebController;

/**
 * 个人卖车界面
 */
public class UrlActivityFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return !getApp().isLoggedIn()
                ? createView(inflater, R.layout.url_webview)
                : createView(inflater, R.layout.url_webview);
    }

    @Override
    public String getTitle() {
        return "个人卖车页";
    }

    @Override
    public void initViews() {
        // The title is set here and also returned by getTitle, with the same text in both places.
        this.setTitle("个人卖车页");
        new UrlWebController(this, rootView);
    }
}
