/*
 * Static helpers that each send one async-http request on a fresh AsyncHttpClient, so headers and
 * timeouts never carry over between requests. Every request carries a fixed user agent and a
 * SystemVersion header. Each also carries a MachineCode header taken from MyApplication's device
 * id when that id is non-null. When needToken is true, the account and token come from
 * Global.getUser(), which must then return a user, because its getters are called without a null
 * check. Relative paths are resolved through ServerHostUtil.getRealUrl; only postAbsolute sends
 * the URL as given.
 */
package com.evdatix.shenghuojia.http;

import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpEngine {
	
	/**
	 * 发送图片
	 *
	 * @param url
	 * @param responseHandler
	 * @param needToken
	 * @param params
	 * @param strAccount
	 */
	public static void postImage(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler,boolean needToken,String strAccount) {
		// The account header comes from strAccount rather than Global, so no stored user is
		// needed; needToken does not change the headers here.
		AsyncHttpClient client = new AsyncHttpClient();
		// 30 * 1000 = 30000 ms, the same timeout used by get, post and postAbsolute.
		client.setTimeout(30 * 1000);
		client.setUserAgent("UserAgentAndroid");
		client.addHeader("UserAccount", strAccount);
		client.addHeader("SystemVersion", "AB0003");
		if (MyApplication.getInstance().getDeviceId_2() != null) {
			client.addHeader("MachineCode", MyApplication.getInstance().getDeviceId_2());
		}

		System.out.println(ServerHostUtil.getRealUrl(url));

		client.post(ServerHostUtil.getRealUrl(url), params, responseHandler);
	}

	public static void getOnlyLogin(String url, RequestParams params,
							AsyncHttpResponseHandler responseHandler,boolean needToken) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Differs from get only in this shorter timeout, 10 * 1000 = 10000 ms.
		client.setTimeout(10 * 1000);
		client.setUserAgent("UserAgentAndroid");
		if (MyApplication.getInstance().getDeviceId_2() != null) {
			client.addHeader("MachineCode", MyApplication.getInstance().getDeviceId_2());
		}
		if (needToken) {
			// Each header is added only when its value is non-null, so a user without a phone or
			// token yields a request without that header.
			if (Global.getUser().getStrTel() != null)
				client.addHeader("UserAccount", Global.getUser().getStrTel());
			if (Global.getUser().getToken() != null)
				client.addHeader("Token", Global.getUser().getToken());
		}

		client.addHeader("SystemVersion", "AB0003");

		System.out.println(ServerHostUtil.getRealUrl(url));
		// Sends asynchronously: the call returns at once and the result arrives through
		// responseHandler, such as a CommonJsonHttpResponseHandle.
		client.get(ServerHostUtil.getRealUrl(url), params, responseHandler);
	}

	public static void get(String url, RequestParams params,
						   AsyncHttpResponseHandler responseHandler,boolean needToken) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		client.setUserAgent("UserAgentAndroid");
		if (MyApplication.getInstance().getDeviceId_2() != null) {
			client.addHeader("MachineCode", MyApplication.getInstance().getDeviceId_2());
		}
		if (needToken) {
			if (Global.getUser().getStrTel() != null)
				client.addHeader("UserAccount", Global.getUser().getStrTel());
			if (Global.getUser().getToken() != null)
				client.addHeader("Token", Global.getUser().getToken());
		}

		client.addHeader("SystemVersion", "AB0003");

		System.out.println(ServerHostUtil.getRealUrl(url));
		client.get(ServerHostUtil.getRealUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler,boolean needToken) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		client.setUserAgent("UserAgentAndroid");
		if (needToken) {
			if (Global.getUser().getStrTel() != null)
				client.addHeader("UserAccount", Global.getUser().getStrTel());
			if (Global.getUser().getToken() != null)
				client.addHeader("Token", Global.getUser().getToken());
		}
		if (MyApplication.getInstance().getDeviceId_2() != null) {
			client.addHeader("MachineCode", MyApplication.getInstance().getDeviceId_2());
		}

		client.addHeader("SystemVersion", "AB0003");

		System.out.println(ServerHostUtil.getRealUrl(url));

		client.post(ServerHostUtil.getRealUrl(url), params, responseHandler);
		

		System.out.println(ServerHostUtil.getRealUrl(url));
	}

	public static void postAbsolute(String absoluteUrl,
			RequestParams params,
			AsyncHttpResponseHandler responseHandler,boolean needToken) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		client.setUserAgent("UserAgentAndroid");
		if (needToken) {
			if (Global.getUser().getStrTel() != null)
				client.addHeader("UserAccount", Global.getUser().getStrTel());
			if (Global.getUser().getToken() != null)
				client.addHeader("Token", Global.getUser().getToken());
		}
		if (MyApplication.getInstance().getDeviceId_2() != null) {
			client.addHeader("MachineCode", MyApplication.getInstance().getDeviceId_2());
		}
		client.addHeader("SystemVersion", "AB0003");
		// The URL is used verbatim, with no getRealUrl resolution and no console print.
		client.post(absoluteUrl, params, responseHandler);
	}

}
