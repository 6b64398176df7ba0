/*
 * Collects a feedback message, checks its length when the confirm button is tapped, and posts it
 * as a JSON request to the shared request URL. initLayout creates the request entity before
 * bindViews, because submitFeedback fills that same entity on each tap. The response goes to
 * submitCallback, which shows a toast and, on success, clears the input and leaves the screen.
 */
package com.solraDor.module.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.feedback.entity.ReqFeedbackEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;

import org.json.JSONObject;

/**
 * @desc : 意见反馈
 */
public class FeedbackActivity extends BaseMultiImgActivity {
	private TextView confirmButton;//提交
	private EditText feedbackInput; // 反馈信息
	private ReqFeedbackEntity feedbackRequest;
	private String logTag = "[FeedbackActivity]";

	HttpUtils.HttpCallback submitCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int code, JSONObject json) {
			// Success is read from a nested "result" object's own "result" field; a missing nested
			// object falls back to 0 and counts as failure, so {"result":{"result":1}} succeeds
			// while {"result":{}} fails.
			JSONObject body = json.optJSONObject("result");
			int result = body == null ? 0 : body.optInt("result");
			if (result == 1) {
				ToastUtil.show(FeedbackActivity.this, "提交成功");
				feedbackInput.setText("");
				onBackPressed();
			} else {
				ToastUtil.show(FeedbackActivity.this, "提交失败");
			}
		}

		@Override
		public void onFailure(Throwable t, final String description) {
			// Failures go to the HttpCallback base handling unchanged; no toast is shown here.
			super.onFailure(t, description);
		}
	};
		
		
	private void bindViews() {
		confirmButton = (TextView)findViewById(R.id.tvConfirm);
		feedbackInput = (EditText)findViewById(R.id.etFeedback);

		confirmButton.setText("提交");
		confirmButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Checks run in order (empty, under 6, over 500), so only text of 6 to 500
				// characters is sent: 5 characters shows the minimum message and 501 the maximum
				// one. String.length counts UTF-16 code units, not visible characters.
				if(feedbackInput.getText().toString().length()<1){
					ToastUtil.show(FeedbackActivity.this, "您还未输入反馈建议");
				}else if(feedbackInput.getText().toString().length()<6){
					ToastUtil.show(FeedbackActivity.this, "您输入的建议不能少于6个字");
				}else if(feedbackInput.getText().toString().length()>500){
					ToastUtil.show(FeedbackActivity.this, "您输入的建议不能超过500个字");
				}else{
					submitFeedback();
				}
			}
		});
		
     	KeyboardUtil.showKeyboardDelayed(feedbackInput);  // 弹出键盘
	}
	
	/**
	 * 请求服务器
	 */
	private void submitFeedback() {
		// The same feedbackRequest object is reused for every submission; each call overwrites its
		// content and source before serialising.
		feedbackRequest.setContent(feedbackInput.getText().toString());
		feedbackRequest.setSource(11);
		ReqJsonEntity reqJsonEntity = new ReqJsonEntity(this, 10017, feedbackRequest);
		LogUtil.logDebugTagged(this.logTag, "意见反馈请求参数:" + reqJsonEntity.toString());
		HttpUtils.post(this, ApiConstants.REQUEST_URL, reqJsonEntity.toString(), submitCallback);
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.account_feedback);
		initBottomBar("意见反馈");

		// 初始化请求参数
		feedbackRequest = new ReqFeedbackEntity(this);
		// Must run after setContentView, since bindViews looks up views in the inflated layout.
		bindViews();
	}
}
