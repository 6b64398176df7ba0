/*
 * Shows the membership upgrade screen. onCreateView inflates the member_recharge layout through
 * createView. initViews then sets the title from a string resource and passes the fragment and its
 * rootView to a new MembershipUpgrade.
 */
package com.solraDor.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.controller.MembershipUpgrade;

public class UpgradeFragment extends BaseImageFragment {

    @Override
    public String getTitle() {
        return "升级会员";
    }

    @Override
    public void initViews() {
     setTitle(getResources().getString(R.string.myaccount_upgrade_title_text));
     new MembershipUpgrade(this, rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, R.layout.member_recharge);
    }

}
