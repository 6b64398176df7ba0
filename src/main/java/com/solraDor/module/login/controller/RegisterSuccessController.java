/*
 * Shows the final registration screen: a success message built from the stored user's login name,
 * and two exits. "Go member" clears temporary files, opens CompleteInformationActivity with
 * newMode 0 and backs out of the hosting activity. "Go hall" opens MainActivity and backs out the
 * same way. Each exit records an analytics event that uses one string resource for both its name
 * and its description.
 */
package com.solraDor.module.login.controller;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

public class RegisterSuccessController {

	private View rootView;
	private BaseImageFragment fragment;
	private TextView successText;
	private String registerText;
	private Button goMemberButton;
	private TextView goHallView;

	public RegisterSuccessController(View rootView, BaseImageFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		init();
	}

	private void init() {
		bindViews();
		registerText = fragment.getResources().getString(R.string.register_text);
		fragment.setTitle(registerText);

		ResetPasswordOneController.setupKeyboardHiding(rootView, fragment);
	}

	private void bindViews() {
		successText = (TextView) rootView.findViewById(R.id.register_success);
		// getUserDetail must not return null here, or getLoginName throws while the view is being
		// built.
		UserDetailEntity mUserDetailEntity = fragment.getApp()
				.getUserDetail();
		// The register_success1 resource is a format string whose placeholder receives the login
		// name.
		successText.setText(String
				.format(fragment.getResources().getString(R.string.register_success1),
						mUserDetailEntity.getLoginName()));// 登录名获取
		goMemberButton = (Button) rootView.findViewById(R.id.register_go_member);
		goMemberButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.getApp().clearTmpFiles();
				AnalyticsHelper.recordEvent(fragment.getActivity(),
						R.string.register_go_member,
						R.string.register_go_member);
				Bundle arguments = new Bundle();
				arguments.putInt("newMode", 0);
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						CompleteInformationActivity.class, arguments);
				// Runs after the new activity is started, so the hosting activity is backed out
				// once the next screen has been launched.
				fragment.getActivity().onBackPressed();
			}
		});
		goHallView = (TextView) rootView.findViewById(R.id.register_go_hall);
		goHallView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.recordEvent(fragment.getActivity(),
						R.string.register_go_hall, R.string.register_go_hall);
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						MainActivity.class, null);
				fragment.getActivity().onBackPressed();
			}
		});
	}
}
