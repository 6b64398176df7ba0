/*
 * Edits one merchant or bank field, picked by the "type" argument, and sends the change to the
 * user-modify endpoint. The constructor reads all settings from the fragment arguments and then
 * sets up the EditText and the submit button. On click, the input is validated for the types that
 * need it and written into both the app's UserDetailEntity and a UserModifyEntity, and the request
 * is posted. The shared callback then stores the updated detail, reports the result with the
 * title, goes back and refreshes the hosting UserDetailActivity.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.account.controller.CompanyInfoController;
import com.solraDor.module.account.controller.PersonalInfoController;
import com.solraDor.module.account.controller.BankAccountController;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.UpdateFirmPhoneFragment;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * 商户信息修改
 *
 */
public class CompanyInfoEditPresenter {
	private View rootView;
	private UpdateFirmPhoneFragment fragment;
	private String title;
	private String value;
	private String hint;
	/**
	 * Chooses the field to edit: 1 company phone, 2 fax, 3 address, 4 postcode, 5 and 6 company
	 * code, 7 card user, 8 card bank, 9 card number.
	 */
	private int type;
	private int inputType;
	/**
	 * 0 when the argument is missing, and 0 means no length filter is installed.
	 */
	private int maxLength;

	private EditText input;
	private Button submitButton;
	// the details with the edit, stored once the server has taken it
	private UserDetailEntity userDetailEntity;

	/**
	 * Every argument is read here, before any view is touched. getArguments() must be non-null
	 * because it is dereferenced directly. inputType falls back to TYPE_CLASS_TEXT when absent.
	 */
	public CompanyInfoEditPresenter(View rootView, UpdateFirmPhoneFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		this.title = fragment.getArguments().getString("title");
		this.type = fragment.getArguments().getInt("type");
		this.inputType = fragment.getArguments().getInt("inputType", InputType.TYPE_CLASS_TEXT);
		this.maxLength = fragment.getArguments().getInt("inputMaxLength");
		this.value = fragment.getArguments().getString("value");
		this.hint = fragment.getArguments().getString("hint");

		init();
	}

	private void init() {
		bindViews();
	}

	@SuppressLint("InflateParams")
	private void bindViews() {
		input = (EditText) rootView.findViewById(R.id.etFirmPhone);
		input.setInputType(inputType);
		// A positive limit installs ValidateUtil.LengthInputFilter; for example, inputMaxLength 6
		// caps the field at six, while an absent value leaves it unlimited.
		if (maxLength > 0) {
			input.setFilters(new InputFilter[]{new ValidateUtil.LengthInputFilter(maxLength)});
		}
		input.setText(value);
		input.setHint(hint);
		KeyboardUtil.showKeyboardDelayed(input);
		submitButton = (Button) rootView.findViewById(R.id.bt_alter_password);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local value shadows the field of the same name: the field only pre-fills
				// the input, and this one holds what the user submits.
				String value = input.getText().toString();
				UserModifyEntity userModifyEntity = new UserModifyEntity(fragment.getActivity());
				// Fetched at click time and kept in the field so that the callback, which runs
				// later, stores the same object it was given.
				userDetailEntity = fragment.getApp().getUserDetail();
				// For types 5 to 9, a failed check returns before any request is built. A type
				// outside 1 to 9 matches no case, so no field is set, but the request is still
				// sent.
				switch (type) {
					case 1:
						//联系电话
						userDetailEntity.setCompanyPhone(value);
						userModifyEntity.setCompanyPhone(value);
						break;
					case 2:
						//商户传真
						userDetailEntity.setCompanyFax(value);
						userModifyEntity.setCompanyFax(value);
						break;
					case 3:
						//商户地址
						userDetailEntity.setAddress(value);
						userModifyEntity.setAddress(value);
						break;
					case 4:
						//底单邮编
						userDetailEntity.setPostcode(value);
						userModifyEntity.setPostcode(value);
						break;
					case 5:
						//商户身份证号
						if (!PersonalInfoController.validateIdNumber(value, fragment.getActivity()))
							return;

						// Types 5 and 6 both write the company code; they differ only in the check
						// applied, an ID number check for 5 and a company code check for 6.
						userDetailEntity.setCompanyCode(value);
						userModifyEntity.setCompanyCode(value);
						break;
					case 6:
						//营业执照
						if (!CompanyInfoController.checkCompanyCode(value, fragment.getActivity()))
							return;
						userDetailEntity.setCompanyCode(value);
						userModifyEntity.setCompanyCode(value);
						break;
					case 7:
						//银行卡用户名
						if (!BankAccountController.checkCardUserName(value, fragment.getActivity()))
							return;
						userDetailEntity.setCardUser(value);
						userModifyEntity.setCardUser(value);
						break;
					case 8:
						//银行卡银行名
						if (!BankAccountController.checkCardBankName(value, fragment.getActivity()))
							return;
						userDetailEntity.setCardBank(value);
						userModifyEntity.setCardBank(value);
						break;
					case 9:
						//银行卡账号
						if (!BankAccountController.checkCardNo(value, fragment.getActivity()))
							return;
						userDetailEntity.setCardNo(value);
						userModifyEntity.setCardNo(value);
						break;
				}

				// ReqJsonEntity wraps the modify entity with the activity and the request code,
				// and its toString() form is the body that gets posted.
				ReqJsonEntity reqJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10041, userModifyEntity);
				Log.i("requestJsonEntity", "更新商户信息请求:" + reqJsonEntity.toString());
				HttpUtils.post(fragment.getActivity(),
						ApiConstants.USER_MODIFY_URL,
						reqJsonEntity.toString(),
						callback);
			}
		});
	}

	/**
	 * Shared by every click. It relies on userDetailEntity having been set in onClick before the
	 * reply arrives.
	 */
	HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			Log.i("reg", "更新商户信息返回:" + response.toString());
			JSONObject data = response.optJSONObject("result");
			// A missing "result" object counts as 0, so it takes the failure branch instead of
			// throwing.
			int result = data == null ? 0 : data.optInt("result");
			if (result == 1) {
				fragment.getApp().setUserDetail(userDetailEntity);
				ToastUtil.show(fragment, title + "成功!");
				// After going back, the activity is cast to UserDetailActivity, so this presenter
				// works only under that host.
				fragment.goBack();
				((UserDetailActivity) fragment.getActivity()).refreshUserInfo();
			} else {
				ToastUtil.show(fragment, title + "失败!");
			}
		}

		@Override
		public void onFailure(Throwable throwable, String s) {
			super.onFailure(throwable, s);
			Log.i("reg", "更新商户信息返回:" + throwable);
		}
	};
}
