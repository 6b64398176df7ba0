/*
 * Builds the change-password screen by inflating altre_password_activity and adding an
 * AlterPassWordFragment into the container of the same id. The fragment is tagged "修改密码" so it can
 * be found again through the fragment manager.
 */
package com.solraDor.module.person.userinfo;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.person.userinfo.fragment.AlterPassWordFragment;

/**
 * 个人中心修改密码界面
 *
 */

public class AlterPassWordActivity extends BaseMultiImgActivity {

	private AlterPassWordFragment passwordFragment;

	@Override
	public void initLayout() {
		setContentView(R.layout.altre_password_activity);
		passwordFragment = new AlterPassWordFragment();
		// The container id and the layout name are the same resource name, and the fragment is
		// added, not replaced, into that container.
		getSupportFragmentManager().beginTransaction().add(R.id.altre_password_activity, passwordFragment, "修改密码").commit();
	}

}
