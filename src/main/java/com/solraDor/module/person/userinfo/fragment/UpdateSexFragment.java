/*
 * Shows the gender selection screen: onCreateView inflates account_sel_sex, and initViews sets a
 * title with a back control from myaccount_update_sex and wires a SexPicker to rootView and this
 * fragment.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.SexPicker;

public class UpdateSexFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "编辑性别";
    }

    @Override
    public void initViews() {
        setTitleWithBack(getActivity().getString(R.string.myaccount_update_sex));
        new SexPicker(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_sel_sex);
    }
}
