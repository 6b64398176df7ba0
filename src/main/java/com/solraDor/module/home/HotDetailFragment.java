/*
 * Shows one hot activity's details: it inflates hot_detail_layout, sets the title, and lets a
 * HotDetailController fill the views from the "hotItem" argument.
 */
package com.solraDor.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.home.controller.HotDetailController;

/**
 * 热门活动详情
 * 
 */
public class HotDetailFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.hot_detail_layout, true);

    }

    @Override
    public void initViews() {
        setTitle("活动详情");
        // The controller is not kept in a field, because it binds the views once inside its
        // constructor.
        new HotDetailController(rootView, this);

    }

    @Override
    public String getTitle() {
        return "热门活动详情";
    }

}
