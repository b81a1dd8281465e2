/*
 * Third step of shop registration: it collects a licence type, a licence number and licence
 * photos, then posts the registration and uploads the photos. initData reads the account and shop
 * details from the intent extras and requests the licence-type list, and the answer to that
 * request builds the popup that showPop opens. gotoRegist checks the inputs and sends every field
 * as one DES-encrypted JSON payload. On success, OnResponse sets mRegistered and uploadImages
 * sends one request per photo, counting the answers in imageSizeHasUpload. When every photo has
 * answered, the account is stored in Global and ActivityCheckStatus opens; after a failed upload,
 * a tap on the button retries only the uploads.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Licence;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.utils.Base64;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.widget.ImageSelView;
import com.evdatix.shenghuojia.widget.ImageTools;
import com.evdatix.shenghuojia.widget.PopupCommonListView;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面第三步
 */

public class ActivityRegistThird extends BaseActivity {
    //上传图片的Tag
    private final static int TAG_UPLOAD_IMAGE = 0x01;
    //提交注册信息的Tag
    protected static final int TAG_POST_REGIST_DATA = 2;
    //营业执照种类的Tag
    protected static final int TAG_GET_LICENCE_DATA = 3;
    //营业执照
    @Bind(R.id.text_id_type)
    TextView text_id_type;
    //营业执照类型
    private Licence mLicence = null;
    /**
     * Stays null until the first licence-list response creates it, so showPop does nothing before
     * that list arrives.
     */
    private PopupCommonListView mPopup;
    @Bind(R.id.container)
    LinearLayout mainLayout;
    private QuickAdapter<Licence> mAdaper;
    private List<Licence> listData;
    //营业执照资料上传
    @Bind(R.id.image_sel_view)
    ImageSelView mImageSelView;
    @Bind(R.id.btn_regist)
    Button btn_regist;
    @Bind(R.id.text_id_number)
    EditText text_id_number;

    /**注册需要*/
    //手机号
    private String strAccount;
    //密码
    private String password;
    //区域
    private String strArea;
    //区域名称
    private String strAreaName;
    //小店类型
    private String strShop;
    //小店类型名称
    private String strShopTypeName;
    //店铺名称
    private String strShopName;
    //店铺地址
    private String strAddress;
    //联系人
    private String strLinkName;
    //联系电话
    private String strTel;
    //邀请码
    private String invateCode;

    /**
     * Counts the upload responses received in the current round; gotoRegist resets it before a
     * retry, and OnResponse compares it with the photo count.
     */
    private int imageSizeHasUpload = 0;
    //注册信息是否已提交成功
    private boolean mRegistered = false;
    //另一个简单的滚动轮等待框
    ProgressDialog dialog = null;
    private String mImgContents = "";

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, every registration field stays null, and Gson drops null map entries
        // when it builds the payload.
        if(bundle !=null ){
            strAccount = bundle.getString("phone");
            password = bundle.getString("password");
            strArea = bundle.getString("strArea");
            strAreaName = bundle.getString("strAreaName");
            strShop = bundle.getString("strShop");
            strShopName = bundle.getString("strShopName");
            strAddress = bundle.getString("strAddress");
            strLinkName = bundle.getString("strLinkName");
            strTel = bundle.getString("strTel");
            strShopTypeName = bundle.getString("strShopTypeName");
            invateCode = bundle.getString("invateCode");
        }
        RequestParams params = new RequestParams();
        params.put("ParentCode", "AB07");
        // The answer arrives in OnResponse under TAG_GET_LICENCE_DATA and fills the type popup.
        getApiEngine().getLicenceListData( params, TAG_GET_LICENCE_DATA);
    }

    //跳转注册协议
    @OnClick(R.id.text_agree)
    void gotoAgree(){
        Bundle bundle = new Bundle();
        bundle.putInt("flag",1);
        forward(ActivityUserAgreement.class, bundle);
    }

    //注册按钮点击事件
    @OnClick(R.id.btn_regist)
    void gotoRegist(){
        // Once the registration post has succeeded, only the photos are sent again. The counter
        // must start from zero: with 3 photos where 2 succeeded and 1 failed, it would stand at 2,
        // and the first retry answer would reach 3 and finish early.
        if (mRegistered) {
            //注册已成功，仅重新上传图片
            imageSizeHasUpload = 0;
            btn_regist.setEnabled(false);
            // The dialog is shown by hand here because onStart shows it only for
            // TAG_POST_REGIST_DATA.
            dialog.show();
            uploadImages();
        } else {
            postRegistData();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_regist_step3);
        // One dialog is reused by the registration post, the uploads and the retries; it is not
        // cancelable, so it stays up until a response or failure dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setMessage("资料上传中，请稍后...");
        dialog.setCancelable(false);
    }

    /**
     * 提交注册数据
     *
     */
    protected void postRegistData() {
        //信息合法性验证
        if (TextUtils.isEmpty(this.text_id_type.getText().toString())) {
            Toast.makeText(this, "请选择营业执照类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.text_id_number.getText().toString())) {
            Toast.makeText(this, "请填写营业执照号码", Toast.LENGTH_SHORT).show();
        } else if(this.mImageSelView.getImgUris().size() == 0){
            Toast.makeText(this, "请上传小店的营业执照证件照片", Toast.LENGTH_SHORT).show();
        }
        else {
            RequestParams params = new RequestParams();
            Map<String, Object> testMap = new HashMap<String, Object>();
            testMap.put("Account", strAccount);
            testMap.put("Pwd", password);
            testMap.put("AreaCode", strArea);
            testMap.put("ShopType", strShop);
            testMap.put("Area", strAreaName);
            testMap.put("ShopTypeName", strShopTypeName);
            testMap.put("ShopName", strShopName);
            testMap.put("Address", strAddress );
            // CardType takes the code of the licence last picked in the popup.
            testMap.put("CardType", mLicence.getStrTypeCode());
            testMap.put("BusinessLicenseID", this.text_id_number.getText().toString().trim());
            testMap.put("LinkMan", strLinkName);
            testMap.put("Tel", strTel);
            testMap.put("Remark", invateCode);
            testMap.put("ModuleCode", "Android注册");
            testMap.put("Type", "1");
            // Gson turns the map into one JSON object, which is then encrypted whole rather than
            // sent field by field.
            String s = new Gson().toJson(testMap);
            try {
                // If encryption throws, the exception is swallowed and register is still called,
                // with no EncryptData parameter.
                String desString = MyDesUtil.encryptDES(s, "DES_KEY_PLACEHOLDER");
                params.put("EncryptData", desString);
            } catch (Exception e) {
                e.getStackTrace();
            }
            getApiEngine().register(params, TAG_POST_REGIST_DATA);
        }
    }

    @OnClick(R.id.back_btn)
    void goBack() {
        finish();
    }

    @OnClick(R.id.right_btn)
    void gotoAbout() {
        forward(ActivityAboutCenter.class);
    }

    @OnClick(R.id.text_id_type)
    void showPop() {
        if (mPopup != null) {
            mPopup.show(this.mainLayout);
        }
    }

    //接口返回方法
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_LICENCE_DATA: {
                //解析获取认证类型数据
                listData = JsonHelper.getList(response.getJSONArray("Data"),Licence.class);
                // The adapter and popup are built only when Data parses into a list.
                if (listData != null) {
                    mAdaper = new QuickAdapter<Licence>(this,
                            R.layout.item_simple_list_test1, listData) {
                        @Override
                        protected void convert(BaseAdapterHelper helper,
                                               final Licence item) {
                            helper.setText(R.id.content, item.getStrTypeName());
                            // Tapping an item records it as mLicence and shows its name in
                            // text_id_type, which is the field postRegistData checks and sends.
                            helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mLicence = item;
                                    text_id_type.setText(item.getStrTypeName());
                                    if (mPopup.isShowing()) {
                                        mPopup.dismissAnim();
                                    }
                                }
                            });
                        }
                    };
                    // Only the first licence-list response creates the popup; later ones just set
                    // the title again.
                    if (mPopup == null) {
                        mPopup = new PopupCommonListView(
                                this,
                                mAdaper);
                    }
                    mPopup.setTitleText("选择营业执照类型");
                }
                break;
            }

            case TAG_UPLOAD_IMAGE:
                // Each successful upload answer counts once, in whatever order the answers arrive.
                // With 3 photos, the answer that brings the counter to 3 finishes the
                // registration.
                imageSizeHasUpload ++;
                if(imageSizeHasUpload == mImageSelView.getImgUris().size()){
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(ActivityRegistThird.this, "资料提交成功，恭喜您注册成为店主", Toast.LENGTH_SHORT).show();
                    // the new account is stored as a login stores it: 进入首页 logs it in through the splash
                    User user = new User();
                    user.setStrTel(strAccount);
                    user.setPassword(password);
                    Global.setUser(user);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 1);
                    forward(ActivityCheckStatus.class, bundle);
                    finish();
                }
                break;
            case TAG_POST_REGIST_DATA:{
                //终于注册成了,接下来是图片上传
                mRegistered = true;
                uploadImages();
            }
                break;
            default:
                break;
        }
    }

    //接口开始方法
    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag){
            // Only the registration post shows the dialog and disables the button here; a retry of
            // the uploads does this in gotoRegist.
            case TAG_POST_REGIST_DATA:
                dialog.show();
                btn_regist.setEnabled(false);
                break;
        }
    }

    //接口失败方法
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag){
            // Any one failed upload closes the dialog and re-enables the button. Because
            // mRegistered stays true, the next tap resends every photo, not just the one that
            // failed.
            case TAG_UPLOAD_IMAGE:
                dialog.dismiss();
                btn_regist.setEnabled(true);
                Toast.makeText(ActivityRegistThird.this,"资料上传失败",Toast.LENGTH_SHORT).show();
                break;
            case TAG_POST_REGIST_DATA: {
                dialog.dismiss();
                btn_regist.setEnabled(true);
                // A failure without a response body only closes the dialog; otherwise the server's
                // Message is toasted.
                if (response != null) {
                    String errmsg = response.optString("Message");
                    if (errmsg != null) {
                        Toast.makeText(this, errmsg, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is passed to mImageSelView only on RESULT_OK, while code 2 is always
            // passed on.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    mImageSelView.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
                // 从图片选择页返回的多张图片
                if (resultCode == Activity.RESULT_OK) {
                    // Code 1 returns a list of image paths under select_result, which are added to
                    // the view.
                    List<String> paths = data
                            .getStringArrayListExtra("select_result");
                    mImageSelView.addImgs(paths);
                }
                break;
            case 2:
                mImageSelView.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //上传营业执照图片
    private void uploadImages() {
        // Every photo is sent at once without waiting for the earlier answers, so the responses
        // can arrive in any order and are tallied in OnResponse.
        if(mImageSelView.getImgUris() != null && mImageSelView.getImgUris().size()>0){
            for(int i = 0;i<mImageSelView.getImgUris().size();i++){
                ImageTools.CompressOptions options = new ImageTools.CompressOptions();
                options.uri = Uri.parse(mImageSelView.getImgUris().get(i));
                // Each photo is compressed from its URI, encoded to Base64, and its bitmap
                // released once the request has been queued with the encoded string.
                Bitmap bmp = ImageTools.compressFromUri(
                        MyApplication.getInstance(),
                        options);
                RequestParams params = new RequestParams();
                String data = bitmapToBase64(bmp);
                params.put("strAccount",strAccount);
                params.put("strFileName","filName");
                // nlength is the length of the Base64 string, not the byte size of the image.
                params.put("nlength",data.length());
                params.put("strTypeName","JPEG");
                params.put("strImgCode",data);
                getApiEngine().uploadAvatarImage(params, TAG_UPLOAD_IMAGE);
                ImageTools.release(bmp);
            }
        }
    }

    // 将拍的照片压缩转字节码传输
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null when bitmap is null or when compressing throws an IOException.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The bitmap is written as a JPEG at quality 100 into memory before encoding.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                result = Base64.encodeToString(baos.toByteArray(), 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also flushes and closes the stream when an exception skipped the
            // close inside the try.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
