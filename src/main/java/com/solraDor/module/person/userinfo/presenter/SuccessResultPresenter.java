/*
 * Fills in a success screen chosen by the "type" argument: 1 for changing the contact phone, 2 for
 * changing the login password. It sets the screen title and the success text to match. The single
 * button finishes the hosting activity.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.person.userinfo.fragment.AlterPassWordSuccessFragment;

/**
 * 修改成功Presenter
 *
 */

public class SuccessResultPresenter {
	
	private AlterPassWordSuccessFragment fragment;
	
	private View rootView;
	
	private Button goLoginButton;
	
	private TextView titleView;
	

	public  SuccessResultPresenter(View rootView,AlterPassWordSuccessFragment fragment){
		this.rootView=rootView;
		this.fragment=fragment;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		String title = null;
		String successHint=null;
		int type=fragment.getArguments().getInt("type");
		// Any type other than 1 or 2 leaves both title and successHint null, and they are passed
		// on as null.
		switch (type) {
		case 1: // 修改手机号
			title="编辑联系手机";
			successHint="修改联系手机号码成功！";
			break;
		case 2:
			title="修改登录密码";
			successHint="修改登录密码成功！";
			break;
		}
		fragment.setTitle(title);
		
		titleView=(TextView)rootView.findViewById(R.id.tvSuccessTitle);
		titleView.setText(successHint);
		goLoginButton =(Button) rootView.findViewById(R.id.forget_go_login);
		goLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the activity, not just popping the fragment, closes the whole flow at
				// once.
				fragment.getActivity().finish();
			}
		});
	}

	
}
