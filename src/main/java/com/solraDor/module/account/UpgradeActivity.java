/*
 * Hosts UpgradeFragment in the login_activity_view container. The launching intent's extras are
 * passed through as its arguments, or null when there is no intent.
 */
package com.solraDor.module.account;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

public class UpgradeActivity extends BaseMultiImgActivity {
    UpgradeFragment upgradeFragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.login_home_framelayout);
        upgradeFragment = new UpgradeFragment();
        Bundle bundle = getIntent() != null?getIntent().getExtras():null;
        upgradeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.login_activity_view, upgradeFragment, "车享拍会员").commit();
    }

}
