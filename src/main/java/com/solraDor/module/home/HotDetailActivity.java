/*
 * Hosts the hot-activity detail page by putting a HotDetailFragment into the hot_detail_activity
 * container, with this activity's intent extras as its arguments.
 */
package com.solraDor.module.home;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

/**
 * 热门活动详情
 * 
 */
public class HotDetailActivity extends BaseMultiImgActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.hot_detail_activity);

        Bundle fragBundle = getIntent().getExtras();
        // With no extras an empty Bundle is passed, so getArguments() is not null.
        // HotDetailController still needs a HotEntity under "hotItem".
        if (fragBundle == null) {
            fragBundle = new Bundle();
        }

        HotDetailFragment hotDetailFrag = new HotDetailFragment();
        hotDetailFrag.setArguments(fragBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.hot_detail_activity, hotDetailFrag, "消息中心").commit();
    }

}
