/*
 * Hosts the area picker by inflating its layout and putting one AreaMainFragment, tagged with its
 * class name, into the area_choice_activity container; a chosen city is sent back as this
 * activity's result.
 */
package com.solraDor.module.main.area;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;

public class AreaChoiceActivity extends BaseMultiImgActivity {
	
	private AreaMainFragment mainFragment;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(10000, null);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.area_choice_activity);
		mainFragment  = new AreaMainFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.area_choice_activity, mainFragment, AreaMainFragment.class.getName()).commit();
	}
	
}
