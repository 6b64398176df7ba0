/*
 * Shows the auction rules page from the url extra in a WebView and, when the agree button is
 * tapped, posts an agreement request for the auctionListId extra. Only a reply whose result field
 * equals "1" opens PayHallListActivity for the same auction and closes this screen. Any other
 * reply, or a failure, leaves the user here.
 */
package com.solraDor.module.payhall.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.payhall.entity.PayHallRulesEntity;
import com.solraDor.module.payhall.entity.ReqPayHallRulesEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 拍卖须知
 */
public class PayHallRulesActivity extends BaseMultiImgActivity {
	private WebView webView;
	private TextView agreeButton;
	/**打印日志**/
	private static String TAG = "[PayHallRulesActivity]";
	
	@Override
	public void initLayout() {
		setContentView(R.layout.hall_automatic_rules);
		setCenterTitle("\u62cd\u5356\u987b\u77e5");
		initViews();
	}

	private void initViews() {
		webView = (WebView)findViewById(R.id.wvWeb);
		agreeButton = (TextView)findViewById(R.id.tvAgree);
		
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submitAgreement();
			}
		});
	}
	/**
	 * 网络加载回调
	 */
	HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			JSONObject obj = response.optJSONObject("result");
			if (obj != null) {
				String result = obj.toString();
				LogUtil.logDebug("\u62cd\u5356\u987b\u77e5\u72b6\u6001\u8fd4\u56de:" + result);
				
				PayHallRulesEntity rulesEntity = new Gson().fromJson(result, PayHallRulesEntity.class);
				// Both null checks come before the comparison; any value other than "1" does
				// nothing visible.
				if (rulesEntity != null && (rulesEntity.getResult() != null && rulesEntity.getResult().equals("1"))) {
					Bundle args = new Bundle();
					// The same auctionListId is forwarded, because PayHallListActivity reads it
					// from its extras.
					args.putInt("auctionListId", getAuctionListId());
					NavigationUtil.startActivityWithFlags(PayHallRulesActivity.this, PayHallListActivity.class, args);
					// Finishing here takes the rules screen off the back stack once agreement has
					// succeeded.
					PayHallRulesActivity.this.finish();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.logDebug("\u62cd\u5356\u987b\u77e5\u72b6\u6001\u8fd4\u56de:" + error);
		}
	};
	
	/**
	 * 上传提交数据
	 */
	private void submitAgreement() {
		ReqPayHallRulesEntity rulesRequest = new ReqPayHallRulesEntity(this);
		rulesRequest.setAuctionListId(getAuctionListId());
		// Type and status come from constants on the request class, and the request is sent with
		// code 10052.
		rulesRequest.setType(ReqPayHallRulesEntity.REQ_RULE_WRITE);
		rulesRequest.setStatus(ReqPayHallRulesEntity.REQ_RULE_VALUE);
		
		ReqJsonEntity reqJson = new ReqJsonEntity(PayHallRulesActivity.this, 10052, rulesRequest);
		LogUtil.logDebugTagged(TAG, "\u62cd\u5356\u987b\u77e5\u72b6\u6001\u8bf7\u6c42" + reqJson.toString());
		HttpUtils.post(PayHallRulesActivity.this, ApiConstants.baseUrl, reqJson.toString(), requestCallback);
	}
	
	/**
	 * 获取页面地址
	 */
	private String getUrl() {
		// Bundle.getString returns null if the extra is absent.
		return getIntent().getExtras().getString("url");
	}
	
	/**
	 * 获取拍卖会ID
	 */
	private int getAuctionListId() {
		return getIntent().getExtras().getInt("auctionListId");
	}
}
