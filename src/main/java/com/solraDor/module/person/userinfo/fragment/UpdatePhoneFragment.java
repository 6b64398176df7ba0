/*
 * Shows the contact mobile edit screen: onCreateView inflates account_edit_phone, and initViews
 * sets a title with a back control from the myaccount_update_phone string and attaches a
 * PhoneUpdatePresenter.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.PhoneUpdatePresenter;

public class UpdatePhoneFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "编辑联系手机";
    }

    @Override
    public void initViews() {
        // getActivity() has to be non-null here, which holds once the fragment is attached.
        setTitleWithBack(getActivity().getString(R.string.myaccount_update_phone));
        new PhoneUpdatePresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_edit_phone);
    }
}
