/*
 * Shows the company telephone edit screen from the account_edit_telephone layout and attaches a
 * CompanyInfoEditPresenter to it.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.CompanyInfoEditPresenter;

public class UpdateFirmPhoneFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "编辑商户";
    }

    @Override
    public void initViews() {
        // The title comes from the "title" argument, so the fragment must be created with
        // arguments; without them getArguments() returns null and this line throws.
        setTitleWithBack(getArguments().getString("title"));
        new CompanyInfoEditPresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_edit_telephone);
    }
}
