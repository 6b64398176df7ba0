/*
 * Fills and wires a user details screen from the app's cached user detail. It sets click handlers
 * for the password, sex, contact phone and image rows, configures editable rows that open an edit
 * fragment, and writes the stored values into the text views, choosing the personal or company
 * rows by tenant type. Changing sex updates the cached detail, posts code 10041 and asks the
 * hosting UserDetailActivity to refresh. refresh reloads the cached detail and rewrites the texts
 * without rebinding listeners. setupFields runs before fillFields, and both need the view and user
 * detail set by the constructor.
 */
package com.solraDor.module.account.controller;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.UserDetailActivity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.person.userinfo.AlterPassWordActivity;
import com.solraDor.module.person.userinfo.entity.UserModifyEntity;
import com.solraDor.module.person.userinfo.fragment.UpdateFirmPhoneFragment;
import com.solraDor.module.person.userinfo.fragment.UpdatePhoneFragment;
import com.solraDor.ui.custom.SexPopupWindow;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.config.ApiConstants;

import org.json.JSONObject;

/**
 * 当前用户信息
 */
public class UserInfoEditor {

	// 性别选择
	private SexPopupWindow sexPopup;
	private View rootView;
	/**
	 * A reference taken from the app and replaced in refresh. setupEditRow reads its level and
	 * completion state only while rows are being set up.
	 */
	private UserDetailEntity userDetail;
	private FragmentActivity activity;
	private LinearLayout passwordLayout;
	private LinearLayout sexLayout;
	private LinearLayout phoneLayout;
	private LinearLayout imagesLayout;
	private BaseImageFragment fragment;

	/**
	 * With a null view the constructor returns early and every field stays null.
	 */
	public UserInfoEditor(BaseImageFragment fragment, View view) {
		if (view == null)
			return;
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.rootView = view;
		userDetail = fragment.getApp().getUserDetail();
		init();
	}

	/**
	 * Only shows a toast. updateSex has already changed the cached detail before posting, and no
	 * branch here restores it, so after a failed update the cache still holds the new sex.
	 */
	HttpUtils.HttpCallback updateCallback = new HttpUtils.HttpCallback() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			LogUtil.logDebug("更新商户信息返回:" + response.toString());
			JSONObject jsonObject = response.optJSONObject("result");
			// The nested "result" must equal 1 for success. With optInt, a missing value reads as
			// 0 and counts as failure, as does a reply without the "result" object.
			int result = jsonObject == null ? 0 : jsonObject.optInt("result");
			if (result == 1) {
				ToastUtil.show(fragment, "更新信息成功");
			} else {
				ToastUtil.show(fragment, "更新信息失败");
			}
		};

		// Logs the error after the base handling; no toast is shown in this branch.
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.logDebug("更新商户信息返回:" + error);
		};
	};

	// 更新性别
	private void updateSex(int sex) {
		// The new sex is written into the cached detail and stored back before the post.
		// refreshUserInfo is called right after posting rather than on the reply, so the screen
		// shows the new value at once. The cast requires the fragment to be hosted by
		// UserDetailActivity.
		UserDetailEntity userDetail = fragment.getApp().getUserDetail();
		userDetail.setSex(sex);
		fragment.getApp().setUserDetail(userDetail);
		UserModifyEntity userModifyEntity = new UserModifyEntity(
				fragment.getActivity());
		// Only sex is set on the modify entity.
		userModifyEntity.setSex(sex);
		ReqJsonEntity requestJsonEntity = new ReqJsonEntity(
				fragment.getActivity(), 10041, userModifyEntity);
		LogUtil.logDebug("更新商户信息请求:" + requestJsonEntity.toString());
		HttpUtils.post(fragment.getActivity(), ApiConstants.SERVICE_URL,
				requestJsonEntity.toString(), updateCallback);
		((UserDetailActivity) fragment.getActivity()).refreshUserInfo();
	}

    /**
     * @param valueState
     *            显示的值
     * @param noEdit
     *            为 true 时不显示编辑标记且始终可点击
     * @param maxLength
     *            输入最大长度
     */
	private void setupEditRow(int textId, final int editId, final int layoutId,
			String valueState, final String title, final String hint,
			final int Type, boolean noEdit, final int maxLength) {
		// Defaults the input type to plain text. The bank account row calls the other overload to
		// ask for numeric input.
		setupEditRow(textId, editId, layoutId, valueState, title, hint, Type,
				noEdit, InputType.TYPE_CLASS_TEXT, maxLength);
	}

	private void setupEditRow(final int textId, final int editId, final int layoutId,
			String valueState, final String title, final String hint,
			final int Type, boolean noEdit, final int inputType,
			final int maxLength) {
		((TextView) rootView.findViewById(textId)).setText(valueState);
		// && binds tighter than ||, so a row is clickable when noEdit is set, or when the user is
		// level 0 with an incomplete profile. For example, a level 1 user with noEdit false takes
		// the else branch (not clickable, edit mark hidden), while noEdit true makes the row
		// clickable at any level.
		if (noEdit || userDetail.getLevel() == 0 && !userDetail.isComplete()) {
			// noEdit rows pass 0 as editId, and skipping this lookup means findViewById is not
			// asked for that id.
			if (!noEdit) {
				rootView.findViewById(editId).setVisibility(View.VISIBLE);
			}
			rootView.findViewById(layoutId).setClickable(true);
			rootView.findViewById(layoutId).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This local name shadows the outer field, which is why the outer
							// fragment is reached below as UserInfoEditor.this.fragment.
							UpdateFirmPhoneFragment fragment = new UpdateFirmPhoneFragment();

							Bundle phoneBundle = new Bundle();
							phoneBundle.putString("title", title);
							phoneBundle.putString("hint", hint);
							// The current text is read at click time, so the edit screen starts
							// from whatever was last written, not from the value at setup.
							phoneBundle.putString("value",
									((TextView) rootView.findViewById(textId))
											.getText().toString());
							// The row's Type number, the input type and the maximum length pass
							// through unchanged for the edit fragment to use.
							phoneBundle.putInt("type", Type);
							phoneBundle.putInt("inputType", inputType);
							phoneBundle.putInt("inputMaxLength", maxLength);
							fragment.setArguments(phoneBundle);
							UserInfoEditor.this.fragment.replaceFragment(
									R.id.login_activity_view, fragment, title);
						}
					});
		} else {
			// Locked rows hide their edit mark and are set not clickable.
			rootView.findViewById(layoutId).setClickable(false);
			rootView.findViewById(editId).setVisibility(View.GONE);
		}
	}

	private void setFieldText(int viewId, String value) {
		((TextView) rootView.findViewById(viewId)).setText(value);
	}

	/**
	 * Listeners and editability are set first, then the stored values are written into the text
	 * views.
	 */
	private void init() {
		setupFields();
		fillFields();
	}

	/**
	 * bindListeners runs for every tenant, but only one of the personal or company row sets is
	 * configured, matching the split in fillFields.
	 */
	private void setupFields() {
		bindListeners();
		if (userDetail.getTenantType() == UserDetailEntity.TENANT_TYPE_PERSONAGE) {
			setupPersonalFields();
		} else {
			setupCompanyFields();
		}
	}

	private void bindListeners() {
		// 修改登录密码
		passwordLayout = (LinearLayout) rootView
				.findViewById(R.id.layPassword);
		passwordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						AlterPassWordActivity.class, null);
			}
		});

		// 点击修改性别
		sexLayout = (LinearLayout) rootView.findViewById(R.id.laySex);
		sexLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexPopup();
			}
		});

		// 修改联系人手机
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.layPhone);
		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdatePhoneFragment updatePhoneFragment = new UpdatePhoneFragment();
				fragment.replaceFragment(R.id.login_activity_view,
						updatePhoneFragment, "编辑联系手机");
			}
		});

		// 点击修改影像信息
		imagesLayout = (LinearLayout) rootView.findViewById(R.id.layImages);
		imagesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putInt("newMode", 1);
				NavigationUtil.startActivityWithFlags(activity,
						CompleteInformationActivity.class, extras);
			}
		});

		// 编辑持卡人
		setupEditRow(R.id.tvCardName, R.id.tvCardName_edit,
				R.id.layCardName, userDetail.getCardUser(), "编辑持卡人",
				"请输入持卡人", 7, false, 40);
		// 编辑开户行名称
		setupEditRow(R.id.tvCardBank, R.id.tvCardBank_edit,
				R.id.layCardBank, userDetail.getCardBank(), "编辑开户行名称",
				"请输入开户行名称", 8, false, 100);
		// 编辑银行账号
		setupEditRow(R.id.tvCardNo, R.id.tvCardNo_edit, R.id.layCardNo,
				userDetail.getCardNo(), "编辑银行账号", "请输入银行账号",
				9, false, InputType.TYPE_CLASS_NUMBER, 30);
	}

	/**
	 * 显示性别选择
	 */
	private void showSexPopup() {

		// A new popup is built on each tap and kept in sexPopup so its own listener can dismiss
		// it. Dismissal happens before the switch, so any tap closes it, but only the male and
		// female rows send an update.
		sexPopup = new SexPopupWindow(activity, new View.OnClickListener() {
			// 性别选择
			@Override
			public void onClick(View v) {
				sexPopup.dismiss();
				switch (v.getId()) {
				case R.id.ll_sex_male:
					updateSex(UserDetailEntity.SEX_MALE);
					break;
				case R.id.ll_sex_female:
					updateSex(UserDetailEntity.SEX_FEMALE);
					break;
				default:
					break;
				}
			}
		});
		// The y offset lifts the popup above whatever covers the bottom of the window: the decor
		// view's height minus the visible frame's bottom. For example, a decor 1920 high with a
		// visible bottom of 1776 gives 144; with nothing covering the bottom, the offset is 0.
		Rect rect = new Rect();
		fragment.getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int screenHeigh = fragment.getActivity().getWindow().getDecorView()
				.getHeight();
		int rectBottom = rect.bottom;
		sexPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, screenHeigh
				- rectBottom);
	}

	// 个人商户
	private void setupPersonalFields() {
		// 编辑身份证号
		setupEditRow(R.id.tvIdcard, R.id.tvIdcard_edit, R.id.layIdCard,
				userDetail.getCompanyCode(), "编辑身份证号", "请输入身份证号",
				5, false, 0);
	}

	// 其他商户
	private void setupCompanyFields() {
		// 编辑企业代码
		setupEditRow(R.id.tvFirmCode, R.id.tvFirmCode_edit, R.id.layFirmCode,
				userDetail.getCompanyCode(), "编辑企业代码", "请输入企业代码",
				6, false, 0);
		// 编辑公司电话
		setupEditRow(R.id.tvFirmPhone, 0, R.id.layFirmPhone,
				userDetail.getCompanyPhone(), "编辑公司电话", "请输入公司电话",
				1, true, 0);
		// 编辑公司传真
		setupEditRow(R.id.tvFirmFax, 0, R.id.layFirmFax,
				userDetail.getCompanyFax(), "编辑公司传真", "请输入公司传真",
				2, true, 0);
		// 编辑详细地址
		setupEditRow(R.id.tvFirmAddress, 0, R.id.layFirmAddress,
				userDetail.getAddress(), "编辑详细地址", "请输入详细地址",
				3, true, 0);
		// 编辑邮政编码
		setupEditRow(R.id.tvFirmPostCode, 0, R.id.layFirmPostcode,
				userDetail.getPostcode(), "编辑邮政编码", "请输入邮政编码",
				4, true, 0);

	}

	/**
	 * Uses the same tenant split as setupFields, so only the rows that were configured receive
	 * values.
	 */
	private void fillFields() {
		fillCommonFields();
		if (userDetail.getTenantType() == UserDetailEntity.TENANT_TYPE_PERSONAGE) {
			fillPersonalFields();
		} else {
			fillCompanyFields();
		}
	}

	/**
	 * 通用区域
	 */
	private void fillCommonFields() {
		// 登录名
		setFieldText(R.id.tvLoginName, userDetail.getLoginName());
		// 所属城市
		setFieldText(R.id.tvZone, userDetail.getCity());
		// 商户名称
		setFieldText(R.id.tvUserName, userDetail.getTenantCode());
		// 所属类型
		setFieldText(R.id.tvBelong, userDetail.getTenantType() == UserDetailEntity.TENANT_TYPE_PERSONAGE ? "个人商户"
				: "企业商户");
		// 联系人
		setFieldText(R.id.tvContactName, userDetail.getLinkman());
		// 性别
		setFieldText(R.id.tvSex, userDetail.getSexString());
		// 联系手机号
		setFieldText(R.id.tvPhone, userDetail.getLinkmanPhone());
		// 持卡人
		setFieldText(R.id.tvCardName, userDetail.getCardUser());
		// 开户行名称
		setFieldText(R.id.tvCardBank, userDetail.getCardBank());
		// 银行账号
		setFieldText(R.id.tvCardNo, userDetail.getCardNo());

	}

	/**
	 * 个人商户区域
	 */
	private void fillPersonalFields() {
		// 身份证号
		setFieldText(R.id.tvIdcard, userDetail.getCompanyCode());
	}

	/**
	 * 企业商户区域
	 */
	private void fillCompanyFields() {
		// 企业代码
		setFieldText(R.id.tvFirmCode, userDetail.getCompanyCode());
		// 公司电话
		setFieldText(R.id.tvFirmPhone, userDetail.getCompanyPhone());
		// 公司传真
		setFieldText(R.id.tvFirmFax, userDetail.getCompanyFax());
		// 详细地址
		setFieldText(R.id.tvFirmAddress, userDetail.getAddress());
		// 邮政编码
		setFieldText(R.id.tvFirmPostCode, userDetail.getPostcode());
	}

	/**
	 * Reloads the cached detail and rewrites every text, but editability and listeners stay as
	 * setupFields left them. A change of level or completion state therefore shows only in a new
	 * instance.
	 */
	public void refresh() {
		userDetail = fragment.getApp().getUserDetail();
		fillFields();
	}
}
