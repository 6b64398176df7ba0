/*
 * Shows the after-sales page in a WebView. initLayout sets the shared url_webview layout and the
 * centered title, then loadPage loads after-sale.html under ApiConstants.webBaseUrl. onResume and
 * onPause mark the start and end of the visible period for page analytics.
 */
package com.solraDor.module.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.config.ApiConstants;
import com.solraDor.utils.AnalyticsHelper;

/**
 * Description:显示webView的售后信息界面
 */
public class AfterSalesActivity extends BaseMultiImgActivity {
    private WebView webView;


    // 此处加载售后信息页面
    private void loadPage() {

        // 设置跳转的界面
        webView = (WebView) findViewById(R.id.urlWeb);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // on to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConstants.webBaseUrl + "/after-sale.html");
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

    @Override
    public void initLayout() {
        // 设置layout
        setContentView(R.layout.url_webview);
        // 设置标题
        setCenterTitle("售后信息");

        // 初始化属性
        loadPage();
    }
}
