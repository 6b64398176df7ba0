/*
 * Runs LoginFragment's login form: it binds the name and password fields and the register,
 * reset-password and login actions to views under rootView. A login tap validates both fields and
 * calls AccountApi.login. On success, loginSuccessCallback fetches merchant info, and
 * loginBackCallback then leaves the screen through onBackPressed. If the launching intent carries
 * a non-empty "resetpass" extra, stored login info is cleared first. The constructor does all of
 * this, so the fragment must already be attached to its activity.
 */
package com.solraDor.module.login.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.base.RequestCallback;
import com.solraDor.module.login.LoginFragment;
import com.solraDor.module.login.RegisterActivity;
import com.solraDor.module.login.ResetPasswordActivity;
import com.solraDor.module.login.entity.ReqLoginEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginFormController {

	private View rootView;
	private LoginFragment fragment;

	public EditText loginNameEdit, passwordEdit;
	private View registerLinkView;

	public Button loginButton;
	private String resetPass;

	private TextView resetPasswordView;

	private LinearLayout loginLayout;

	private Bundle arguments = new Bundle();

	/**
	 * Holds the same activity as context, captured in the constructor; login casts it to
	 * BaseMultiImgActivity, so the host must be one.
	 */
	private Context activity;

	private Context context;

	/**
	 * 登录回调
	 */
	RequestCallback loginSuccessCallback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject result) {
			AnalyticsHelper.recordEvent(context, R.string.login_success,
					R.string.login_success_des);
			// The fragment may be detached by the time the request returns; if so, the merchant
			// fetch is skipped.
			if (fragment != null && fragment.getActivity() != null) {
				AccountApi.fetchMerchantInfo((BaseMultiImgActivity) fragment.getActivity(),
						loginBackCallback);
			}

		}

		@Override
		public void onError(String message) {
			// A null message shows no toast; any other message is shown as is.
			if (message != null) {
				ToastUtil.show(context, message);
			}
		}

	};

	/**
	 * 登录回调成功後的操作
	 */
	RequestCallback loginBackCallback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject result) {
			AnalyticsHelper.recordEvent(context, R.string.login_success,
					R.string.login_success_des);
			if (fragment != null && fragment.getActivity() != null) {
				// Runs only after the merchant info fetch succeeds, so the login screen closes
				// once both requests are done.
				fragment.getActivity().onBackPressed();
			}

		}

		@Override
		public void onError(String message) {
			if (message != null) {
				ToastUtil.show(context, message);
			}
		}

	};

	public interface LoginFormListener {
		public void onResult(JSONObject result);

		public void onComplete();
	}

	public LoginFormController(View rootView, LoginFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		this.activity =  fragment.getActivity();
		init();
	}

	private void init() {
		this.context = fragment.getActivity();
		// getExtras returns null when the intent has no extras, so this can replace the initial
		// empty Bundle with null; the check below covers that.
		arguments = fragment.getActivity().getIntent().getExtras();
		if (arguments != null) {
			resetPass = arguments.getString("resetpass");
			LogUtil.logDebug("resetpass：" + resetPass);
			// Only a non-empty value clears the stored login; a null or empty "resetpass" leaves
			// it.
			if (!TextUtils.isEmpty(resetPass)) {
				fragment.getApp().clearLoginInfo();
			}
		}
		bindViews();
	}

	private void bindViews() {
		loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
		loginButton = (Button) rootView.findViewById(R.id.bt_login);
		loginNameEdit = (EditText) rootView.findViewById(R.id.loginName);
		passwordEdit = (EditText) rootView.findViewById(R.id.login_password);
		KeyboardUtil.bindHideKeyboardOnTouch(loginLayout,
				fragment.getActivity());

		// The button starts disabled before the text binders below are attached to both fields.
		loginButton.setEnabled(false);
		loginNameEdit.setFocusable(true);
		loginNameEdit.setFocusableInTouchMode(true);

		TextWatcherUtil.ButtonStateBinder.bind(loginNameEdit, loginButton);
		TextWatcherUtil.ButtonStateBinder.bind(passwordEdit, loginButton);

		ResetPasswordOneController.setupKeyboardHiding(rootView, fragment);

		setupRegisterLink();
		setupResetPasswordLink();
		setupLoginButton();
		KeyboardUtil.showKeyboardDelayed(loginNameEdit);
		KeyboardUtil.chainFocusOnEnter(loginNameEdit, passwordEdit);
	}

	/**
	 * 校验密码
	 * 
	 * @return
	 */
	private boolean checkPassword() {
		boolean tag = true;
		// Only an empty password is rejected here; there is no length or character rule at login.
		if (passwordEdit.getText().toString().length() < 1
				|| passwordEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入密码！");
			tag = false;
		}
		return tag;
	}

	/**
	 * 校验用戶名
	 * 
	 * @return
	 */
	private boolean checkLoginName() {
		boolean tag = true;
		if (loginNameEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请您输入用户名！");
			tag = false;
		}
		return tag;
	}

	/**
	 * 注册绑定
	 */
	public void setupRegisterLink() {
		registerLinkView = rootView.findViewById(R.id.login_password_reg_txtview);
		registerLinkView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.recordEvent(fragment.getActivity(),
						R.string.launch_register_button,
						R.string.launch_register_button_des);
				// Passing null sends no extras to the register screen.
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						RegisterActivity.class, null);
			}
		});
	}

	/**
	 * 登录绑定事件
	 */
	public void setupLoginButton() {
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks short-circuit left to right, so an empty name shows only its own
				// toast and the password is not checked.
				if (v.equals(loginButton) && checkLoginName()
						&& checkPassword()) {
					LogUtil.logDebug("loginName:" + loginNameEdit.getText().toString().length());
					ReqLoginEntity entity = new ReqLoginEntity();
					entity.setLoginName(loginNameEdit.getText().toString());
					entity.setPwd(passwordEdit.getText().toString());
					// The entity carries the raw name and password; the result goes to
					// loginSuccessCallback.
					AccountApi.login(entity,(BaseMultiImgActivity) activity, loginSuccessCallback);
				}
				
			}
		});
	}

	/**
	 * 忘记密码绑定事件
	 */
	public void setupResetPasswordLink() {
		resetPasswordView = (TextView) rootView
				.findViewById(R.id.reset_password_txtview);
		resetPasswordView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						ResetPasswordActivity.class, null);
			}
		});
	}
}
