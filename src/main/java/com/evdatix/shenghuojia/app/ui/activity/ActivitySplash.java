/*
 * Splash screen that shows a downloaded ad image and, after three seconds, signs the user in with
 * the account saved in Global. initView posts message 1 with a 3000 ms delay, and initData
 * requests the ad list. The ad reply loads the first ad's image and keeps its link. When message 1
 * arrives, the handler sends a login request, or goes to the welcome or login screen if there is
 * no saved user. Tapping an ad with a link cancels the pending message and opens the link in
 * ActivitySpecialWebview, and onDestroy also removes the message so no navigation fires after the
 * screen is gone.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MD5Util;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends BaseActivity {

	private int flag = 1;
	/**
	 * The two tags let the shared OnResponse tell the ad reply from the login reply.
	 */
	private static final int TAG_GET_SPLASH_IMAGE = 1;
	private static final int TAG_DO_LOGIN = 2;
	@Bind(R.id.splash_bg)
	ImageView imageSplash;

	/**
	 * First ad from the reply; it is non-null whenever ADUrl is non-empty, which the click
	 * listener relies on.
	 */
	CommonAdver ca = null;
	private MyCountDownTimer mc;
	private TextView tv;

	/**
	 * Starts empty, so taps on the image do nothing until an ad with a link has loaded.
	 */
	private String ADUrl = "";
	Timer timer = new Timer();
	// 检测用户是否已经是登录
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				User user = Global.getUser();
				if (user != null) {
					String phone = Global.getUser().getStrTel();
					String password = Global.getUser().getPassword();
					RequestParams params = new RequestParams();
					params.put("straccount", phone);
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
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_splash);
		Message msg = new Message();
		msg.what = 1;
		// What 1 is the id that handleMessage switches on and that onDestroy and the ad click
		// remove.
		mHandler.sendMessageDelayed(msg, 3000);
	}

	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_GET_SPLASH_IMAGE:
			List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
			if (data != null && data.size() != 0) {
				ca = data.get(0);
				if (ca.getImgUrl() != null && !ca.getImgUrl().equals("")) {
					// The bundled splash image shows while loading and if the download fails.
					Picasso.with(this).load(ca.getImgUrl()).placeholder(R.drawable.splash_demo)
							.error(R.drawable.splash_demo).into(imageSplash);
					if (ca.getStrADUrl() != null) {
						ADUrl = ca.getStrADUrl();
					}
				}
			}
			break;
		case TAG_DO_LOGIN:

			String strAreaCode = response.optString("strAreaCode");
			String strName = response.optString("strName");
			String strTel = response.optString("strTel");
			String strPhone = response.optString("strPhone");
			String strShopName = response.optString("strShopName");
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
			if (strShopName != null)
				user.setStrShopName(strShopName);
			user.setbIsPromotion(bIsPromotion);
			// Reads the password from the old global user before setUser replaces it; moving this
			// below that call would lose it.
			user.setPassword(Global.getUser().getPassword());
			user.setStrPayPwd(strPayPwd);
			Global.setUser(user);
			Global.setAutoLogin(true);
			Global.setIsLogin(true);
			forward(ActivityMain.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		// Only a failed login is handled here; a failed ad request falls to default and changes
		// nothing.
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

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending login check so it cannot navigate after this activity is destroyed.
		mHandler.removeMessages(1);
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		RequestParams params = new RequestParams();
		params.put("AdType", "AB0101");
		getApiEngine().getAdverData(params, TAG_GET_SPLASH_IMAGE);
		imageSplash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ADUrl != null && !ADUrl.equals("")) {
					flag = 2;

					Bundle bundle = new Bundle();
					bundle.putString("url", ca.getStrADUrl());
					if (ca.getStrRemark() != null) {
						bundle.putString("title", ca.getStrRemark());
					}
					forward(ActivitySpecialWebview.class, bundle);
					// Removed before finishing so the delayed login check does not also navigate
					// away.
					mHandler.removeMessages(1);
					finish();
				}

			}
		});
	}
}
