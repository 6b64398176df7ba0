/*
 * Records an analytics event, then places a HallDetailFragment in the layout container, passing
 * the launching intent's extras as its arguments.
 */
package com.solraDor.module.hall.activity;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.hall.fragment.HallDetailFragment;
import com.solraDor.utils.AnalyticsHelper;

/**
 * @desc : 车辆详情容器
 */
public class HallDetailActivity extends BaseMultiImgActivity {
    @Override
    public void initLayout() {
        setContentView(R.layout.info_detail_activity);
        AnalyticsHelper.recordEvent(this, R.string.details, R.string.details_des);
        Bundle bundle = getIntent().getExtras();

        // Without extras an empty Bundle is supplied, so the fragment always receives non-null
        // arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // creating fragment object
        HallDetailFragment fragment = new HallDetailFragment();
        // setting arguments to the fragment
        fragment.setArguments(bundle);
        // add fragment
        addFragment(R.id.info_detail_activity, fragment, "车源详情");
    }
}
