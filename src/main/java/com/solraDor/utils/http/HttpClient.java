/*
 * Shared OkHttp wrapper that sends requests asynchronously. getInstance lazily creates one client,
 * and request forwards to doRequest with a JSON body. doRequest builds the URL with an encoded
 * query, adds the headers, attaches the body and enqueues the call. Responses and network failures
 * arrive through the OkHttp Callback, while the thrown Exception covers errors that occur while
 * the request is being built.
 */
package com.solraDor.utils.http;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.solraDor.config.ApiConstants;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HttpClient {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
	private OkHttpClient client;

	private static HttpClient instance = null;

	public HttpClient() {
		this.client = new OkHttpClient();
		SslFactory.SslConfig sslConfig = null;
		// When sslMode is 1, SslFactory gets no certificates and no key store, so it uses the
		// platform's default trust manager and no client keys.
		if (1 == ApiConstants.sslMode) {
			sslConfig = SslFactory.createSslConfig(null, null, null);
		}
		OkHttpClient.Builder build = new OkHttpClient.Builder().connectTimeout(45000L, TimeUnit.MILLISECONDS)
				.readTimeout(45000L, TimeUnit.MILLISECONDS).writeTimeout(45000L, TimeUnit.MILLISECONDS);
		if (1 == ApiConstants.sslMode) {
			build.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
		}
		// This replaces the plain client created in the first line, so every request uses the
		// 45-second connect, read and write timeouts.
		client = build.build();
	}

	public static HttpClient getInstance() {
		// The null check is repeated inside the lock so that threads racing past the first test
		// still create only one instance.
		if (instance == null) {
			synchronized (HttpClient.class) {
				if (instance == null) {
					instance = new HttpClient();
				}
			}
		}
		return instance;
	}

	public void request(HttpMethod method, String url, List<HttpParam> params, Map<String, String> headers, String body,
			Callback callback) throws Exception {
		doRequest(method, url, params, headers, body, true, callback);
	}

	private void doRequest(HttpMethod method, String url, List<HttpParam> params, Map<String, String> headers,
			String body, boolean isJson, Callback callback) throws Exception {
		try {
			HttpUtils.logRequest(method, url, params, headers, body);
			String query = "";
			if (params != null) {
				String encoding = "UTF-8";
				// Any non-null list adds '?', even an empty one. For example, [a=1, b="x y"] gives
				// url?a=1&b=x+y, so url must not already contain a query string.
				query = "?" + HttpUtils.buildQueryString(params, encoding);
			}

			Request.Builder builder = new Request.Builder().url(url + query);

			if (headers != null) {
				Set<String> keySet = headers.keySet();
				for (String k : keySet) {
					String v = headers.get(k);
					builder.addHeader(k, v);
				}
			}

			RequestBody requestBody = null;
			// A null body sends no body. When method() is called below, OkHttp rejects a POST or
			// PUT that has no body and a GET that has one.
			if (body != null) {
				if (isJson) {
					requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
				} else {
					requestBody = RequestBody.create(FORM_MEDIA_TYPE, body);
				}
			}

			Request req = builder.method(method.toString(), requestBody).build();
			// enqueue returns immediately; the callback runs later on one of OkHttp's threads.
			client.newCall(req).enqueue(callback);
		} catch (Exception e) {
			throw e;
		}
	}

}
