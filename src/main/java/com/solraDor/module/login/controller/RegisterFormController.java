/*
 * Runs the first registration step: login name, password twice, phone, image captcha and SMS code.
 * Next checks, in order, the login name, the passwords, the phone and the SMS code, and the first
 * failure shows its toast and stops. If all pass and the network is up, the login name, password
 * and phone go into a Bundle handed to RegisterActivity.showStepTwo; nothing is sent to the server
 * from here. It also shows a notice whose tail links to the sell-car web page through LinkSpan.
 */
package com.solraDor.module.login.controller;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.VerifyCodeEntity;
import com.solraDor.module.login.RegisterActivity;
import com.solraDor.ui.custom.AuthCodeView;
import com.solraDor.ui.custom.KaptchaView;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

public class RegisterFormController {

	private View rootView;
	private BaseImageFragment fragment;
	private EditText loginNameEdit, passwordEdit, passwordAgainEdit,
			phoneEdit;
	private AuthCodeView authCodeView;
	private EditText authCodeEdit;
	private TextView nextView;
	private String registerText;
	private SpannableString agreementText = null;

	private TextView registerGoWeb;

	private ScrollView scrollView;

	private KaptchaView kaptchaView;

	public RegisterFormController(View rootView,BaseImageFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		init();
	}

	private void init() {

		// 绑定视图
		bindViews();

		registerText = fragment.getResources().getString(R.string.register_text);
		fragment.setTitle(registerText);
		setupNextButton();

		ResetPasswordOneController.setupKeyboardHiding(rootView, fragment);
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sv);
		registerGoWeb = (TextView) rootView.findViewById(R.id.register_go_web);

		loginNameEdit = (EditText) rootView.findViewById(R.id.register_login_name);
		passwordEdit = (EditText) rootView.findViewById(R.id.register_password);
		passwordAgainEdit = (EditText) rootView
				.findViewById(R.id.register_password_again);
		phoneEdit = (EditText) rootView.findViewById(R.id.register_phonenumber);
		authCodeView = (AuthCodeView) rootView
				.findViewById(R.id.register_get_auth_code);
		kaptchaView = (KaptchaView) rootView.findViewById(R.id.kaptchaView);
		authCodeEdit = (EditText) rootView.findViewById(R.id.register_auth_code);
		nextView = (TextView) rootView.findViewById(R.id.register_next);

		// The offsets below index this 28-character string: the link covers 23 to 28, its last
		// five characters, while the blue color covers 23 to 27, one character fewer. Changing the
		// text means recomputing both ranges.
		agreementText = new SpannableString("优途网二手车APP针对商户，如有卖车意向，请至个人卖车页");
		agreementText.setSpan(new ForegroundColorSpan(fragment.getActivity()
				.getResources().getColor(R.color.blue)), 23, 27,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setSpan(
				new LinkSpan(fragment.getActivity(),
						ApiConstants.webBaseUrl + "/sellcar.htm"), 23, 28,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		registerGoWeb.setText(agreementText);
		// Without LinkMovementMethod the TextView would not route taps to the LinkSpan.
		registerGoWeb.setMovementMethod(LinkMovementMethod.getInstance());

		// 手机号码
		TextWatcherUtil.ButtonStateBinder.bind(phoneEdit, nextView);
		// 图像验证码视图绑定变量
		kaptchaView.bind(rootView, R.id.kaptchaEditText,
				phoneEdit, authCodeEdit);
		// 验证码视图绑定变量
		authCodeView.setup(phoneEdit, kaptchaView,
				VerifyCodeEntity.TYPE_NEW_PHONE);

		KeyboardUtil.bindHideKeyboardOnTouch(scrollView, fragment.getActivity());
		TextWatcherUtil.ButtonStateBinder.bind(loginNameEdit, nextView);
		TextWatcherUtil.ButtonStateBinder.bind(passwordEdit, nextView);
		TextWatcherUtil.ButtonStateBinder.bind(passwordAgainEdit, nextView);
		TextWatcherUtil.ButtonStateBinder.bind(phoneEdit, nextView);
		// 短信验证码
		TextWatcherUtil.ButtonStateBinder.bind(authCodeEdit, nextView);

		KeyboardUtil.showKeyboardDelayed(loginNameEdit);
	}

	private void setupNextButton() {
		// Next starts disabled before any field is typed in.
		nextView.setEnabled(false);
		/**
		 * 下一步,先进行视图校验 如果都不为空,则开始执行对应的校验
		 */
		nextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.equals(nextView) && checkLoginName() && checkPassword()
						&& checkPhone() && checkAuthCode()) {
					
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
	 * 用户名校验
	 * 
	 * @return
	 */
	private boolean checkLoginName() {
		boolean tag = false;
		String loginName = loginNameEdit.getText().toString();
		if (loginName.length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入用户名！");
		} else if (!(loginName.length() >= 6 && loginName.length() <= 20)
				|| !ValidateUtil.isLettersAndDigits(loginName)) {			
			ToastUtil.show(fragment.getActivity(), "6~20位，可使用字母与数字");
		} else {
			tag = true;
		}
		return tag;
	}

	/**
	 * 密码校验
	 * 
	 * @return
	 */
	private boolean checkPassword() {
		boolean tag = false;
		String password = passwordEdit.getText().toString();
		String passwordAgain = passwordAgainEdit.getText().toString();
		// Order matters: emptiness first, then a mismatch, then format. For example, "abc" and
		// "abd" get the mismatch toast, not the length one.
		if (password.length() < 1 || passwordAgain.length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入密码！");
		} else if (password.equals(passwordAgain) == false) {
			ToastUtil.show(fragment.getActivity(), "密码不一致，请重新输入！");
		} else if (!(password.length() >= 6
				&& password.length() <= 20 && ValidateUtil
					.isLettersAndDigits(password))
				|| !(passwordAgain.length() >= 6
						&& passwordAgain.length() <= 20 && ValidateUtil
						.isLettersAndDigits(passwordAgain))) {			
			ToastUtil.show(fragment.getActivity(), "6~20位，可使用字母与数字");
		} else {
			tag = true;
		}
		return tag;
	}

	/**
	 * 手机号校验
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		boolean tag = false;
		if (phoneEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入手机号！");
		} else if (ValidateUtil.isMobileNumber(phoneEdit.getText().toString()) == false) {
			ToastUtil.show(fragment.getActivity(), "请输入正确的手机号！");
		} else {
			tag = true;
		}
		return tag;
	}

	/**
	 * 校验码校验
	 * 
	 * @return
	 */
	private boolean checkAuthCode() {
		boolean tag = false;
		if (authCodeEdit.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入短信验证码！");
		} else {
			// The result comes from authCodeView.verifyCode; a false result shows no toast from
			// this method.
			if (authCodeView.verifyCode(authCodeEdit.getText().toString())) {
				tag = true;
			} else {
				tag = false;
			}
		}
		return tag;
	}

	private void submitRegister() {
		Bundle arguments = new Bundle();
		// These keys are read back by RegisterDetailController.submitRegister from the step-two
		// fragment's arguments.
		arguments.putString("loginName", loginNameEdit.getText().toString());
		arguments.putString("password", passwordEdit.getText().toString());
		arguments.putString("phone", phoneEdit.getText().toString());

		((RegisterActivity) fragment.getActivity()).showStepTwo(arguments);

	}
}
