/*
 * URL query helpers and debug logging for HttpClient. All log output is written with Log.d under
 * the tag OKClient.
 */
package com.solraDor.utils.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

	private static String urlEncode(String param, String encoding) {
		try {
			// A null encoding means UTF-8; an unsupported encoding name is turned into an
			// unchecked IllegalArgumentException.
			return URLEncoder.encode(param, encoding == null ? "UTF-8" : encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Encodes each name and value and joins the pairs with '&' in list order. A null value yields
	 * 'name=', and an empty list yields an empty string.
	 */
	public static String buildQueryString(List<? extends HttpParam> params, String encoding) {
		StringBuilder builder = new StringBuilder();

		for (HttpParam t : params) {
			String key = urlEncode(t.getName(), encoding);
			String value = t.getValue();
			String valStr = "";
			if (value != null) {
				valStr = urlEncode(value, encoding);
			}
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(key);
			builder.append("=");
			builder.append(valStr);
		}
		return builder.toString();
	}

	public static void logRequest(HttpMethod method, String url, List<HttpParam> params, Map<String, String> headers,
			String body) {
		// Parameters and then headers are written one per line as name:value.
		if (params != null) {
			logDebug("params:");
			for (HttpParam p : params) {
				logDebug(p.getName() + ":" + p.getValue());
			}
		}
		if (headers != null) {
			Set<String> keySet = headers.keySet();
			for (String k : keySet) {
				logDebug(k + ":" + headers.get(k));
			}
		}
	}

	public static void logDebug(String msg) {
		Log.d("OKClient", msg);
	}

}
