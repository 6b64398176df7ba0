/*
 * Shows the home page: the fragment inflates home_layout and passes itself and its root view to a
 * HomeController, which owns the list, the home request and the message bar.
 */
package com.solraDor.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.home.controller.HomeController;

/**
 * 首页
 * 
 */
public class HomeFragment extends BaseImageFragment {
    private HomeController homeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the home data again on every resume, because homeController is only assigned in
        // initViews, which must have run before this point.
        homeController.loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.home_layout, true);
    }

    @Override
    public void initViews() {
        homeController = new HomeController(this, rootView);

    }

    @Override
    public String getTitle() {
        return "首页";
    }

}
