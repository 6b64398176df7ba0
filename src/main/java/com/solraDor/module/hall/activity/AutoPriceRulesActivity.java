/*
 * Shows the auto-bidding rules page in a WebView and, when the user taps agree, posts an agreement
 * request with status 1. On a success response it marks the stored user entity as agreed, saves it
 * as JSON through the app object, and finishes with RESULT_OK. Any other result shows a retry
 * toast and keeps the page open.
 */
package com.solraDor.module.hall.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.ReqAutoRulesEntity;
import com.solraDor.module.login.entity.UserEntity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 自动出价页面
 */

public class AutoPriceRulesActivity extends BaseMultiImgActivity {

    private WebView webView;
    private TextView agreeButton;

    private void initViews() {
        webView = (WebView) findViewById(R.id.wvWeb);
        agreeButton = (TextView) findViewById(R.id.tvAgree);

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConstants.WEB_BASE_URL + "/autopricerules.html");
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAgreement();
            }
        });
    }

    private void submitAgreement() {
        ReqAutoRulesEntity entity = new ReqAutoRulesEntity(this);
        entity.setStatus(1);//规则同意
        ReqJsonEntity reqJsonEntity = new ReqJsonEntity(this, 10020, entity);
        LogUtil.logDebug("自动出价规则请求:" + reqJsonEntity.toString());
        HttpUtils.post(this, ApiConstants.REQUEST_URL, reqJsonEntity.toString(), submitCallback);
    }

    HttpUtils.HttpCallback submitCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int errCode, JSONObject content) {
            LogUtil.logDebug("自动出价规则返回:" + content.toString());
            JSONObject result = content.optJSONObject("result");
            int resultVal = result.optInt("result");
            // Only a nested result value of 1 counts as success.
            if (resultVal == 1) {
                UserEntity userEntity = app.getUserEntity();
                userEntity.setIsAgreeAutoPriceRules(1);//1已同意
                // The whole user entity is serialised with Gson and saved, so the agreement flag
                // is stored with the rest of the user data.
                app.saveUserEntity(new Gson().toJson(userEntity));
                // The result is set before finish so the launching screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.show(AutoPriceRulesActivity.this, "请稍后再试");
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.hall_automatic_rules);
        setCenterTitle("自动出价规则");
        initViews();
    }
}
