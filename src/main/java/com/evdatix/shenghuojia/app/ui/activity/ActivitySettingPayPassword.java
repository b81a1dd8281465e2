/*
 * Screen where the user sets a pay password by typing it twice. Pressing confirm runs checkData,
 * then sends the phone number and the new password as DES-encrypted JSON through the API engine
 * under TAG_DO_EDIT_PAY_PASSWORD. The reply comes back to OnResponse or onFailure with that tag.
 * On success the password is stored on the global user, RESULT_OK is returned and the screen
 * closes.
 */
package com.evdatix.shenghuojia.app.ui.activity;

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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingPayPassword extends BaseActivity {
	/**
	 * Request tag that OnResponse and onFailure match to tell this call's reply apart.
	 */
	public static final int TAG_DO_EDIT_PAY_PASSWORD =1;

	@Bind(R.id.text_password)
	EditText text_password;
	@Bind(R.id.text_password_confirm)
	EditText text_password_confirm;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting_pay_password);

	}
	@OnClick(R.id.btn_ensure)
	void doSettingPswd(){
		if (checkData()){
			RequestParams params = new RequestParams();
			// The map is serialised to JSON by Gson, encrypted, and sent as the single EncryptData
			// parameter.
			Map<String, Object> pramsMap = new HashMap<String, Object>();
			pramsMap.put("Store_Account", Global.getUser().getStrTel());
			pramsMap.put("OldPwd", "");
			pramsMap.put("NewPwd", text_password.getText().toString());
			Gson gson= new Gson();
			String jsonStr=gson.toJson(pramsMap);
			try {
				String paramdata=MyDesUtil.encryptDES(jsonStr, "YOUR_KEY");
				params.put("EncryptData", paramdata);
			} catch (Exception e) {
				e.getStackTrace();
			}
			getApiEngine().doSettingPayPassword(params,TAG_DO_EDIT_PAY_PASSWORD);
		}
	}
	/**
	 * Checks in order that the first field has at least 6 characters after trimming, then the
	 * second, then that both trimmed values match; each failure shows a toast and returns false.
	 * Example: "123456" and "123456 " pass, while "12345" stops at the first check.
	 */
	public boolean checkData(){
		boolean result=false;
		if (text_password.getText().toString().trim().length()<6){
			Toast.makeText(this, "请输入六位数字支付密码", Toast.LENGTH_SHORT).show();
		}else {
			if (text_password_confirm.getText().toString().trim().length()<6){
				Toast.makeText(this, "请输入六位数字支付密码", Toast.LENGTH_SHORT).show();
			}else {
				if (text_password_confirm.getText().toString().trim().equals(text_password.getText().toString().trim())){
					result=true;
				}else {
					Toast.makeText(this, "两次支付密码输入不同，请重新输入", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return result;
	}
	
	@Override
	public void OnResponse(JSONObject response, int tag,Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_DO_EDIT_PAY_PASSWORD:
				// Saves the trimmed value, so it matches what checkData compared.
				Global.getUser().setStrPayPwd(text_password.getText().toString().trim());
				Toast.makeText(this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
				this.setResult(RESULT_OK);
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
		case TAG_DO_EDIT_PAY_PASSWORD:
			Toast.makeText(this, "设置支付密码失败", Toast.LENGTH_SHORT).show();
			
			break;

		default:
			break;

		}
	}
	

}
