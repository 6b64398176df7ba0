/*
 * Shows the transaction-rules page in a WebView. initLayout sets the shared url_webview layout and
 * the title, then loadPage loads transaction-rules.html under ApiConstants.webBaseUrl. onResume
 * and onPause mark when the page becomes visible and hidden, for analytics.
 */
package com.solraDor.module.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.config.ApiConstants;
import com.solraDor.utils.AnalyticsHelper;

/**
 * Description:显示webView的交易规则界面
 */
public class TransactionRulesActivity extends BaseMultiImgActivity {
    private WebView webView;


    // 此处加载交易规则页面
    private void loadPage() {


        // 设置跳转的界面
        webView = (WebView) findViewById(R.id.urlWeb);
        // With this default WebViewClient, tapped links load inside the same WebView rather than
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConstants.webBaseUrl + "/transaction-rules.html");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endPageFromActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageFromActivity(this);
    }
    /**
     * 初始化layout 设置具体显示的界面
     */
    @Override
    public void initLayout() {
        // 设置layout
        setContentView(R.layout.url_webview);
        // 设置标题
        setCenterTitle("交易规则");

        // 初始化属性
       loadPage();
    }
}
