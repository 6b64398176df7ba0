package com.solraDor.module.account;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.KeyboardUtil;

public class UserDetailActivity extends BaseMultiImgActivity {
    private UserDetailFragment detailFragment;

    @Override
    public void onBackPressed(){
        // With an empty back stack, the default back handling runs. Otherwise the keyboard is hidden,
        // the top entry is popped, and super is skipped.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if(count ==0){
            super.onBackPressed();
        }else{
            KeyboardUtil.hideKeyboard(this);
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.login_home_framelayout);
        // Arguments stay null without an intent, and the fragment then receives null arguments.
        Bundle arguments = null;
        if (getIntent() != null) {
            arguments = getIntent().getExtras();
        }
        detailFragment = new UserDetailFragment();
        detailFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.login_activity_view, detailFragment, getResources().getString(R.string
                .myaccount_information)).commit();
    }

    /**
     * This calls the fragment's refreshUserInfo(), which refreshes its UserInfoEditor. initLayout
     * must have run first.
     */
    public void refreshUserInfo(){
        detailFragment.refreshUserInfo();
    }
}
