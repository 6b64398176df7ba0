/*
 * Hosts the message detail page by adding an InfoDetailFragment to the info_detail_activity
 * container, with this activity's intent extras as its arguments.
 */
package com.solraDor.module.home;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

/**
 * 消息详情
 * 
 */
public class InfoDetailActivity extends BaseMultiImgActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.info_detail_activity);

        Bundle fragBundle = getIntent().getExtras();
        // An empty Bundle is used when no extras were sent, so the fragment's arguments are never
        // null.
        if (fragBundle == null) {
            fragBundle = new Bundle();
        }

        InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
        infoDetailFragment.setArguments(fragBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.info_detail_activity, infoDetailFragment, "消息详情").commit();

    }

}
