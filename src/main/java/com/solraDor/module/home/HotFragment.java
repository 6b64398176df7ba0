/*
 * Shows the paged hot-activity list: it inflates info_layout and creates a HotController, which
 * loads pages and fills the list.
 */
package com.solraDor.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.home.controller.HotController;

/**
 * 热门活动列表
 * 
 */
public class HotFragment extends BaseImageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses info_layout, because HotController looks up infoPtrLayout and infoListView in it.
        return createView(inflater, R.layout.info_layout, true);
    }

    @Override
    public void initViews() {
        setTitle("热门活动");
        new HotController(rootView, this);
    }

    @Override
    public String getTitle() {
        return "热门活动";
    }

}
