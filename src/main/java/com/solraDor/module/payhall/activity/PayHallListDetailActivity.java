/*
 * Hosts a detail fragment: the activity's intent extras, or an empty Bundle when there are none,
 * become the fragment's arguments, and the fragment is added into the info_detail_activity
 * container.
 */
package com.solraDor.module.payhall.activity;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.payhall.fragment.PayHallListDetailFragment;

/**
 * 车辆详情
 */
public class PayHallListDetailActivity extends BaseMultiImgActivity {

	@Override
	public void initLayout() {
		setContentView(R.layout.info_detail_activity);

		Bundle args = getIntent().getExtras();
		if (args == null) {
			args = new Bundle();
		}

		PayHallListDetailFragment fragment = new PayHallListDetailFragment();
		fragment.setArguments(args);
		addFragment(R.id.info_detail_activity, fragment, "\u8f66\u6e90\u8be6\u60c5");
	}

}
