/*
 * Changes the payment password. setEditPayPassword runs checkData, builds JSON with the account
 * phone number, old password and new password, encrypts it with MyDesUtil and sends it under
 * TAG_EDIT_PAY_PASSWORD. On success the new value is stored on the user object from Global and the
 * screen closes. On failure a toast is shown and the form stays open.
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
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码修改界面
 * 
 * 
 */
public class ActivityEditPayPassword extends BaseActivity {

	/**
	 * 原始密码
	 */
	@Bind(R.id.text_password_old)
	EditText text_password_old;

	/**
	 * 新密码
	 */
	@Bind(R.id.text_password_new)
	EditText text_password_new;

	/**
	 * 确认密码
	 */
	@Bind(R.id.text_password_confirm)
	EditText text_password_confirm;

	/**
	 * 修改密码
	 */
	@OnClick(R.id.btn_edit)
	void setEditPayPassword() {
		// The request goes out only when all the checks in checkData pass.
		if (checkData()) {

			RequestParams params = new RequestParams();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("Store_Account", Global.getUser().getStrTel());
			data.put("OldPwd", text_password_old.getText().toString());
			// The confirmation field is sent as the new password; checkData has already required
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
			getApiEngine().editPayPassWord(params, TAG_EDIT_PAY_PASSWORD);
		}
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns false: each field empty,
	 * the confirmation differing from the new password, then any field not exactly 6 characters
	 * long. Example: old "123456" with new and confirm both "65432" passes the earlier checks and
	 * fails the length check.
	 */
	public boolean checkData() {
		if (TextUtils.isEmpty(text_password_old.getText().toString())) {
			Toast.makeText(this, "原始密码不可以为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(text_password_new.getText().toString())) {
			Toast.makeText(this, "新密码不可以为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(text_password_confirm.getText().toString())) {
			Toast.makeText(this, "二次密码不可以为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!text_password_confirm.getText().toString().equals(text_password_new.getText().toString())) {
			Toast.makeText(this, "两次密码输入不同,请重新输入", Toast.LENGTH_SHORT).show();
			return false;
		} else if (text_password_old.getText().toString().length() != 6
				|| text_password_new.getText().toString().length() != 6
				|| text_password_confirm.getText().toString().length() != 6) {
			Toast.makeText(this, "支付密码为6位数字密码组成", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_edit_pay_password);
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_EDIT_PAY_PASSWORD:
			System.out.println(response);
			Toast.makeText(ActivityEditPayPassword.this, "支付密码修改成功", Toast.LENGTH_SHORT).show();
			// Stores the new-password field, trimmed, on the user object from Global, so it
			// matches the password just changed without fetching the user again.
			Global.getUser().setStrPayPwd(text_password_new.getText().toString().trim());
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
		case TAG_EDIT_PAY_PASSWORD:
			System.out.println(response.toString());
			Toast.makeText(ActivityEditPayPassword.this, "支付密码修改失败", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Tag sent with the pay-password request and matched in OnResponse and onFailure.
	 */
	public static final int TAG_EDIT_PAY_PASSWORD = 1;

}
