/*
 * Runs the sign-in screen. doLogin checks that both fields are filled, then sends the account with
 * spaces removed and an MD5 hash of the password under TAG_DO_LOGIN. The base class calls onStart,
 * OnResponse, onFailure and onFinish with that tag, and these drive a progress dialog that cannot
 * be cancelled. A successful reply builds a User, stores it in Global with the auto-login and
 * logged-in flags set, and opens the main screen as a fresh task. Failures are counted, and from
 * the third one a dialog offers the forgotten-password screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MD5Util;
import com.evdatix.shenghuojia.widget.DialogLoginError;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends BaseActivity {

	private static final int TAG_DO_LOGIN = 1;

	// Bind view
	@Bind(R.id.text_account)
	EditText textAccount;
	@Bind(R.id.text_password)
	EditText textPassword;
	@Bind(R.id.aie)
	CheckBox aie;
	ProgressDialog dialog;

	@OnClick(R.id.helper)
	void startHelpChat() {
		startChat();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		// The dialog is created once here and reused for every attempt. onStart shows it, and the
		// response, failure and finish callbacks each dismiss it.
		dialog = new ProgressDialog(this);
		dialog.setTitle((String) null);
		dialog.setMessage("正在登录，请稍候");
		dialog.setCancelable(false);
	}

	/**
	 * Returns true only when neither text is empty and otherwise shows a prompt. A field holding
	 * only whitespace counts as filled.
	 */
	public boolean checkLoginData() {
		boolean result = false;
		if (TextUtils.isEmpty(textAccount.getText().toString())
				|| TextUtils.isEmpty(textPassword.getText().toString())) {
			Toast.makeText(this, "账号或密码不可以为空", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	}

	@OnClick(R.id.text_forget_password)
	void gotoForgetPassword() {
		forward(ActivityForgetPassword.class);
	}

	@OnClick(R.id.btn_login)
	void doLogin() {
		if (checkLoginData()) {
			RequestParams params = new RequestParams();
			// Spaces are stripped from the account, so "ab c" is sent as "abc". The password goes
			// out as its hash, not as typed.
			params.put("straccount", textAccount.getText().toString()
					.replace(" ", ""));
			params.put("pwd", MD5Util.getMD5String(textPassword.getText()
					.toString()));
			getApiEngine().login(params, TAG_DO_LOGIN);
		}
	}

	@OnClick(R.id.btn_regist)
	void gotoRegist() {
		forward(ActivityRegistFirst.class);
	}

	@OnClick(R.id.goto_about)
	void gotoAboutCenter() {
		forward(ActivityAboutCenter.class);
	}

	@OnClick(R.id.add_provider)
	void gotoAddProvider() {
		forward(ActivityAddProviderBefore.class);

	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_DO_LOGIN:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A success resets the failure count that onFailure uses to decide when to show the
			// error dialog.
			errorNumber = 0;
			// optString and optBoolean return defaults instead of throwing, so a missing key
			// yields an empty string or false.
			String strAreaCode = response.optString("strAreaCode");
			String strName = response.optString("strName");
			String strShopName = response.optString("strShopName");
			String strTel = response.optString("strTel");
			String strPhone = response.optString("strPhone");
			String token = response.optString("Token");
			String strAddress = response.optString("strAddress");
			Boolean bIsGoldUser = response.optBoolean("bIsGoldUser");
			String strPayPwd = response.optString("strPayPwd");
			Boolean bIsPromotion = response.optBoolean("bIsPromotion");
			User user = new User();
			if (strTel != null) {
				user.setStrTel(strTel);
			}
			if (strPhone != null) {
				user.setStrPhone(strPhone);
			}
			if (token != null) {
				user.setToken(token);
			}
			if (strAreaCode != null) {
				user.setStrAreaCode(strAreaCode);
			}
			if (strName != null) {
				user.setStrName(strName);
			}
			if (bIsGoldUser != null) {
				user.setbIsGoldUser(bIsGoldUser);
			}
			if (strAddress != null) {
				user.setStrAddress(strAddress);
			}
			if (strShopName != null) {
				user.setStrShopName(strShopName);
			}
			user.setbIsPromotion(bIsPromotion);
			// The password stored on the user is the field text trimmed, not the hash sent to the
			// server.
			user.setPassword(textPassword.getText().toString().trim());
			user.setStrPayPwd(strPayPwd);
			Global.setUser(user);
			Global.setAutoLogin(true);
			Global.setIsLogin(true);
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			// CLEAR_TASK with NEW_TASK drops the existing back stack, so Back from the main screen
			// does not return here.
			forward(ActivityMain.class, null,
					Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		case TAG_DO_LOGIN:
			// Only the login request shows the dialog, while onFinish dismisses it for any tag.
			if (!dialog.isShowing())
				dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(int tag) {
		super.onFinish(tag);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@OnClick(R.id.aie)
	void aie() {
		// When checked, the password shows as plain text. When unchecked, it is masked again.
		if (aie.isChecked()) {
			textPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			textPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * Counts failed login attempts in a row and is reset to zero on success.
	 */
	private int errorNumber = 0;
	/**
	 * Created on the third failure and reused, so every later failure shows the same dialog.
	 */
	private DialogLoginError errorDialog = null;

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_DO_LOGIN:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (response != null) {
				if (response.has("info")) {
					String info = response.optString("info");
					Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
				}
			}
			// For example, the first and second failures only show the server's info text. The
			// third and each later failure also show the dialog, until a success resets the count.
			errorNumber++;
			if (errorNumber >= 3) {
				if(errorDialog == null){
					errorDialog = new DialogLoginError(this, "您输入的密码和账号名不匹配，如果您最近修改过密" +
							"码，请输入新密码");
				}
				// The listeners are set again each time the dialog is shown, replacing the earlier
				// ones. The positive button opens the forgotten-password screen.
				errorDialog
						.setOnNegativeClickListener(new DialogLoginError.OnNegativeClickListener() {
							@Override
							public void onClick(View v) {
								if (errorDialog.isShowing()) {
									errorDialog.dismiss();
								}

							}
						});
				errorDialog
						.setOnPositiveClickListener(new DialogLoginError.OnPositiveClickListener() {
							@Override
							public void onClick(View v) {
								forward(ActivityForgetPassword.class);
							}
						});
				errorDialog.show();
			}
			break;
		default:
			break;
		}
	}
	private Context mContext;

	@Override
	protected void initData() {
		super.initData();
		mContext = this;
	}

	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing, so this screen is still
		// there on return.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
