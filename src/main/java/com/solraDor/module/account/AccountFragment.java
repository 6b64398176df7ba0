/*
 * Shows the account tab with a layout chosen by login state. initViews builds the info controller,
 * the menu controller and a message bar over rootView. onResume either removes this fragment from
 * the stack when the login state has changed, or refreshes the account info in place.
 */
package com.solraDor.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.AccountInfoController;
import com.solraDor.module.account.controller.AccountMenuController;
import com.solraDor.module.home.controller.MessageBar;

/**
 * Description: 显示【我的】界面
 */
public class AccountFragment extends BaseImageFragment {

    private AccountInfoController accountPresenter;

    @Override
    public String getTitle() {
        return "我的";
    }

    @Override
    public void initViews() {
        accountPresenter = new AccountInfoController(this, rootView);
        new AccountMenuController(this, rootView);
        new MessageBar(this, rootView, 4);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is fixed when the view is created, so a change of login state afterwards is
        // handled in onResume rather than here.
        if (!getApp().isLoggedIn()){
            return createView(inflater, R.layout.account_layout_login);
        }else {
            return createView(inflater, R.layout.account_layout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoginStateChanged(false)) {
            removeFromStack();
        } else {
            // accountPresenter is assigned in initViews, so this path relies on initViews having
            // run before the first resume.
            accountPresenter.refresh();
        }
    }
}
