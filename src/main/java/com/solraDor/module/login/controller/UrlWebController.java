/*
 * Loads the page whose address arrives in the fragment's "url" argument into the urlWeb WebView,
 * and dismisses the fragment's loading indicator when the page finishes. With a null root view the
 * constructor does nothing and leaves every field null.
 */
package com.solraDor.module.login.controller;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solraDor.R;
import com.solraDor.module.login.UrlActivityFragment;

public class UrlWebController {
    private UrlActivityFragment fragment;
    private Context context;
    private View rootView;
    private WebView webView;
    public UrlWebController(UrlActivityFragment urlActivityFragment, View v) {
        if (v != null) {
            fragment = urlActivityFragment;
            context = fragment.getActivity();
            rootView = v;
            initWebView();
        }
    }

    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.urlWeb);
        webView.setWebViewClient(new WebViewClient());
        loadUrl(fragment.getArguments().getString("url"));
    }

    private void loadUrl(String url) {
        // This client replaces the plain one set in initWebView, so this is the client that
        // receives page events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                fragment.dismissLoading();
            }
        });

        webView.loadUrl(url);

    }
}
