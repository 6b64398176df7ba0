/*
 * Shows the static grade description layout under a centre title and reports page start and end to
 * analytics on resume and pause.
 */
package com.solraDor.module.hall.activity;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.AnalyticsHelper;

/**
 * desc:车况等级说明
 */
public class HallLevelDescActivity extends BaseMultiImgActivity {
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endPageFromActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageFromActivity(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.screen_layout_level_detail);
        setCenterTitle("车况等级说明");
    }
}
