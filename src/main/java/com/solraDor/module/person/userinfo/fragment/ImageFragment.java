/*
 * Hosts the photo check screen: onCreateView inflates member_pic_check, then initViews sets the
 * title and builds an ImageViewPresenter over rootView, keeping it in a package-visible field.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.ImageViewPresenter;

public class ImageFragment extends BaseImageFragment {

    ImageViewPresenter presenter;

    @Override
    public String getTitle() {
        return "更换照片1";
    }

    @Override
    public void initViews() {
        // setTitle gets the myaccount_information string resource here, which is not the text
        // getTitle returns.
        setTitle(getResources().getString(R.string.myaccount_information));
        presenter = new ImageViewPresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.member_pic_check);
    }
}
