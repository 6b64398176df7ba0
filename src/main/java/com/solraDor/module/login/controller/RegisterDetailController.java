/*
 * Runs the second registration step in RegisterTwoFragment: merchant name, contact name, city and
 * account type (firm or personal). Submit validates the three text fields in order. It then builds
 * a ReqRegEntity from this step plus the login name, password and phone that step one left in the
 * fragment arguments, and posts it to the register URL. A server result of 1 starts an automatic
 * login with the same credentials, then a merchant info fetch. Only after both succeed does
 * RegisterActivity.showStepThree run.
 */
package com.solraDor.module.login.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.base.RequestCallback;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.login.RegisterActivity;
import com.solraDor.module.login.RegisterTwoFragment;
import com.solraDor.module.login.entity.ReqLoginEntity;
import com.solraDor.module.login.entity.ReqRegEntity;
import com.solraDor.module.login.entity.UserEntity;
import com.solraDor.module.main.area.AreaChoiceActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.SelectorUtils;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

public class RegisterDetailController {

	private View rootView;
	private RegisterTwoFragment fragment;

	private Button personageButton;
	private Button firmButton;
	/** 用戶名 */
	private EditText userNameEdit;
	/** 联系人 */
	private EditText contactNameEdit;
	/** 省市展示city文本 */
	private TextView cityView;

	/** 提交 */
	private TextView submitView;
	private String registerText;
	private ScrollView scrollView;
	/** 注册类型 */
	private int belongType;
	private LinearLayout addressLayout;

	public RegisterDetailController(View rootView, RegisterTwoFragment registerTwoFragment) {
		this.rootView = rootView;
		this.fragment = registerTwoFragment;
		init();
	}

	private void init() {
		bindViews();
		// The title comes from the register_text resource, the same one the other registration
		// steps use.
		registerText = fragment.getResources().getString(R.string.register_text);
		fragment.setTitle(registerText);
		setupSubmit();
		setupAddressClick();

		ResetPasswordOneController.setupKeyboardHiding(rootView, fragment);
		initBelongSelector();
	}

	private void bindViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sv);
		personageButton = (Button) rootView.findViewById(R.id.register_personage);
		firmButton = (Button) rootView.findViewById(R.id.register_firm);
		userNameEdit = (EditText) rootView.findViewById(R.id.register_user_name);
		contactNameEdit = (EditText) rootView
				.findViewById(R.id.register_contact_name);
		cityView = (TextView) rootView.findViewById(R.id.register_city);
		submitView = (TextView) rootView.findViewById(R.id.register_submit);
		addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_register_address);
		
		KeyboardUtil.bindHideKeyboardOnTouch(scrollView, fragment.getActivity());
		TextWatcherUtil.ButtonStateBinder.bind(userNameEdit, submitView);
		TextWatcherUtil.ButtonStateBinder.bind(contactNameEdit, submitView);
		KeyboardUtil.showKeyboardDelayed(userNameEdit);
		KeyboardUtil.chainFocusOnEnter(userNameEdit, contactNameEdit);
	}

	/**
	 * 提交用戶信息
	 */
	private void setupSubmit() {
		submitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks short-circuit in this order, so only the first failing field shows a
				// toast.
				if (v.equals(submitView) && checkUserName() && checkContactName()
						&& checkCity()) {
					
					if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
						submitRegister();
					} else {
						ToastUtil.show(fragment.getActivity(), "您的网络未连接");
					}
				}
			}
		});
	}

	/**
	 * 校验用户名
	 * 
	 * @return
	 */
	private boolean checkUserName() {
		boolean tag = false;
		// The merchant name must be 1 to 40 characters and pass ValidateUtil.isValidText. A
		// 41-character name gets the second toast.
		if (userNameEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "商户名称不可为空");
		} else if (userNameEdit.getText().toString().length() < 1
				|| userNameEdit.getText().toString().length() > 40
				|| ValidateUtil.isValidText(userNameEdit.getText().toString()) == false) {
			ToastUtil.show(fragment.getActivity(), "请输入正确的商户名称");
		} else {
			tag = true;
		}
		return tag;
	}

	/**
	 * 校验联系人
	 * 
	 * @return
	 */
	private boolean checkContactName() {
		boolean tag = false;
		// The contact name must be 1 to 10 characters and pass ValidateUtil.isValidContactName;
		// for example, an 11-character name gets the "real name" toast.
		if (contactNameEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "联系人不可为空");
		} else if (contactNameEdit.getText().toString().length() < 1
				|| contactNameEdit.getText().toString().length() > 10
				|| ValidateUtil.isValidContactName(contactNameEdit.getText().toString()) == false) {
			ToastUtil.show(fragment.getActivity(), "请输入您的真实姓名");
		} else {
			tag = true;
		}
		return tag;
	}

	/**
	 * 校验城市(针对城市)
	 * 
	 * @return
	 */
	private boolean checkCity() {
		// Only checks that the city label is non-empty; the city id and name sent come from
		// RegisterActivity, not from this text.
		boolean tag = true;
		if (cityView.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入所在地！");
			tag = false;
		}
		return tag;
	}

	private void submitRegister() {
		// Disabled to block repeat taps while the request runs; both HTTP callbacks enable it
		// again.
		submitView.setEnabled(false);
		// 获取之前参数存入的第一步视图的字段参数
		Bundle arguments = fragment.getArguments();
		ReqRegEntity entity = new ReqRegEntity();
		// These keys must match the ones RegisterFormController.submitRegister puts in the bundle
		// it passes to showStepTwo, and getArguments must not be null.
		entity.setLoginName((String) arguments.get("loginName"));
		entity.setPassword((String) arguments.get("password"));
		entity.setPhone((String) arguments.get("phone"));
		// belongType holds the last choice from initBelongSelector, or the firm default if no
		// button was tapped.
		entity.setBelong(belongType);
		entity.setUserName(userNameEdit.getText().toString());
		entity.setContactName(contactNameEdit.getText().toString());
		entity.setCityId(RegisterActivity.getCityId(fragment.getActivity()));
		entity.setCityName(RegisterActivity.getCityName(fragment.getActivity()));

		Log.i("reg1",
				"firmAndPersonagefirmAndPersonage"
						+ belongType);

		if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			ReqJsonEntity requestJsonEntity = new ReqJsonEntity(fragment.getActivity(),
					10010, entity);
			HttpUtils.post(fragment.getActivity(), ApiConstants.REGISTER_URL,
					requestJsonEntity.toString(), requestCallback);
		}
	}

	/**
	 * Http请求的监听器
	 */
	HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			Log.i("reg", "reg请求成功:" + response.toString());
			submitView.setEnabled(true);
			// Only a nested "result" object is handled; a response without it just re-enables
			// submit.
			JSONObject jsonObject = response.optJSONObject("result");
			if (jsonObject != null) {
				handleRegisterResult(jsonObject);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			Log.i("reg", "regcontent:" + error);
			submitView.setEnabled(true);

		}
	};

	private void handleRegisterResult(JSONObject result) {
		if (result == null) {
			return;
		} else {
			// A missing "result" field reads as 0 and takes the error branch, which shows errMsg.
			int regResult = result.optInt("result");
			String errMsg = result.optString("errMsg");
			Log.i("reg", "reg=========:" + regResult);
			if (regResult == 1) {// 注册成功
				Bundle arguments = fragment.getArguments();
				ReqLoginEntity entity = new ReqLoginEntity();
				entity.setLoginName(arguments.getString("loginName"));
				entity.setPwd(arguments.getString("password"));
				// Logs in with the step-one credentials so the new account is signed in;
				// loginCallback then fetches merchant info.
				AccountApi.login(entity,(BaseMultiImgActivity) fragment.getActivity(), loginCallback);
			} else {
				ToastUtil.show(fragment.getActivity(), errMsg);
			}
		}
	}

	/**
	 * 登录回调
	 */
	RequestCallback loginCallback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject result) {
			// The merchant info fetch must succeed before registerCallback shows step three.
			AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(), registerCallback);
		}

		@Override
		public void onError(String message) {

		}

	};

	/**
	 * 注册回调
	 */
	RequestCallback registerCallback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject result) {
			// The success toast and the step-three switch happen only at the end of register,
			// login and merchant fetch.
			AnalyticsHelper.recordEvent(fragment.getActivity(),
					R.string.register_success, R.string.register_success_des);
			ToastUtil.show(fragment.getActivity(), "注册成功");
			((RegisterActivity) fragment.getActivity()).showStepThree();
		}

		@Override
		public void onError(String message) {

		}

	};

	/**
	 * 账号类型选择器
	 */
	private void initBelongSelector() {
		// Index 0 (firm) maps to BELONG_FIRM and any other index to BELONG_PERSONAGE. This default
		// matches index 0.
		belongType = UserEntity.BELONG_FIRM;
		SelectorUtils.bindSelector(fragment.getActivity(),
				new SelectorUtils.SelectorListener() {
					@Override
					public void onSelected(int selectButton) {
						switch (selectButton) {
						case 0:
							belongType = UserEntity.BELONG_FIRM;
							break;
						default:
							belongType = UserEntity.BELONG_PERSONAGE;
							break;
						}
					}
				}, firmButton, personageButton);
	}

	/**
	 * 绑定城市选择事件,进入城市选择界面
	 */
	private void setupAddressClick() {

		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(addressLayout)) {
					// Opens the area picker for a result, using request code 10.
					NavigationUtil.startActivityForResultWithAnim(fragment.getActivity(),
							AreaChoiceActivity.class, null,
							10);
				}
			}
		});
	}
}
