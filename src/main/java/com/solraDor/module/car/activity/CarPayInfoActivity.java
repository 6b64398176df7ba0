/*
 * Shows the payment details of one car: the car item from the intent supplies the type and trade
 * id for a request. The reply's "result" object is parsed on a separate thread into a
 * DealInfoEntity that a PayInfoPresenter renders on the UI thread. It uses the same request code
 * and reply type as CarDealInfoActivity but binds no text views of its own. initLayout reads the
 * intent before requesting because the request is built from carItem.
 */
package com.solraDor.module.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.binding.HallLayoutItemTopBinding;
import com.solraDor.binding.PayInfoPresenter;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.car.entity.DealInfoEntity;
import com.solraDor.module.car.entity.ReqInfoEntity;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.HttpUtils.HttpCallback;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CarPayInfoActivity extends BaseMultiImgActivity {

	private String logTag = "[CarPayInfoActivity]";

	private SingleCarItemEntityHall carItem = new SingleCarItemEntityHall();

	private DealInfoEntity payInfo = new DealInfoEntity();

	private PayInfoPresenter payInfoPresenter;
	private HallLayoutItemTopBinding payInfoBinder;

	/**
	 * A missing "result" object or a null parse leaves the screen unchanged; exceptions are only
	 * printed.
	 */
	HttpCallback payInfoCallback = new HttpCallback() {
		@Override
		public void onSuccess(final int statusCode, final JSONObject jsonObject) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						LogUtil.logDebugTagged(logTag, "付款详情返回:" + jsonObject.toString());

						JSONObject resultJson = jsonObject.optJSONObject("result");

						if (resultJson != null) {

							Gson gson = new Gson();
							DealInfoEntity rspInfo = gson.fromJson(
									resultJson.toString(), DealInfoEntity.class);

							if (rspInfo != null) {
								onPayInfoReceived(rspInfo);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		@Override
		public void onFailure(final Throwable error, final String content) {
			super.onFailure(error, content);

		}
	};

	/**
	 * Called on the worker thread. The field is set before posting, so showPayInfo pushes the new
	 * entity.
	 */
	private void onPayInfoReceived(DealInfoEntity payInfo) {
		this.payInfo = payInfo;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPayInfo();
			}
		});
	}

	private void sendPayInfoRequest(ReqInfoEntity entity) {

		// Request code 10046 is the one the deal screen sends; the serialized wrapper is the POST
		// body.
		ReqJsonEntity reqEntity = new ReqJsonEntity(this,
				10046, entity);

		LogUtil.logDebugTagged(logTag, "付款详情请求参数:" + reqEntity.toString());

		HttpUtils.post(this, ApiConstants.REQUEST_URL, reqEntity.toString(),
				payInfoCallback);
	}

	private void readIntent() {
		Intent dataPassIntent = getIntent();
		if (dataPassIntent != null) {
            Bundle extras = dataPassIntent.getExtras();
            LogUtil.logDebug("");
            // The car item arrives as a Serializable under "SingleCar", and the presenter gets it
            // before any reply.
            carItem = (SingleCarItemEntityHall) extras.getSerializable("SingleCar");
            
            // Created only when an intent exists, and showPayInfo calls it unconditionally.
            payInfoPresenter = PayInfoPresenter.create(contentView);
            payInfoPresenter.setCarItem(carItem);
            payInfoBinder = payInfoPresenter.binding;
		}
	}

	private void showPayInfo() {
		// Only the presenter is updated here; payInfo is whatever the latest reply stored.
		payInfoPresenter.setPayInfo(payInfo);
	}

	private void requestPayInfoData() {
		ReqInfoEntity entity = new ReqInfoEntity(this);
		// Without an intent, these values come from the default car item created with the field.
		entity.setType(carItem.getType());
		entity.setTradeId(carItem.getTradeId());
		sendPayInfoRequest(entity);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.car_detail_payinfo);

		readIntent();
		setCenterTitle("付款信息");
		
		requestPayInfoData();
	}

}
