/*
 * Builds the image-viewing screen by reusing the altre_password_activity layout and its container.
 * It passes the launching intent's extras on as the ImageFragment's arguments, using an empty
 * Bundle when there are none.
 */
package com.solraDor.module.person.userinfo;

import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.person.userinfo.fragment.ImageFragment;

public class ImageActivity extends BaseMultiImgActivity {

	private ImageFragment imageFragment;

	@Override
	public void initLayout() {
		setContentView(R.layout.altre_password_activity);
		Bundle bundle = getIntent().getExtras();
		// Without this, the fragment's arguments would be null. With an empty Bundle,
		// ImageViewPresenter reads type through getInt("type", 0) and gets 0, and its hint comes
		// back null.
		if (bundle == null) {
			bundle = new Bundle();
		}
		imageFragment = new ImageFragment();
		imageFragment.setArguments(bundle);
		// The fragment tag comes from the myaccount_information string resource and not from a
		// literal.
		getSupportFragmentManager().beginTransaction().add(R.id.altre_password_activity, imageFragment, getResources().getString(R.string.myaccount_information)).commit();
	}

}
