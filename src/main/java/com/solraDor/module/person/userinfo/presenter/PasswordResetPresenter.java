/*
 * Drives the change-password form with three fields: old password, new password and repeat. Each
 * field is tied to the submit button's enabled state, and focus moves from one field to the next
 * on Enter. On click, the old and new passwords are validated, and with a network present a
 * ResetPassword request goes to AccountApi. A reply with result 1 saves the old-password field
 * locally, shows a success toast and finishes the activity. Any other reply shows the server's
 * errMsg.
 */
package com.solraDor.module.person.userinfo.presenter;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.RequestCallback;
import com.solraDor.module.person.userinfo.entity.ResetPassword;
import com.solraDor.module.person.userinfo.fragment.AlterPassWordFragment;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.NetworkUtil;
import com.solraDor.utils.PrefsUtil;
import com.solraDor.utils.TextWatcherUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * 个人中心修改密码界面
 *
 */

public class PasswordResetPresenter {

	private View rootView;
	private AlterPassWordFragment fragment;
	private EditText rawPassword;
	private EditText newPassword;
	private EditText repeatPassword;
	private Button submitButton;
	/**
	 * Read from the app when the views are built; every request carries it.
	 */
	private long userId;
	private String title;
	private String errMsg;

	public PasswordResetPresenter(View rootView, AlterPassWordFragment fragment) {
		this.rootView = rootView;
		this.fragment = fragment;
		initViews();
	}

	RequestCallback callback = new RequestCallback() {

		@Override
		public void onSuccess(JSONObject content) {
			PasswordResetPresenter.this.onSuccess(content);
		}

		@Override
		public void onError(String errContent) {
			Log.i("resetpassword", "resetContent" + errContent);
		}
	};

	private void onSuccess(JSONObject content) {

		// A null reply does nothing at all, with no toast and no finish.
		if(content!=null){
			int result = content.optInt("result");
			errMsg=content.optString("errMsg");
			Log.i("resetpassword", "result===" + result);
			if(result==1){
				// 修改成功则把原密码保存到本地数据
				PrefsUtil.putString(fragment.getActivity(), "chengxiangpai_preferences_name", "oldpwd", rawPassword.getText().toString());
				Log.i("resetpassword", "resetpassword保存修改密码");
				ToastUtil.show(fragment.getActivity(),"修改密码成功");
				fragment.getActivity().finish();
			}else{
				ToastUtil.show(fragment.getActivity(),errMsg);
			}
		}

	}

	private void initViews() {
		// The user id is read once here, not at submit time.
		userId = fragment.getApp().getLoginUserId();
		rawPassword = (EditText) rootView.findViewById(R.id.et_raw_password);
		newPassword = (EditText) rootView.findViewById(R.id.et_new_password);
		repeatPassword = (EditText) rootView.findViewById(R.id.et_repetition_new_password);
		submitButton =  (Button)rootView.findViewById(R.id.bt_alter_password);
		title = fragment.getResources().getString(R.string.updatepassword_title_text);
		fragment.setTitle(title);

		// 文本框和按钮
		TextWatcherUtil.ButtonStateBinder.bind(rawPassword, submitButton);
		TextWatcherUtil.ButtonStateBinder.bind(newPassword, submitButton);
		TextWatcherUtil.ButtonStateBinder.bind(repeatPassword, submitButton);

		// 软件盘自动弹出
		KeyboardUtil.showKeyboardDelayed(rawPassword);
		KeyboardUtil.chainFocusOnEnter(rawPassword, newPassword);
		KeyboardUtil.chainFocusOnEnter(newPassword, repeatPassword);
		bindSubmitClick();
	}

	private boolean validateOldPassword() {
		if (rawPassword.getText().toString().length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请您输入原密码！");
			return false;
		}
		return true;
	}

	/**
	 * The rules are checked in this order: both fields non-empty, then equal, then 6 to 20 letters
	 * or digits. For example, "abc123" against "abc124" gives the mismatch toast, and "abc12"
	 * typed twice fails the length check. Only one toast is shown per attempt.
	 */
	private boolean validateNewPassword() {
		String newPwd=newPassword.getText().toString();
		String newPwdRepeat=repeatPassword.getText().toString();
		if (newPwd.length() < 1|| newPwdRepeat.length() < 1) {
			ToastUtil.show(fragment.getActivity(), "请输入新密码！");
		}else{
			if(!newPwd.equals(newPwdRepeat)){
				ToastUtil.show(fragment.getActivity(), "新密码不一致，请重新输入！");
			}else if ((newPwd.length() < 6 || newPwd.length() > 20 || !ValidateUtil.isLettersAndDigits(newPwd))||
					(newPwdRepeat.length() < 6 || newPwdRepeat.length() > 20 || !ValidateUtil.isLettersAndDigits(newPwdRepeat)) ) {
				ToastUtil.show(fragment.getActivity(), "6~20位，可使用字母与数字");
			} else {
				return true;
			}
		}
		return false;
	}

	private void submitReset() {

		if(NetworkUtil.isNetworkAvailable(fragment.getActivity())){
			// The argument order is a constant 1, the user id, the new password, and then the old
			// password.
			ResetPassword resetPassword = new ResetPassword(1,userId,
					newPassword.getText().toString(),rawPassword.getText().toString());
			AccountApi.changePassword(resetPassword, fragment.getBaseActivity(), callback);
		}
	}

	public void bindSubmitClick() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(submitButton)) {
					// The && stops at the old-password check, so an empty old password never
					// triggers the new-password toasts.
					if (validateOldPassword()&&validateNewPassword()) {
						if(NetworkUtil
								.isNetworkAvailable(fragment.getActivity())){
								submitReset();
						}else{
							ToastUtil.show(fragment.getActivity(),"您的网络未连接");
						}
					}
				}
			}
		});
	}

}
