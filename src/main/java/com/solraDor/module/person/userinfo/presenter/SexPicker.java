/*
 * Runs the sex-selection screen of a fragment. It reads the current sex from the app's cached user
 * detail, marks the matching option, lets the user switch between male and female, and on submit
 * saves the choice locally and on the server. The shared state is the sex field: the two option
 * handlers write it and repaint both icons, and the submit handler reads it. Submit updates the
 * cached UserDetailEntity first, then posts request code 10041 carrying only sex, then leaves the
 * fragment and asks the host activity to refresh. updateCallback handles the reply by logging it
 * and showing a toast, and it does not touch the cached detail.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.UpdateSexFragment;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;

import org.json.JSONObject;

public class SexPicker {
	private UserDetailEntity userDetail;
	private View rootView;
	private int sex;
	private LinearLayout maleLayout, femaleLayout;
	private ImageView maleIcon, femaleIcon;
	private Button submitButton;
	private UpdateSexFragment fragment;
	/**
	 * Success means result.result equals 1. The cache was changed before the post, and this
	 * callback does not undo that change on failure.
	 */
	HttpUtils.HttpCallback updateCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int code, JSONObject response) {
			LogUtil.logDebug("更新商户信息返回:" + response.toString());
			JSONObject body = response.optJSONObject("result");
			if (body.optInt("result") == 1) {
				ToastUtil.show(fragment, "更新信息成功");
			} else {
				ToastUtil.show(fragment, "更新信息失败");
			}
		}

		@Override
		public void onFailure(Throwable t, String message) {
			super.onFailure(t, message);
			LogUtil.logDebug("更新商户信息返回:" + t);
		}
	};

	public SexPicker(View rootView, UpdateSexFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;

		// The fragment's app must already hold a user detail, because views are bound and icons
		// painted straight away.
		this.userDetail = fragment.getApp().getUserDetail();
		this.sex = userDetail.getSex();
		init();
	}

	private void init() {
		bindViews();
		// Must run after bindViews, since updateSexIcons uses the ImageView fields that bindViews
		// assigns.
		updateSexIcons();
	}

	@SuppressLint("InflateParams")
	private void bindViews() {
		maleLayout = (LinearLayout) rootView.findViewById(R.id.laySexMale);
		femaleLayout = (LinearLayout) rootView.findViewById(R.id.laySexFemale);
		maleIcon = (ImageView) rootView.findViewById(R.id.ivSexMale);
		femaleIcon = (ImageView) rootView.findViewById(R.id.ivSexFemale);

		submitButton = (Button) rootView
				.findViewById(R.id.bt_alter_password);

		// 1 = male
		maleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maleIcon.setImageResource(R.drawable.account_icon_choice_sel);
				femaleIcon.setImageResource(R.drawable.account_icon_choice_nor);
				sex = UserDetailEntity.SEX_MALE;
			}
		});

		// 2 = female
		femaleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maleIcon.setImageResource(R.drawable.account_icon_choice_nor);
				femaleIcon.setImageResource(R.drawable.account_icon_choice_sel);
				sex = UserDetailEntity.SEX_FEMALE;
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the new sex in the cached detail and writes it back, so the cache holds
				// the new value before the refresh below runs.
				UserDetailEntity userDetail = fragment.getApp().getUserDetail();
				userDetail.setSex(sex);
				fragment.getApp().setUserDetail(userDetail);
				UserModifyEntity reqEntity = new UserModifyEntity(
						fragment.getActivity());
				reqEntity.setSex(sex);
				ReqJsonEntity json = new ReqJsonEntity(fragment.getActivity(),
						10041, reqEntity);
				LogUtil.logDebug("更新商户信息请求:" + json.toString());
				HttpUtils.post(fragment.getActivity(), ApiConstants.USER_MODIFY_URL,
						json.toString(), updateCallback);
				fragment.goBack();
				((UserDetailActivity) fragment.getActivity()).refreshUserInfo();
			}
		});
	}

	private void updateSexIcons() {
		if (sex == UserDetailEntity.SEX_MALE) {
			maleIcon.setImageResource(R.drawable.account_icon_choice_sel);
			femaleIcon.setImageResource(R.drawable.account_icon_choice_nor);
		} else if (sex == UserDetailEntity.SEX_FEMALE) {
			maleIcon.setImageResource(R.drawable.account_icon_choice_nor);
			femaleIcon.setImageResource(R.drawable.account_icon_choice_sel);
		} else {
			// Any other value, such as a sex that was never set, shows both options as unselected.
			maleIcon.setImageResource(R.drawable.account_icon_choice_nor);
			femaleIcon.setImageResource(R.drawable.account_icon_choice_nor);
		}
	}

}
