package com.solraDor.utils.http;

import b.f;
import b.t;
import b.u;
import b.x;
import b.y;

import com.solraDor.config.ApiConstants;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Params always go into the URL query, and a body, when given, is sent in the request.
 */
public class HttpClient {

	public static final t JSON_MEDIA_TYPE = t.a("application/json; charset=UTF-8");
	public static final t FORM_MEDIA_TYPE = t.a("application/x-www-form-urlencoded");
	private u client;

	private static HttpClient instance = null;

	public HttpClient() {
		this.client = new u();
		SslFactory.SslConfig sslConfig = null;
		// sslMode 1 builds the TLS config with no certificates or keys, which means platform
		// default trust.
		if (1 == ApiConstants.sslMode) {
			sslConfig = SslFactory.createSslConfig(null, null, null);
		}
		// All three timeouts set here are 45000 ms, which is 45 s.
		u.a_2 build = new u.a_2().a(45000L, TimeUnit.MILLISECONDS)
				.b(45000L, TimeUnit.MILLISECONDS).c(45000L, TimeUnit.MILLISECONDS);
		if (1 == ApiConstants.sslMode) {
			build.a(sslConfig.socketFactory, sslConfig.trustManager);
		}
		client = build.a();
	}

	/**
	 * The instance is created lazily on the first call. The constructor reads ApiConstants.sslMode
	 * only at that point, so later changes do not apply.
	 */
	public static HttpClient getInstance() {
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
			f callback) throws Exception {
		// isJson is always true here, so bodies are sent with JSON_MEDIA_TYPE.
		doRequest(method, url, params, headers, body, true, callback);
	}

	private void doRequest(HttpMethod method, String url, List<HttpParam> params, Map<String, String> headers,
			String body, boolean isJson, f callback) throws Exception {
		try {
			HttpUtils.logRequest(method, url, params, headers, body);
			String query = "";
			// A non-null but empty list still appends "?". Example: url "/p" with [a=1] becomes
			// "/p?a=1", so url must not already carry a query.
			if (params != null) {
				String encoding = "UTF-8";
				query = "?" + HttpUtils.buildQueryString(params, encoding);
			}

			x.a_2 builder = new x.a_2().a(url + query);

			if (headers != null) {
				Set<String> keySet = headers.keySet();
				for (String k : keySet) {
					String v = headers.get(k);
					builder.b(k, v);
				}
			}

			// A null body leaves the request with no body.
			y requestBody = null;
			if (body != null) {
				if (isJson) {
					requestBody = y.a(JSON_MEDIA_TYPE, body);
				} else {
					requestBody = y.a(FORM_MEDIA_TYPE, body);
				}
			}

			x req = builder.a(method.toString(), requestBody).a();
			client.a(req).a(callback);
		} catch (Exception e) {
			// Exceptions are rethrown unchanged to the caller.
			throw e;
		}
	}

}
