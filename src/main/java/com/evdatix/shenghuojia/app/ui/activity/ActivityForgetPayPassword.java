/*
 * Lets the user stored in Global set a new payment password after a verification code check. All
 * three buttons go through onClick: the code button validates the phone and requests a code, the
 * submit button runs checkData and asks the server to check the code, and the back button finishes
 * the screen. When the check succeeds, OnResponse builds JSON holding the stored user's phone, an
 * empty old password and the new password. It DES-encrypts that JSON and sends it with
 * forgetPayPassWord, and success of that call closes the screen. onStart, onFailure and
 * MyCountDownTimer drive btn_code, keeping it disabled during a code request and for 60 seconds
 * after a code is sent.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.utils.ValidityUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class ActivityForgetPayPassword extends BaseActivity {
    @Bind(R.id.text_phone)
    EditText text_phone;
    @Bind(R.id.text_verify)
    EditText text_verify;
    @Bind(R.id.text_password)
    EditText text_password;
    @Bind(R.id.text_password_confirm)
    EditText text_password_confirm;
    @Bind(R.id.btn_code)
    Button btn_code;

    /**
     * Each request carries one of these tags, and OnResponse, onFailure and onStart use it to
     * route the reply, so the values must stay distinct.
     */
    private static final int TAG_GET_CODE = 1;
    private static final int TAG_FORGET_PASSWORD = 2;
    private static final int TAG_CHECK_VERIFY_CODE = 3;

    /**
     * Counts down 60000 ms in 1000 ms ticks; it is started in OnResponse and stopped by
     * cancelTimer.
     */
    private MyCountDownTimer mVcTimer = new MyCountDownTimer(60000, 1000);

    @OnClick(R.id.back_btn)
    void goBack() {
    }


    /**
     * One handler serves all three ids and chooses its branch by view.getId().
     */
    @OnClick({R.id.back_btn, R.id.btn_code, R.id.btn_find_password})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_code:
                if (TextUtils.isEmpty(text_phone.getText().toString())) {
                    Toast.makeText(this, "请输入联系人电话号码", Toast.LENGTH_SHORT).show();
                } else if (text_phone.getText().toString().length() != 11) {
                    Toast.makeText(this, "请输入11有效手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("straccount", text_phone.getText().toString().trim());
                    params.put("strModuleName", "小店注册");
                    getApiEngine().getCode(params, TAG_GET_CODE);
                }
                break;
            case R.id.btn_find_password:
                // Only the code check is sent here; the password update is sent from OnResponse
                // once the server accepts the code.
                if (checkData()) {
                    RequestParams params = new RequestParams();
                    params.put("straccount", text_phone.getText().toString().trim());
                    params.put("Code", text_verify.getText().toString().trim());
                    getApiEngine().getCheckVerifyCode(params, TAG_CHECK_VERIFY_CODE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs the checks in order, stops at the first failure and shows its toast, and returns true
     * only when all pass. Both password fields must be exactly 6 characters after trimming, so
     * "123456" passes and "12345" stops at the length check. The characters themselves are not
     * checked.
     */
    public boolean checkData() {
        boolean isFinished = false;
        if (TextUtils.isEmpty(text_phone.getText().toString())) {
            Toast.makeText(this, "手机号码不可以为空", Toast.LENGTH_SHORT).show();
        } else if (!ValidityUtil.isMobile(text_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入11有效手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_verify.getText().toString())) {
            Toast.makeText(this, "验证码不可以为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_password.getText().toString())) {
            Toast.makeText(this, "密码不可以为空", Toast.LENGTH_SHORT).show();
        } else if (text_password.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(text_password_confirm.getText().toString())) {
            Toast.makeText(this, "新密码不可以为空", Toast.LENGTH_SHORT).show();
        } else if (text_password_confirm.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
        } else if (!text_password.getText().toString().trim().equals(text_password_confirm.getText().toString().trim())) {
            Toast.makeText(this, "两次密码输入不相同，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            isFinished = true;
        }
        return isFinished;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pay_password);
    }

    @Override
    protected void initData() {
        super.initData();
        // The phone field is prefilled with the stored user's number only when that number is
        // non-null, and the user can still edit it.
        if (Global.getUser().getStrTel() != null) {
            text_phone.setText(Global.getUser().getStrTel());
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object o) throws JSONException {
        super.OnResponse(response, tag, o);
        switch (tag) {
            case TAG_GET_CODE:
                Toast.makeText(this, "验证码下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                // Unlike the login-password screen, no Data is read from this reply; the button
                // stays disabled and the countdown starts at once.
                btn_code.setEnabled(false);
                mVcTimer.start();
                break;

            case TAG_FORGET_PASSWORD:
                Toast.makeText(this, "您的支付密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
                break;

            case TAG_CHECK_VERIFY_CODE:

                //更换密码
                RequestParams payParams = new RequestParams();

                Map<String, Object> testMap = new HashMap<>();
                // Store_Account comes from the user in Global, not from text_phone, which is the
                // number the code request and the code check used.
                testMap.put("Store_Account", Global.getUser().getStrTel());
                // OldPwd is sent as an empty string. NewPwd is taken from the confirm field, which
                // checkData has already matched against text_password.
                testMap.put("OldPwd", "");
                testMap.put("NewPwd", text_password_confirm.getText().toString().trim());

                String jsonDataStr = new Gson().toJson(testMap);
                String desString = null;
                try {
                    // The JSON is DES-encrypted with a fixed key and sent as EncryptData. If
                    // encryption throws, forgetPayPassWord is still called, without an EncryptData
                    // param.
                    desString = MyDesUtil.encryptDES(jsonDataStr, "12345678");
                    payParams.put("EncryptData", desString);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                getApiEngine().forgetPayPassWord(payParams, TAG_FORGET_PASSWORD);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        // Only the get-code failure re-enables btn_code, because onStart disables it only for that
        // request.
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_GET_CODE:
                Toast.makeText(this, "验证码下发失败", Toast.LENGTH_SHORT).show();
                btn_code.setEnabled(true);
                break;
            case TAG_FORGET_PASSWORD:
                Toast.makeText(this, "密码找回失败", Toast.LENGTH_SHORT).show();
                break;
            case TAG_CHECK_VERIFY_CODE:
                Toast.makeText(this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag) {
            case TAG_GET_CODE:
                // Disabling the button when the request starts prevents a second code request
                // while one is pending.
                btn_code.setEnabled(false);
                break;
            default:
                break;
        }
    }

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 45999 ms left the button shows 45.
            btn_code.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            btn_code.setText("获取验证码");
            btn_code.setEnabled(true);
        }
    }

    private void cancelTimer() {
        // cancel does not trigger onFinish, so onFinish is called directly to restore the button's
        // text and enabled state.
        mVcTimer.cancel();
        mVcTimer.onFinish();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy so that no further ticks run after the
        // activity is destroyed.
        cancelTimer();
        super.onDestroy();
    }

}
