/*
 * Shows the about-software page. onCreateView records an analytics event and inflates
 * about_software_layout through createView. initViews then hands rootView and this fragment to
 * SoftwareUpdateView, which sets the title, the version label and the update button.
 */
package com.solraDor.module.aboutSoftware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.aboutSoftware.controller.SoftwareUpdateView;
import com.solraDor.utils.AnalyticsHelper;

/**
 * Description: 关于软件界面展示
 */
public class AboutSoftwareFragment extends BaseImageFragment {


    @Override
    public String getTitle() {
        return "关于优途";
    }

    @Override
    public void initViews() {
        new SoftwareUpdateView(rootView,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //记录界面统计事件
        AnalyticsHelper.recordEvent(getActivity(), R.string.pai_aboutus, R.string.pai_aboutus_des);
        return createView(inflater, R.layout.about_software_layout);
    }

}
