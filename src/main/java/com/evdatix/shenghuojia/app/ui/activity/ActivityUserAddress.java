/*
 * Contact details screen: initData copies the cached user's name, phone and address into labels.
 * The call button opens the dialer with the number shown in text_call_phone. The edit button opens
 * a reused popup whose confirm sends the account and the two entered numbers to the API under
 * TAG_UPDATE_USER_INFO. OnResponse then closes the popup and writes the new phone into both the
 * label and the cached user, while onFailure only shows an error toast.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.widget.PopupEditAddress;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserAddress extends BaseActivity {
    public static final int TAG_UPDATE_USER_INFO = 1;
    private PopupEditAddress mPopupEditAddress;
    @Bind(R.id.text_uname)
    TextView text_uname;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_address)
    TextView text_address;
    @Bind(R.id.text_call_phone)
    TextView text_call_phone;
    @Bind(R.id.main_layout)
    LinearLayout main_layout;

    @OnClick(R.id.btn_call)
    void gotoCall() {
        // Hyphens are stripped before the tel: URI is built, so "010-1234" becomes "0101234". The
        // DIAL action opens the dialer with the number filled in and does not place the call.
        String phoneNumber = text_call_phone.getText().toString().replace("-","");
        Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phoneNumber));
        startActivity(myIntentDial);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_address);
    }

    @OnClick(R.id.btn_edit)
    void gotoEditPassWord() {
        if (mPopupEditAddress == null) {
            mPopupEditAddress = new PopupEditAddress(ActivityUserAddress.this);
        }
        mPopupEditAddress.setOnPositiveClickListener(new PopupEditAddress.OnPositiveClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // The account key is the user's tel field, not the phone typed into the popup.
                params.put("strAccount", Global.getUser().getStrTel());
                params.put("strPhone", mPopupEditAddress.getPhoneText());
                params.put("strUrgentPhone", mPopupEditAddress.getPhoneMore());
                getApiEngine().updateUserInfo(params, TAG_UPDATE_USER_INFO);
            }
        });
        mPopupEditAddress.show();
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_UPDATE_USER_INFO:
                // mPopupEditAddress is always set when this tag arrives, because only its confirm
                // listener sends that request.
                if (mPopupEditAddress.isShowing()) {
                    mPopupEditAddress.dismissAnim();
                }
                Toast.makeText(this, "资料修改成功", Toast.LENGTH_SHORT).show();
                // The label and the cached user take the popup's current text, not data from the
                // response.
                text_phone.setText(mPopupEditAddress.getPhoneText());
                Global.getUser().setStrPhone(mPopupEditAddress.getPhoneText());
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_UPDATE_USER_INFO:
                Toast.makeText(this, "资料修改失败,请稍后尝试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        User user = Global.getUser();
        // Null fields are skipped so the layout's default text stays in place.
        if (user != null) {
            if (user.getStrName() != null) {
                text_uname.setText(user.getStrName());
            }
            if (user.getStrPhone() != null) {
                text_phone.setText(user.getStrPhone());
            }
            if(user.getStrAddress() != null)
            {
                text_address.setText(user.getStrAddress());
            }
        }
    }
}
