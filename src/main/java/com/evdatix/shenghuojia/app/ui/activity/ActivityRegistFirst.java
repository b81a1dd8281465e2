/*
 * Runs the first registration step: the user enters a phone number, SMS code, password and
 * optional invite code. Tapping the code button first asks the server whether the phone is
 * registered. A success response means it is taken. A failure response triggers the SMS code
 * request, and its success starts a 60-second countdown on the button. Next step validates the
 * form, then checks the code with the server. On success it passes the phone number, invite code
 * and password to ActivityRegistSecond and closes this screen. Each request carries a tag that
 * OnResponse and onFailure switch on.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.utils.ValidityUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegistFirst extends BaseActivity {
	
	@OnClick(R.id.back_btn) void goBack(){
		finish();
	}
	
	@OnClick(R.id.right_btn) void gotoAbout(){
		forward(ActivityAboutCenter.class);
	}
	
	
	
	@OnClick(R.id.btn_next_step) void gotoNextStep(){
		gotoStep2();
	}
	
	@Override
	protected void initView() {
		// The layout must supply every id bound in the fields below, because binding requires each
		// one.
		setContentView(R.layout.activity_regist_step1);
	}
	
	@Override
	protected void initData() {
	
		// initData adds nothing beyond the base class.
		super.initData();
	}
	
	@Bind(R.id.btn_code)
	Button btn_code;	// 获取手机验证码按钮
	@Bind(R.id.text_phone)
	TextView text_phone; 		// 手机号码
	@Bind(R.id.text_code)
	TextView text_code; 		// 验证码
	@Bind(R.id.text_password)
	TextView text_password; // 用户密码
	@Bind(R.id.text_invate_code)
	TextView text_invate_code;  // 邀请码
	
	/**
	 * Tags passed with each API call so the shared callbacks can tell which request answered.
	 */
	private static final int TAG_CHECK_REGIST=30;//检查这个注册能不能注册
	private static final int TAG_CHECK_VERIFY_CODE=31;//检查手机验证码能不能
	private static final int TAG_GET_CODE=32;//获取验证码
	
	/**
	 * 第一步注册
	 */
	public void gotoStep2(){
		
		// Nothing is sent unless local validation passes; the server reply lands in OnResponse or
		// onFailure under TAG_CHECK_VERIFY_CODE.
		if(checkRegistData()){
				RequestParams params=new RequestParams();
				params.put("straccount",this.text_phone.getText().toString().trim());
				params.put("Code",this.text_code.getText().toString().trim());
				getApiEngine().getCheckVerifyCode(params, TAG_CHECK_VERIFY_CODE);
	       	}
	}
	
	@OnClick(R.id.btn_code)
	void getCode(){
		// An empty and an invalid number show the same toast, and only a valid number reaches the
		// server check.
		if(TextUtils.isEmpty(text_phone.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "请输入11位有效手机号码", Toast.LENGTH_SHORT).show();
			return;
		}else if(!ValidityUtil.isMobile(text_phone.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "请输入11位有效手机号码", Toast.LENGTH_SHORT).show();	
		}else {
			RequestParams params=new RequestParams();
			params.put("strAccount",this.text_phone.getText().toString().trim());
			// The reply decides what happens next: success means already registered, failure leads
			// to requesting the SMS code.
			getApiEngine().getCheckUser(params, TAG_CHECK_REGIST);
		}
		
	}
	/**
	 * Set from the "code" value in the send-code response.
	 */
	private String codeNumber;
	
	/**
	 * 检查注册数据
	 */
	public boolean checkRegistData(){
		// Checks run in order, and the first failure shows its toast and returns false, so the
		// user sees one message at a time. The invite code is never checked.
		if(TextUtils.isEmpty(text_phone.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "手机号码不可以为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!ValidityUtil.isMobile(text_phone.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "请输入11位有效手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_code.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_password.getText().toString())){
			Toast.makeText(ActivityRegistFirst.this, "请设置您的密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		// The base handler runs first, before the tag-specific handling.
		super.OnResponse(response, tag, extra);
		switch (tag) {
		// A successful user check means the phone number already has an account, so no code is
		// sent.
		case TAG_CHECK_REGIST:
			
				Toast.makeText(ActivityRegistFirst.this, "手机号码已经注册", Toast.LENGTH_SHORT).show();
			    break;
				
				
			case TAG_CHECK_VERIFY_CODE:
				// These keys are the ones ActivityRegistSecond.initData reads: strAccount,
				// invateCode and password.
				Bundle bundle = new Bundle();
				bundle.putString("strAccount", text_phone.getText().toString().trim());
				bundle.putString("invateCode", text_invate_code.getText().toString().trim());
				if(text_invate_code.getText().toString()==null){
					bundle.putString("password", "");
				}else
					bundle.putString("password", this.text_password.getText().toString().trim());
					forward(ActivityRegistSecond.class, bundle);
					// Closing this screen after forwarding means going back from step two does not
					// return here.
					finish();
					break;
				
			case TAG_GET_CODE:
				
				Toast.makeText(ActivityRegistFirst.this, "验证码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
					// getJSONObject throws JSONException if "Data" is absent, and the exception
					// passes out of OnResponse through its throws clause.
					JSONObject info=response.getJSONObject("Data");
				
				if(info!=null){
					
					codeNumber=info.getString("code");//验证码
					// The button stays disabled until the timer's onFinish re-enables it, which
					// prevents repeat sends during the countdown.
					btn_code.setEnabled(false);
					mVcTimer.start();	
							
				}
				
				break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onFinish(int tag) {
		super.onFinish(tag);
		// No tag needs extra work when a request finishes.
		switch (tag) {
		
		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		
	
		
		switch (tag) {
		
		// A failed user check means the number is free, so the SMS code request is sent next under
		// TAG_GET_CODE.
		case  TAG_CHECK_REGIST://手机没注册成功要走这里
			
			RequestParams params=new RequestParams();
			params.put("straccount",this.text_phone.getText().toString().trim());
			params.put("strModuleName","小店注册");
			getApiEngine().getCode(params, TAG_GET_CODE);
			break;
			
		case TAG_CHECK_VERIFY_CODE:
			Toast.makeText(ActivityRegistFirst.this, "你的验证码错误或者已经过期，请重新获取", Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Counts down 60 seconds in one-second ticks while the button is disabled.
	 */
	private MyCountDownTimer mVcTimer = new MyCountDownTimer(60*1000, 1000);
	/**
	 * cancel() alone does not call onFinish, so it is called here to restore the button's label
	 * and enabled state.
	 */
	private void cancelTimer(){
		mVcTimer.cancel();
		mVcTimer.onFinish();
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown so no more ticks arrive after the screen is destroyed.
		cancelTimer();
		super.onDestroy();
	}
	class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left; for example, 45,300 ms remaining gives 45300 / 1000 =
			// 45.
			btn_code.setText("已发送("+ millisUntilFinished / 1000 +"秒)");
		}
		@Override
		public void onFinish() {
			// Restores the label and re-enables the button so another code can be requested.
			btn_code.setText("获取验证码");
			btn_code.setEnabled(true);
		}
	}
	
	
}
