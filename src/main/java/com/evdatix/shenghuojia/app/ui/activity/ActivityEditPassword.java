/*
 * Changes the login password. editPassword validates the three inputs with checkData, then packs
 * the account phone number, old password and new password into a map. It turns the map into JSON
 * with Gson, encrypts it with MyDesUtil and sends it through the API engine under
 * TAG_EDIT_PASSWORD. On success the stored login is cleared and the login screen opens; on failure
 * a toast is shown and the form stays open.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 *
 */
public class ActivityEditPassword extends BaseActivity {

	/**
	 * 原始密码
	 */
	@Bind(R.id.text_password_old)
	EditText text_password_old;

	/**
	 * 新密码
	 */
	@Bind(R.id.text_password)
	EditText text_password;

	/**
	 * 确认密码
	 */
	@Bind(R.id.text_password_confirm)
	EditText text_password_confirm;

	/**
	 * 修改密码
	 */
	@OnClick(R.id.btn_edit)
	void editPassword() {
		// Nothing is sent unless checkData passes; checkData itself shows the reason with a toast
		// and a shake.
		if (checkData()) {

			RequestParams params = new RequestParams();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("Store_Account", Global.getUser().getStrTel());
			data.put("OldPwd", text_password_old.getText().toString());
			// The confirmation field is sent as the new password. checkData has already required
			// it to equal the new-password field.
			data.put("NewPwd", text_password_confirm.getText().toString());
			Gson mGson = new Gson();
			String s = mGson.toJson(data);
			try {
				String paramdata = MyDesUtil.encryptDES(s, "12345678");
				params.put("EncryptData", paramdata);
			} catch (Exception e) {
				e.getStackTrace();
			}
			getApiEngine().editPassWord(params, TAG_EDIT_PASSWORD);
		}
	}

	public static final int TAG_EDIT_PASSWORD = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_edit_password);
	}

	/**
	 * Checks run in order and stop at the first problem, shaking the field concerned: empty old,
	 * empty new, empty confirmation, then new and confirmation differing. Example: old "a", new
	 * "b" and confirm "c" pass the three empty checks and fail only the mismatch check.
	 */
	public boolean checkData() {
		if (TextUtils.isEmpty(text_password_old.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(text_password_old);
			Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(text_password.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(text_password);
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(text_password_confirm.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(text_password_confirm);
			Toast.makeText(this, "请输入二次新密码", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!text_password.getText().toString().equals(text_password_confirm.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(text_password_confirm);
			Toast.makeText(this, "两次新密码输入不同", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_EDIT_PASSWORD:
			Toast.makeText(ActivityEditPassword.this, "密码修改成功", Toast.LENGTH_SHORT).show();
			// Saved login info is cleared before the login screen opens, so the user has to sign
			// in again after the change. finish then removes this screen.
			Global.clearLoginInfo();
			forward(ActivityLogin.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_EDIT_PASSWORD:
			// The form keeps its contents, so the user can correct the input and submit again.
			Toast.makeText(ActivityEditPassword.this, "密码修改失败", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
