/*
 * Sends token requests and signed GETs through one shared static AsyncHttpClient with a 6-second
 * timeout, so headers set on it persist across calls. getAccessToken adds HTTP Basic authorization
 * built from the client id and secret. get adds an encrypted signature parameter to paths
 * containing /i/.
 */
package com.evdatix.shenghuojia.http;

import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.AES;
import com.evdatix.shenghuojia.utils.Base64Util;
import com.evdatix.shenghuojia.utils.StringUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;

public class HttpEngineAccessToken {
	private static AsyncHttpClient clientToken = new AsyncHttpClient();
	private static String clientId = "YOUR_CLIENT_ID";
	private static String clientSecret = "YOUR_CLIENT_SECRET";

	static {
		clientToken.setTimeout(6 * 1000);
		clientToken.setUserAgent("UserAgentAndroid");
	}

	public static void getAccessToken(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// addHeader on the shared client is never undone, so this Authorization header also goes
		// out with every later get and post.
		clientToken
				.addHeader(
						"Authorization",
						"Basic "
								+ Base64Util.encode(clientId + ":" + clientSecret));
		clientToken.post(ServerHostUtil.getRealUrl(url), params,
				responseHandler);

	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params1 = addToken(url, params);
		clientToken.get(ServerHostUtil.getRealUrl(url), params1,
				responseHandler);
	}

	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		// Form field for the OAuth 2.0 client-credentials grant.
		params.put("grant_type", "client_credentials");
		clientToken.post(ServerHostUtil.getRealUrl(url), params,
				responseHandler);
	}

	private static RequestParams addToken(String url, RequestParams params) {
		// Only paths containing /i/ are signed; other paths return params unchanged, possibly
		// null. The Signature holds the path, the current time in milliseconds and
		// Global.getToken(), which is empty when no user is stored. It is serialized to JSON and
		// AES-encrypted under a fresh random 16-character key. The token parameter is that key
		// followed by the ciphertext. If encryption throws, the request goes out without a token.
		if (url.contains("/i/")) {
			if (params == null) {
				params = new RequestParams();
			}
			Signature signature = new Signature();
			signature.setReqUrl(url);
			Date now = new Date();
			signature.setTimestamp(now.getTime());
			signature.setToken(Global.getToken());
			try {
				String solt = StringUtil.getRandomString(16);
				String token = AES
						.encrypt(new Gson().toJson(signature), solt);
				params.put("token", solt + token);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return params;
	}

}
