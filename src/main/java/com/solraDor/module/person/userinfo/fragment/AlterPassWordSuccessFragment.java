/*
 * Shows the result screen after a password change: onCreateView inflates the forget_success
 * layout, and initViews wires it to a SuccessResultPresenter built from rootView and this
 * fragment, with no reference kept afterwards.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.SuccessResultPresenter;

public class AlterPassWordSuccessFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "修改密码结果";
    }

    @Override
    public void initViews() {
        new SuccessResultPresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.forget_success);
    }
}
