/*
 * Opens the link in UrlActivity, passing its URL under the "url" extra, instead of the default
 * URLSpan handling, and draws its text without an underline.
 */
package com.solraDor.module.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.solraDor.module.login.UrlActivity;
import com.solraDor.utils.NavigationUtil;

public class LinkSpan extends URLSpan {

	private Context context;

	public LinkSpan(Context context, String url) {
		super(url);
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Bundle bundle = new Bundle();
		bundle.putString("url", getURL());
		// The stored context must be an Activity, or this cast throws ClassCastException.
		NavigationUtil.startActivityWithFlags((Activity) context,
				UrlActivity.class, bundle);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}

}
