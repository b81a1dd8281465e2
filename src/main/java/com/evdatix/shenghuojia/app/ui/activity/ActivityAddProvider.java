/*
 * Registration form for a service provider. Five text fields and an agreement check box are bound
 * from the layout. The register button checks them in a fixed order, packs them into a JSON map,
 * encrypts it with MyDesUtil.encryptDES and sends it as EncryptData through registProvider. The
 * reply comes back tagged TAG_REGIST_PROVIDER to OnResponse or onFailure; each shows a toast, and
 * success also opens the status screen and closes this one. The other buttons go back, open the
 * about screen, or open the user agreement with flag 2.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddProvider extends BaseActivity {


    @Bind(R.id.text_company)
    TextView textCompany;
    @Bind(R.id.text_name)
    TextView textName;
    @Bind(R.id.text_phone)
    TextView textPhone;
    @Bind(R.id.text_address)
    TextView textAddress;
    @Bind(R.id.text_scope)
    TextView textScope;

    @Bind(R.id.check)
    CheckBox mCheckBox;

    @OnClick({R.id.back_btn, R.id.regist_btn, R.id.agree, R.id.right_btn})
    void onClick(View v){
        switch (v.getId()){
            case R.id.right_btn:
                forward(ActivityAboutCenter.class);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.regist_btn:
                // Submits only when checkData passes; otherwise checkData has already shown a
                // toast explaining why.
                if (checkData()){
                    RequestParams params = new RequestParams();
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("strComName",textCompany.getText().toString());
                    data.put("strLinkMan", textName.getText().toString());
                    data.put("strPhone", textPhone.getText().toString());
                    data.put("strAddress", textAddress.getText().toString());
                    data.put("strRemark", textScope.getText().toString());
                    Gson gson = new Gson();
                    // Gson turns the map into one JSON object keyed by the five str names. HashMap
                    // gives no fixed key order.
                    String s = gson.toJson(data);
                    String paramdata = null;
                    try {
                        // Only the encrypted JSON, not the raw text, is put into params, under
                        // EncryptData.
                        paramdata = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
                        params.put("EncryptData", paramdata);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    getApiEngine().registProvider(params, TAG_REGIST_PROVIDER);
                }
                break;
            case R.id.agree:
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 2);
                forward(ActivityUserAgreement.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one toast
     * appears. For example, with both company and name empty, only the company message shows.
     * Returns true only when all five fields are non-empty and the box is ticked. Text made only
     * of spaces counts as filled, because TextUtils.isEmpty tests only for null or zero length.
     */
    public boolean checkData(){
        if (TextUtils.isEmpty(textCompany.getText().toString())){
            Toast.makeText(this, "公司名称不可以为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textName.getText().toString())){
            Toast.makeText(this, "联系人姓名不可以为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textPhone.getText().toString())){
            Toast.makeText(this, "联系人电话不可以为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textAddress.getText().toString())){
            Toast.makeText(this, "公司地址不可以为空", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(textScope.getText().toString())){
            Toast.makeText(this, "公司经营范围不可以为空", Toast.LENGTH_SHORT).show();
        }else if (!mCheckBox.isChecked()){
            Toast.makeText(this, "请同意用户注册协议", Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_provider);
    }
    /**
     * Tag that routes the registration reply to the cases in OnResponse and onFailure.
     */
    protected static final int TAG_REGIST_PROVIDER = 1;
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_REGIST_PROVIDER:
                Toast.makeText(this, "资料提交成功", Toast.LENGTH_SHORT).show();

                // On success, the status screen opens and this form finishes, so pressing back
                // does not return to the filled form.
                forward(ActivityAddProviderStatus.class);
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
            case TAG_REGIST_PROVIDER:
                // The form stays open with its entries, so the user can submit again.
                Toast.makeText(this, "资料提交失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
