/*
 * Shows one message's details: it inflates info_detail_layout, sets the title, and hands the
 * fragment and its root view to an InfoDetailController.
 */
package com.solraDor.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.home.controller.InfoDetailController;

/**
 * 消息详情
 * 
 */
public class InfoDetailFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.info_detail_layout, true);
    }

    @Override
    public void initViews() {
        setTitle("消息详情");
        // The returned controller is not stored in a field.
        new InfoDetailController(this, rootView);
    }

    @Override
    public String getTitle() {
        return "消息详情";
    }

}
