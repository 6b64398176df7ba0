/*
 * Drives an Alipay payment on a payment screen. It reads the amount from the fragment's arguments
 * and shows it. When the Alipay row is tapped, it checks that the Alipay app is installed, posts a
 * request under code 10033 carrying the user id and amount, and hands the returned order string to
 * AlipayLauncher. The row is disabled while a request is pending and is re-enabled in either
 * callback, or at once when Alipay is missing, which keeps a second tap from posting another
 * request. With a null view the constructor returns before setting any field, leaving the object
 * unusable.
 */
package com.solraDor.module.account.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.account.PaymentFragment;
import com.solraDor.module.person.topup.entity.TopupEntity;
import com.solraDor.module.person.topup.alipay.PayResultActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.StringUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.pay.AlipayLauncher;
import com.solraDor.config.ApiConstants;

import java.util.List;

import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AlipayPayment {

	private View rootView;
	private PaymentFragment fragment;
	private FragmentActivity activity;

	private long userId;
	private String price;
	private LinearLayout alipayLayout;
	private TextView priceText;

	/**
	 * fragment and activity must be set before init, because init reads the login user id through
	 * the fragment's app and bindViews reads the fragment's arguments.
	 */
	public AlipayPayment(PaymentFragment fragment, View view) {
		if (view == null)
			return;
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.rootView = view;
		init();
	}

	/**
	 * userId is captured once here, so a later login change is not seen by this instance.
	 * bindViews must run before bindClickListener because the listener acts on alipayLayout.
	 */
	private void init() {
		userId = fragment.getApp().getLoginUserId();
		bindViews();
		bindClickListener();
	}

	/**
	 * Handles the order request posted on tap. Both branches re-enable alipayLayout, which the
	 * click handler disabled. A reply without a nested "result" object is only logged, with no
	 * message to the user.
	 */
	HttpUtils.HttpCallback paymentCallback = new HttpUtils.HttpCallback() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			alipayLayout.setEnabled(true);
			LogUtil.logWithObject(AlipayPayment.this, "alipyresponseresponse"
					+ response.toString());
			JSONObject jsonObject = response.optJSONObject("result");
			LogUtil.logWithObject(AlipayPayment.this,
					"jsonObjectjsonObjectjsonObjectjsonObjectjsonObject"
							+ jsonObject);
			if (jsonObject != null) {
				handlePayResult(jsonObject);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			Log.w("jsonError", "error:" + error + ":content:" + content
					+ ";context:" + fragment);
			alipayLayout.setEnabled(true);
		}
	};

	private void handlePayResult(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.equals(0)) {
				ToastUtil.show(fragment.getActivity(), "找不到用户");
			} else if (jsonObject.equals(1)) {
				ToastUtil.show(fragment.getActivity(), "您输入的价格不能为0和负数");
			} else {
				// Launching Alipay needs a non-empty "orderStr" and a non-empty price. An empty
				// order string shows a server-error toast, and an empty price shows an
				// empty-amount toast.
				String orderStr = jsonObject.optString("orderStr");
				String paymentNo = jsonObject.optString("paymentNo");
				LogUtil.logWithObject(this, "orderStr:" + orderStr);
				LogUtil.logWithObject(this, "paymentNo:" + paymentNo);
				AlipayLauncher alipayHelper = new AlipayLauncher();
				if (StringUtil.isEmpty(orderStr)) {
					ToastUtil.show(fragment.getActivity(), "服务器异常");
				} else {
					if (!StringUtil.isEmpty(price)) {
						alipayHelper.startPayment(fragment.getActivity(),
								orderStr, PayResultActivity.class, price);
					} else {
						ToastUtil.show(fragment.getActivity(), "您输入的金额,不能为空");
					}
				}
			}
		} else {
			ToastUtil.show(fragment.getActivity(), "服务器异常");
		}
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		// getFloat returns 0 when "price" is absent, so the text becomes "0.0". The float's string
		// form is kept as is, so 30.5f gives "30.5" and 30f gives "30.0", and that exact text is
		// both shown and sent with the request.
		price = String
				.valueOf(fragment.getArguments().getFloat("price"));
		alipayLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_payment_alipay);
		priceText = (TextView) rootView
				.findViewById(R.id.tv_account_upgrade_price_accrued);
		priceText.setText(price);
	}

	/**
	 * 添加点击监听
	 */
	private void bindClickListener() {
		// 支付宝支付
		alipayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before anything else, so the row stays inactive until a callback or the
				// not-installed branch turns it back on.
				alipayLayout.setEnabled(false);
				if (isAlipayInstalled()) {
					AnalyticsHelper.recordEvent(fragment.getActivity(),
							R.string.pai_members_fubao,
							R.string.pai_members_fubao_des);
					String userIds = Long.toString(userId);
					// The TopupEntity pairs the user id, as a decimal string, with the price text
					// set in bindViews.
					ReqJsonEntity reqJsonEntity = new ReqJsonEntity(activity,
							10033,
							new TopupEntity(userIds, price));
					LogUtil.logWithObject(AlipayPayment.this, "alipy"
							+ reqJsonEntity.toString());
					HttpUtils.post(fragment.getActivity(),
							ApiConstants.SERVICE_URL,
							reqJsonEntity.toString(), paymentCallback);
				} else {
					// isAlipayInstalled has already opened the download page in this case, so the
					// row is only re-enabled for a later attempt.
					alipayLayout.setEnabled(true);
				}

			}
		});
	}

	/**
	 * 检查是否安装了支付宝，未安装时打开下载页面
	 */
	private boolean isAlipayInstalled() {
		// Scans every installed package for the Alipay package name, ignoring case, and returns
		// true at the first match. When none matches, it opens the Alipay download page in a
		// viewer before returning false, so a caller gets both the check and the redirect.
		boolean isInstall = false;
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName
					.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
				isInstall = true;
				return isInstall;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://d.alipay.com/"));
		fragment.getActivity().startActivity(intent);
		return isInstall;
	}
}
