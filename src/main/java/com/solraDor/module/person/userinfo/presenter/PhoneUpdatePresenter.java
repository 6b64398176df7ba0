/*
 * Changes the contact phone number after SMS verification. The phone field, the kaptcha view and
 * the SMS code field are wired together so that an SMS code of type TYPE_NEW_PHONE can be
 * requested. Submitting validates the phone and then the code, updates the app's UserDetailEntity,
 * and posts a UserModifyEntity carrying the new linkman phone. The reply decides between a success
 * toast with going back and refreshing, or a failure toast.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.entity.VerifyCodeEntity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.UpdatePhoneFragment;
import com.solraDor.ui.custom.AuthCodeView;
import com.solraDor.ui.custom.KaptchaView;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * 联系人电话信息修改
 *
 */
public class PhoneUpdatePresenter {
	private View rootView;
	private UpdatePhoneFragment fragment;

	private EditText phoneInput;
	private AuthCodeView authCodeView;
	private KaptchaView kaptchaView;
	private EditText authCodeInput;
	private Button submitButton;

	public PhoneUpdatePresenter(View rootView, UpdatePhoneFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;

		init();
	}

	private void init() {
		bindViews();
	}

	@SuppressLint("InflateParams")
	private void bindViews() {
		phoneInput = (EditText) rootView.findViewById(R.id.register_phonenumber);

		authCodeView = (AuthCodeView) rootView.findViewById(R.id.register_get_auth_code);
		kaptchaView = (KaptchaView) rootView.findViewById(R.id.kaptchaView);
		authCodeInput = (EditText) rootView.findViewById(R.id.register_auth_code);
		// The kaptcha is tied to the phone and SMS code inputs so the image code gates the SMS
		// request made by authCodeView below.
		kaptchaView.bind(
				rootView,
				R.id.kaptchaEditText,
				phoneInput,
				authCodeInput);

		// AuthCodeView, 带图形验证码
		authCodeView.setup(phoneInput, kaptchaView, VerifyCodeEntity.TYPE_NEW_PHONE);

		submitButton = (Button) rootView.findViewById(R.id.bt_alter_password);

		KeyboardUtil.showKeyboardDelayed(phoneInput);
		KeyboardUtil.chainFocusOnEnter(phoneInput, authCodeInput);

		// 输入有效性监控
		TextWatcherUtil.ButtonStateBinder.bind(phoneInput, submitButton);
		TextWatcherUtil.ButtonStateBinder.bind(authCodeInput, submitButton);

		// 提交按钮
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS code is checked only after the phone passes, so at most one error toast
				// is shown.
				if (validatePhone() && validateAuthCode()) {
					String value = phoneInput.getText().toString();
					UserModifyEntity userModifyEntity = new UserModifyEntity(fragment.getActivity());
					userModifyEntity.setLinkmanPhone(value);

					// The app-held detail takes the new number at click time, before the server
					// has replied.
					UserDetailEntity userDetailEntity = fragment.getApp().getUserDetail();
					userDetailEntity.setLinkmanPhone(value);
					fragment.getApp().setUserDetail(userDetailEntity);

					ReqJsonEntity reqJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10041, userModifyEntity);
					Log.i("requestJsonEntity", "更新商户信息请求:" + reqJsonEntity.toString());
					HttpUtils.post(fragment.getActivity(),
							ApiConstants.USER_MODIFY_URL,
							reqJsonEntity.toString(),
							callback);
				}
			}
		});
	}

	HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			Log.i("reg", "更新商户信息返回:" + response.toString());
			int result = response.optJSONObject("result").optInt("result");
			if (result == 1) {
				ToastUtil.show(fragment, "更新信息成功");
				fragment.goBack();
				((UserDetailActivity) fragment.getActivity()).refreshUserInfo();
			} else {
				ToastUtil.show(fragment, "更新信息失败");
			}
		}

		@Override
		public void onFailure(Throwable throwable, String s) {
			super.onFailure(throwable, s);
			Log.i("reg", "更新商户信息返回:" + throwable);
		}
	};

	// 手机号码有效性验证
	private boolean validatePhone() {
		if (phoneInput.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入手机号！");
		} else {
			if (!ValidateUtil.isMobileNumber(phoneInput.getText().toString())) {
				ToastUtil.show(fragment.getActivity(), "请输入正确的手机号！");
			} else {
				return true;
			}
		}

		return false;
	}

	// 验证码有效性验证
	private boolean validateAuthCode() {
		if (authCodeInput.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(),
					"短信验证码不正确，请重新输入！");
		} else {
			// Once the field is non-empty, the outcome comes from authCodeView.verifyCode, and any
			// message comes from that view.
			return authCodeView.verifyCode(authCodeInput.getText().toString());
		}

		return false;
	}
}
