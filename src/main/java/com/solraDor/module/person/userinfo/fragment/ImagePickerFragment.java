/*
 * Hosts the photo picker screen, built from member_pic_picker and an ImagePickerPresenter. It also
 * holds a reference to another BaseImageFragment that is set and read through its two accessors.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.ImagePickerPresenter;

public class ImagePickerFragment extends BaseImageFragment {

    /**
     * Stays null until setFragment is called; nothing in this class reads it besides the getter.
     */
    private BaseImageFragment fragment;

    public BaseImageFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle() {
        return "更换照片2";
    }

    @Override
    public void initViews() {
        new ImagePickerPresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.member_pic_picker);
    }

}
