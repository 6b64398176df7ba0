/*
 * Runs a membership upgrade screen. On creation it binds the views, then posts a price request
 * under code 10047; the reply fills the two level rows with grade names and deposits and selects a
 * level. Selecting a level highlights its row and sets the amount to pay as the deposit minus the
 * user's balance, floored at zero. The submit row passes that amount to a PaymentFragment under
 * "price". The deposits are static, so every instance shares them, and they hold 0 or the last
 * loaded values until this instance's reply arrives.
 */
package com.solraDor.module.account.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.MembershipActivity;
import com.solraDor.module.account.PaymentFragment;
import com.solraDor.module.account.UpgradeFragment;
import com.solraDor.module.account.entity.UpgradePriceEntity;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.config.ApiConstants;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 会员升级
 */
public class MembershipUpgrade {

	private LinearLayout levelTwoLayout;
	private LinearLayout levelOneLayout;
	private TextView levelOnePrice;
	private TextView levelOneDesc;
	private TextView levelTwoPrice;
	private TextView levelTwoDesc;
	private TextView amountText;
	private TextView balanceText;
	private TextView accruedText;
	private TextView submitText;
	private TextView membershipText;
	/**
	 * The amount still owed for the selected level. Submit hands it on, and it stays 0 until a
	 * level has been selected.
	 */
	private float payAmount;
	/**
	 * Read once from the user detail in the constructor and not refreshed afterwards.
	 */
	private float balance;
	/**
	 * Written by applyPrices and read by the two select methods. Because they are static, a new
	 * instance starts with the values from the last reply rather than 0.
	 */
	private static long expMemberDeposit = 0;
	private static long commonMemberDeposit = 0;

	private View rootView;
	private UserDetailEntity userDetail;
	private FragmentActivity activity;
	private UpgradeFragment fragment;

	/**
	 * balance must be read before init, since init ends in a price request whose reply calls
	 * updateAmounts. With a null view the constructor returns early and every field stays unset.
	 */
	public MembershipUpgrade(UpgradeFragment fragment, View view) {
		if (view == null)
			return;
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.rootView = view;
		userDetail = fragment.getApp().getUserDetail();
		balance = userDetail.getBalance();
		init();
	}

	// 选择一级会员
	public void selectLevelOne() {
		// Level one gets the orange tag styles and level two the grey ones; selectLevelTwo applies
		// the mirror image, so the two methods must be changed together.
		levelOnePrice.setBackgroundResource(R.drawable.member_tag_orange1);
		levelOnePrice.setTextColor(activity.getResources().getColor(
				R.color.white));
		levelOneDesc.setBackgroundResource(R.drawable.member_tag_orange2);
		levelOneDesc.setTextColor(activity.getResources().getColor(
				R.color.orange1));
		levelTwoPrice.setBackgroundResource(R.drawable.member_tag_grey1);
		levelTwoPrice.setTextColor(activity.getResources().getColor(
				R.color.gray1));
		levelTwoDesc.setBackgroundResource(R.drawable.member_tag_grey2);
		levelTwoDesc.setTextColor(activity.getResources().getColor(
				R.color.gray1));
         
		// The level one row pairs with expMemberDeposit, which applyPrices fills from getExpMember
		// and shows in levelOnePrice. The displayed price and the charged amount therefore agree.
		updateAmounts(expMemberDeposit);
	}

	// 选择二级会员
	public void selectLevelTwo() {
		levelOnePrice.setBackgroundResource(R.drawable.member_tag_grey1);
		levelOnePrice
				.setTextColor(activity.getResources().getColor(R.color.gray1));
		levelOneDesc.setBackgroundResource(R.drawable.member_tag_grey2);
		levelOneDesc
				.setTextColor(activity.getResources().getColor(R.color.gray1));
		levelTwoPrice.setBackgroundResource(R.drawable.member_tag_orange1);
		levelTwoPrice.setTextColor(activity.getResources()
				.getColor(R.color.white));
		levelTwoDesc.setBackgroundResource(R.drawable.member_tag_orange2);
		levelTwoDesc.setTextColor(activity.getResources().getColor(
				R.color.orange1));
       
		// The level two row pairs with commonMemberDeposit, which comes from getCommonMember, the
		// same value shown in levelTwoPrice.
		updateAmounts(commonMemberDeposit);
	}

	/**
	 * 更新各项金额<br>
	 * 
	 * @param price
	 *            升级金额
	 */
	private void updateAmounts(long price) {
		// For example, a deposit of 300 with a balance of 120.5 gives 179.5 to pay. A balance of
		// 500 gives -200, which is clamped to 0, so a balance above the deposit does not produce a
		// negative charge.
		payAmount = price - balance;
		if (payAmount < 0) {
			payAmount = 0;
		}
		// These three labels go through formatAmountPlain with a yuan suffix, while applyPrices
		// writes the level prices from the raw long.
		amountText.setText(PriceFormatter.formatAmountPlain(price) + "元");
		balanceText.setText(PriceFormatter.formatAmountPlain(balance) + "元");
		accruedText
				.setText(PriceFormatter.formatAmountPlain(payAmount) + "元");
	}

	/**
	 * bindViews must run first, because the price reply writes into the views it finds.
	 */
	private void init() {
		bindViews();
		requestPrices();
	}

	private void bindViews() {
		levelOneLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_account_upgrade_level_1);
		levelOnePrice = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_level_1_price);
		levelOneDesc = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_level_1_desc);
		levelTwoLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_account_upgrade_level_2);
		levelTwoPrice = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_level_2_price);
		levelTwoDesc = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_level_2_desc);
		amountText = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_price_amount);
		balanceText = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_price_balance);
		accruedText = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_price_accrued);
		submitText = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_submit);
		membershipText = (TextView) rootView.findViewById(R.id.tvMembership);

		// Only level 0 users can pick level one. For other users this row has no listener, and
		// applyPrices selects level two.
		if (userDetail.getLevel() == 0) {
			levelOneLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectLevelOne();
				}
			});
		}

		levelTwoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLevelTwo();
			}
		});

		// Sends whatever payAmount holds at tap time, which is 0 if no price reply has selected a
		// level yet. AlipayPayment reads the amount back with getFloat("price").
		submitText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.recordEvent(fragment.getActivity(),
						R.string.pai_members_pay, R.string.pai_members_pay_des);
				Bundle paymentBundle = new Bundle();
				paymentBundle.putFloat("price", payAmount);
				PaymentFragment paymentFragment = new PaymentFragment();
				paymentFragment.setArguments(paymentBundle);
				fragment.replaceFragment(R.id.login_activity_view,
						paymentFragment, "注册");
			}
		});

		membershipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NavigationUtil.startActivityWithFlags(fragment.getActivity(),
						MembershipActivity.class, null);
			}
		});
	}

	/**
	 * Parses the nested "result" object into UpgradePriceEntity with Gson and applies it. On
	 * failure it only logs, so the rows keep their layout text and the deposits keep their
	 * previous values.
	 */
	HttpUtils.HttpCallback priceCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			LogUtil.logDebug("支付金额返回:" + response.toString());
			JSONObject jsonObject = response.optJSONObject("result");
			Gson gson = new Gson();
			UpgradePriceEntity priceEntity = gson.fromJson(
					jsonObject.toString(), UpgradePriceEntity.class);
			applyPrices(priceEntity);
		};

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.logDebug("支付金额返回:" + error);
		};

	};

	/**
	 * Both deposits are stored before a level is selected, because the select methods read the
	 * static fields. The selection follows the listener rule: level one for level 0 users, level
	 * two otherwise.
	 */
	private void applyPrices(UpgradePriceEntity priceEntity) {
		expMemberDeposit = priceEntity.getExpMember().getDeposit();
		commonMemberDeposit = priceEntity.getCommonMember().getDeposit();
		levelOneDesc.setText(priceEntity.getExpMember().getGradeName());
		levelTwoDesc.setText(priceEntity.getCommonMember().getGradeName());
		levelOnePrice.setText(String.valueOf(expMemberDeposit) + "元");
		levelTwoPrice.setText(String.valueOf(commonMemberDeposit) + "元");

		if (userDetail.getLevel() == 0) {
			selectLevelOne();
		} else {
			selectLevelTwo();
		}
	}

	/**
	 * Posts code 10047 with no body entity; priceCallback handles the reply.
	 */
	protected void requestPrices() {
		ReqJsonEntity requestJsonEntity = new ReqJsonEntity(activity,
				10047, null);
		Log.i("requestJsonEntity", "支付金额请求:" + requestJsonEntity.toString());
		HttpUtils.post(activity, ApiConstants.SERVICE_URL,
				requestJsonEntity.toString(), priceCallback);
	}
}
