/*
 * Shows the deal details of one car: the car item from the intent supplies the type and trade id
 * for a request, and the reply is rendered. The reply's "result" object is parsed with Gson on a
 * separate thread and stored in dealInfo. It is then handed on the UI thread to the presenter and
 * to three text views. initLayout reads the intent and binds the views before requesting, so a
 * reply finds its targets ready.
 */
package com.solraDor.module.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.binding.DealInfoPresenter;
import com.solraDor.binding.HallLayoutItemTopBinding;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.car.entity.DealInfoEntity;
import com.solraDor.module.car.entity.ReqInfoEntity;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;
import com.solraDor.module.car.item.DealInfoViews;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.HttpUtils.HttpCallback;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CarDealInfoActivity extends BaseMultiImgActivity {

	private String logTag = "[CarDealInfoActivity]";

	private SingleCarItemEntityHall carItem = new SingleCarItemEntityHall();

	private DealInfoViews dealInfoViews = new DealInfoViews();
	private DealInfoEntity dealInfo = new DealInfoEntity();

	private DealInfoPresenter dealInfoPresenter;
	private HallLayoutItemTopBinding dealInfoBinder;

	/**
	 * Parsing runs on a new thread. A reply without a "result" object, or one Gson turns into
	 * null, leaves the screen as it is, and any exception is only printed.
	 */
	HttpCallback dealInfoCallback = new HttpCallback() {
		@Override
		public void onSuccess(final int statusCode, final JSONObject jsonObject) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						LogUtil.logDebugTagged(logTag, "交易详情返回:" + jsonObject.toString());

						JSONObject resultJson = jsonObject.optJSONObject("result");

						if (resultJson != null) {

							Gson gson = new Gson();
							DealInfoEntity rspInfo = gson.fromJson(resultJson.toString(),DealInfoEntity.class);

							if (rspInfo != null) {
								onDealInfoReceived(rspInfo);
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
	 * Runs on the worker thread; the field is replaced before posting, so refreshDealInfo reads
	 * this reply.
	 */
	private void onDealInfoReceived(DealInfoEntity dealInfo) {
		this.dealInfo = dealInfo;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshDealInfo();
			}
		});
	}

	private void sendDealInfoRequest(ReqInfoEntity entity) {
		
		// The entity is wrapped with request code 10046, and the wrapper's string form becomes the
		// POST body; CarPayInfoActivity sends the same code.
		ReqJsonEntity reqEntity = new ReqJsonEntity(this,
				10046, entity);

		LogUtil.logDebugTagged(logTag, "交易详情请求参数:" + reqEntity.toString());

		HttpUtils.post(this, ApiConstants.REQUEST_URL, reqEntity.toString(),
				dealInfoCallback);
	}

	private void readIntent() {
		Intent dataPassIntent = getIntent();
		if (dataPassIntent != null) {

			Bundle extras = dataPassIntent.getExtras();

			carItem = (SingleCarItemEntityHall) extras.getSerializable("SingleCar");
			
			// The presenter is built here, so it exists only when an intent was present;
			// refreshDealInfo relies on it.
			dealInfoPresenter = DealInfoPresenter.create(contentView);
			dealInfoPresenter.setCarItem(carItem);

			dealInfoBinder = dealInfoPresenter.binding;
		}
	}

	private void initViews() {
		bindViews();
	}

	private void bindViews() {
		// The three TextViews that showDealInfoText fills.
		dealInfoViews.setPaymentTypeText((TextView) findViewById(R.id.tvPaymentType));
		dealInfoViews.setAddressText((TextView) findViewById(R.id.address));
		dealInfoViews.setPhoneText((TextView) findViewById(R.id.phone));
	}

	/**
	 * The presenter receives the entity first, then the three text views are filled from the same
	 * object.
	 */
	private void refreshDealInfo() {
		dealInfoPresenter.setDealInfo(dealInfo);
		showDealInfoText();
	}

	private void showDealInfoText() {
		dealInfoViews.getPaymentTypeText().setText(dealInfo.getPaymentTypeString());
		dealInfoViews.getAddressText().setText(dealInfo.getAddress());
		dealInfoViews.getPhoneText().setText(dealInfo.getPhone());
	}

	private void requestDealInfoData() {
		ReqInfoEntity entity = new ReqInfoEntity(this);
		// Type and trade id come from the intent's car item; without an intent they are read from
		// the default entity created with the field.
		entity.setType(carItem.getType());
		entity.setTradeId(carItem.getTradeId());
		sendDealInfoRequest(entity);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.car_detail_dealinfo);

		readIntent();
		setCenterTitle("交易详情");
		initViews();

		requestDealInfoData();
	}

}
