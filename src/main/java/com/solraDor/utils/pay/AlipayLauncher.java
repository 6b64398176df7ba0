/*
 * Runs an Alipay payment with PayTask on a background thread, turns the returned text into a
 * status code through PayResult, and opens a follow-up activity according to that code.
 * startPayment stores the activity, target result screen and amount in fields before calling pay2,
 * and the thread later reads them; payMode selects between a single result screen and separate
 * success and failure screens.
 */
package com.solraDor.utils.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class AlipayLauncher {

	private Activity activity;
	private String money;
	private Class<?> successActivity;
	private Class<?> failActivity;
	private Class<?> resultActivity;

	private int payMode;

	/**
	 * Shows the message object as a toast for what values 1 and 2; the no-argument Handler binds
	 * to the looper of the thread that creates this launcher.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
			case 2:
				Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * "succeed" puts the amount and a succeed flag in the extras and "fail" puts a fail flag; any
	 * other token opens resultActivity with empty extras. It runs on the payment thread.
	 */
	private void launchResult(String token) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, resultActivity);

		if (token.equals("succeed")) {
			bundle.putString("money", money);
			bundle.putString("succeed", "succeed");
		} else if (token.equals("fail")) {
			bundle.putString("fail", "fail");
		}
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 调用支付接口
	 * 
	 * @param orderInfo
	 *            需要支付的订单信息
	 * @param payMode
	 *            1支付完成之后跳转到结果界面 2支付完成之后跳转到成功/失败界面
	 */
	private void pay2(final String orderInfo, int payMode) {
		// Stored in the field because the Runnable reads it through AlipayLauncher.this; modes
		// other than 1 or 2 open no screen.
		this.payMode = payMode;

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.obj = result;

				PayResult payResult = new PayResult((String) msg.obj);

				// 获取支付结果状态码
				String resultInfo = payResult.getResultStatus();

				String resultStatus = resultInfo;
				Bundle bundle = new Bundle();
				// Status 9000 counts as paid, and every code other than 9000 and 8000 as failed.
				if (AlipayLauncher.this.payMode == 2) {
					if (TextUtils.equals(resultStatus, "9000")) {
						Intent intent = new Intent(activity, successActivity);
						bundle.putString("succeed", "succeed");
						intent.putExtras(bundle);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						activity.startActivity(intent);

					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果还在等待确认，此时不跳转
						if (!TextUtils.equals(resultStatus, "8000")) {
							Intent intent = new Intent(activity, failActivity);
							bundle.putString("fail", "fail");
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							activity.startActivity(intent);
						}
					}
				} else if (AlipayLauncher.this.payMode == 1) {
					if (TextUtils.equals(resultStatus, "9000")) {
						launchResult("succeed");
					} else {
						if (!TextUtils.equals(resultStatus, "8000")) {
							launchResult("fail");
						}

					}
				}

			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void startPayment(Activity activity, String orderInfo, Class<?> resultActivity, String money) {
		this.activity = activity;
		this.resultActivity = resultActivity;
		this.money = money;

		// Always uses mode 1, so the outcome goes to resultActivity through launchResult; this
		// method returns before the payment finishes.
		pay2(orderInfo, 1);

	}
}
