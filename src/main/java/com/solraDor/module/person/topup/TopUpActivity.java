/*
 * Hosts the top-up screen: initLayout sets the activity layout and adds a new TopUpFragment to the
 * R.id.top_up_activity container under the tag 充值页面.
 */
package com.solraDor.module.person.topup;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.person.topup.fragment.TopUpFragment;

/**
 * 充值界面
 *
 */
public class TopUpActivity extends BaseMultiImgActivity {


    private TopUpFragment topUpFragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.top_up_activity);
        topUpFragment = new TopUpFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.top_up_activity,
                topUpFragment, "充值页面").commit();
    }


}
