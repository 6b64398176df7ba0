/*
 * Shows the password change screen: onCreateView inflates the account_change_pw layout through the
 * base class, and initViews then gives the inflated rootView and this fragment to a
 * PasswordResetPresenter, which is not kept in a field.
 */
package com.solraDor.module.person.userinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.person.userinfo.presenter.PasswordResetPresenter;

public class AlterPassWordFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "修改密码";
    }

    @Override
    public void initViews() {
        new PasswordResetPresenter(rootView, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.account_change_pw);
    }
}
