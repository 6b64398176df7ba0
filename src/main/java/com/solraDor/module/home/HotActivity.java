/*
 * Hosts the hot-activity list by setting hot_activity as the content view and adding a new
 * HotFragment into its R.id.hot_activity container.
 */
package com.solraDor.module.home;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

/**
 * 热门活动列表
 * 
 */
public class HotActivity extends BaseMultiImgActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.hot_activity);
        getSupportFragmentManager().beginTransaction().add(R.id.hot_activity, new HotFragment(), null).commit();

    }

}
