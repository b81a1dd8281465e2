/*
 * Web view screen that opens the URL passed in the "url" extra. On back it logs in again with the
 * account held in Global instead of simply returning. A successful login reply rebuilds the global
 * User, turns on auto-login and starts ActivityMain as a fresh task, while a failed one clears the
 * saved login and opens the login screen. With no saved user, back goes to the welcome or login
 * screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MD5Util;
import com.evdatix.shenghuojia.widget.CustomWebView;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySpecialWebview extends BaseActivity {

	/**
	 * Tag passed with the login request and matched in both reply callbacks.
	 */
	public static final int TAG_DO_LOGIN = 1;

	@Bind(R.id.webView)
	CustomWebView mWebView;

	@Override
	protected void initView() {

		setContentView(R.layout.activity_special_webview);

	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		// With no extras or no url the web view stays blank.
		if (bundle != null) {
			String url = bundle.getString("url");
			if (url != null) {
				mWebView.loadUrl(url);
			}
		}

	}

	// 返回时用已保存的账号重新登录，没有账号则进入欢迎页或登录页
	@OnClick(R.id.back_btn)
	void gotoCheckLogin() {
		User user = Global.getUser();
		if (user != null) {
			String phone = Global.getUser().getStrTel();
			String password = Global.getUser().getPassword();
			RequestParams params = new RequestParams();
			params.put("straccount", phone);
			// The stored password is sent as its MD5 hash under the pwd key.
			params.put("pwd", MD5Util.getMD5String(password));
			getApiEngine().login(params, TAG_DO_LOGIN);
		} else {
			if (Global.getFirstLoad()) {
				forward(ActivityWelcome.class);
				finish();
			} else {
				forward(ActivityLogin.class);
				finish();
			}
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_DO_LOGIN:

			String strAreaCode = response.optString("strAreaCode");
			String strName = response.optString("strName");
			String strTel = response.optString("strTel");
			String strPhone = response.optString("strPhone");
			String token = response.optString("Token");
			String strAddress = response.optString("strAddress");
			Boolean bIsGoldUser = response.optBoolean("bIsGoldUser");
			String strPayPwd = response.optString("strPayPwd");
			Boolean bIsPromotion = response.optBoolean("bIsPromotion");
			User user = new User();
			if (strTel != null)
				user.setStrTel(strTel);
			if (strPhone != null)
				user.setStrPhone(strPhone);
			if (token != null)
				user.setToken(token);
			if (strAreaCode != null)
				user.setStrAreaCode(strAreaCode);
			if (strName != null)
				user.setStrName(strName);
			if (bIsGoldUser != null)
				user.setbIsGoldUser(bIsGoldUser);
			if (strAddress != null)
				user.setStrAddress(strAddress);
			user.setbIsPromotion(bIsPromotion);
			// Reads the password from the previous global user before Global.setUser replaces it,
			// so this line must stay ahead of that call.
			user.setPassword(Global.getUser().getPassword());
			user.setStrPayPwd(strPayPwd);
			Global.setUser(user);
			Global.setAutoLogin(true);
			Global.setIsLogin(true);
			// NEW_TASK with CLEAR_TASK removes this screen and everything under it, leaving
			// ActivityMain as the only entry in the task.
			forward(ActivityMain.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_DO_LOGIN:
			Global.clearLoginInfo();
			Global.setAutoLogin(false);
			forward(ActivityLogin.class);
			finish();
			break;

		default:
			break;
		}
	}

}
