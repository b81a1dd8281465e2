/*
 * Drives a single-product checkout screen. initData reads the product guid and count from the
 * launching intent and fires two requests; their answers return through OnResponse, keyed by the
 * TAG_ constants. The product answer sets mProduct and mTotalMoney, and the pay-info answer fills
 * balance, coupon and points. mProduct must arrive before an order is built, while a null balance
 * counts as no balance. Once the typed payment password matches the user's stored one, a popup
 * offers Alipay or WeChat, and a create-order call and then a signing call run in sequence before
 * the signed data goes to the matching payment SDK; failures toast and hide the loading overlay.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evdatix.shenghuojia.Alipay.PayResult;
import com.evdatix.shenghuojia.Alipay.SignUtils;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.widget.DialogSettingPassword;
import com.evdatix.shenghuojia.widget.PopSelectTime;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import greendao.Product;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPayNow extends BaseActivity {

    /**
     * Product guid from the intent extras, sent as guid in the product-info request. It stays null
     * when the activity starts without extras.
     */
    private String strGuid;

    @Bind(R.id.text_dep_name)
    TextView text_dep_name;
    @Bind(R.id.text_product_name)
    TextView text_product_name;
    @Bind(R.id.text_product_guige)
    TextView text_product_guige;
    @Bind(R.id.text_product_price)
    TextView text_product_price;
    @Bind(R.id.text_product_count)
    TextView text_product_count;
    @Bind(R.id.text_uname)
    TextView text_uname;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_address)
    TextView text_address;
    @Bind(R.id.total_money)
    TextView total_money;
    @Bind(R.id.total_count)
    TextView total_count;
    @Bind(R.id.text_send_time)
    TextView text_send_time;

    @Bind(R.id.text_bxd_coupon)
    TextView text_bxd_coupon;
    @Bind(R.id.text_balance)
    TextView text_balance;

    @Bind(R.id.main_layout)
    LinearLayout main_layout;

    @Bind(R.id.pswView)
    GridPasswordView textPswd;

    /**
     * Quantity from the count extra. It multiplies the unit price to give mTotalMoney and is sent
     * as strNumList; it stays 0 when there are no extras.
     */
    private int count = 0;

    /**
     * Order total. It is computed only when the product-info answer arrives; until then it is 0,
     * and the popup button shows 0.0.
     */
    private double mTotalMoney = 0;

    /**
     * Full-screen loading overlay, shown after a payment method is picked. onFailure is the only
     * place in this class that dismisses it.
     */
    private PopupWindow pop;



    /**
     * Inflates the loading layout into a MATCH_PARENT popup. This must run before the order
     * popup's next-step listener calls pop.showAtLocation.
     */
    private void initPopupWindow() {
        View view = this.getLayoutInflater().inflate(R.layout.loading_create_order, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }



    /**
     * Creates the time picker lazily on the first tap and reuses it afterwards. The picker is
     * handed text_send_time, whose text the order builders send as dtNeedSendTime.
     */
    @OnClick(R.id.lin_sel_time)
    void selectSendTime(){
        if(mPopSelectTime==null){
            mPopSelectTime = new PopSelectTime(this,text_send_time);
        }
        mPopSelectTime.show();
    }


    /**
     * Copies name, phone and address from the cached user into the contact fields. A null value is
     * skipped, so that field keeps its existing text, and nothing is set when there is no user.
     */
    public void bindUserData() {
        User user = Global.getUser();
        if (user != null) {
            if (user.getStrName() != null) {
                text_uname.setText(user.getStrName());
            }
            if (user.getStrTel() != null) {
                text_phone.setText(user.getStrTel());
            }
            if (user.getStrAddress() != null) {
                text_address.setText(user.getStrAddress());
            }
        }
    }

    /**
     * The content view is set first so that later view lookups find this layout. The WeChat API
     * handle made here is used later by the sign answer.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_now);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        initPopupWindow();
        bindUserData();
    }



    /**
     * Opens the fee picker and expects a result under REQ_SELECT_FEE.
     */
    @OnClick(R.id.lin_fee)
    void gotoSelectFee(){
        startActivityForResult(new Intent(this,ActivitySelectFees.class),REQ_SELECT_FEE);
    }


    @Override
    protected void initData() {
        super.initData();
        // count arrives as a String extra and is parsed with Integer.valueOf, which throws
        // NumberFormatException for a missing or non-numeric value. Without extras, count stays 0
        // and strGuid stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strGuid = extras.getString("strGuid");
            count = Integer.valueOf(extras.getString("count"));
            total_count.setText(String.valueOf(count));
        }

        // Both requests run asynchronously and may answer in either order; OnResponse handles each
        // one by its tag. Global.getUser() must be non-null here, because its area code and phone
        // are read directly.
        RequestParams params = new RequestParams();
        params.put("guid", strGuid);
        params.put("AreaCode", Global.getUser().getStrAreaCode());

        getApiEngine().getProductInfo(params, TAG_GET_PRODUCT_INFO);


        RequestParams params2 = new RequestParams();
        params2.put("strAccount", Global.getUser().getStrTel());
        getApiEngine().getUserPayInfo(params2,TAG_GET_USER_PAY_INFO);
        // The order popup is built before the product answer arrives, so its button first shows
        // the zero total. The TAG_GET_PRODUCT_INFO branch refreshes it later.
        initPopWindow();

    }


    /**
     * Creates the order popup only if it is missing, but re-attaches the next-step listener and
     * writes the current total into the button on every call. gotoFinalPayPage also calls it after
     * onTouchEvent has discarded the popup, and that is how the button picks up the latest total.
     */
    public void initPopWindow(){
        if(mPopupOrderPay == null){
            mPopupOrderPay = new PopupOrderPay(this);
        }
        mPopupOrderPay.setbuttonText(String.valueOf(mTotalMoney)+"确认支付");
        mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
            @Override
            public void onClick(View button) {
                // Method code 1 starts the Alipay chain and code 2 the WeChat chain. Any other
                // value leaves the popup open and sends nothing. The loading overlay is shown
                // right after the request is queued.
                int type = mPopupOrderPay.getPayMethodSelect();
                if(type == 1){
                    createAlipayOrder();
                    mPopupOrderPay.dismissAnim();
                    pop.showAtLocation(main_layout, Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                if(type==2){
                    createWeixinOrder();
                    mPopupOrderPay.dismissAnim();
                    pop.showAtLocation(main_layout, Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });
    }



    /**
     * The two initial requests fail without any message. For both order tags and both sign tags,
     * the user sees a toast and the loading overlay is closed if it is showing.
     */
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_GET_USER_PAY_INFO:
                break;
            case TAG_GET_PRODUCT_INFO:
                break;
            case TAG_CREATE_ALIPAY_ORDER:
                Toast.makeText(this, "创建订单失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case TAG_GET_ALIPAY_SIGN:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case TAG_CREATE_WEIXIN_ORDER:
                Toast.makeText(this, "创建订单失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case TAG_GET_WEIXIN_SIGN:
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the order JSON, encrypts it with DES and posts it under EncryptData; the answer
     * arrives as TAG_CREATE_ALIPAY_ORDER. It requires mProduct from the product answer, because
     * its Nid is read directly.
     */
    public void createAlipayOrder(){
        HashMap<String,Object> postData = new HashMap<String, Object>();
        postData.put("strNidList",String.valueOf(mProduct.getNid()));
        postData.put("strNumList", String.valueOf(count));
        postData.put("strAddAccount",Global.getUser().getStrTel());
        postData.put("strArea", Global.getUser().getStrAreaCode());
        postData.put("strAddress", Global.getUser().getStrAddress());

        postData.put("strName", Global.getUser().getStrName());
        postData.put("dtNeedSendTime",text_send_time.getText().toString());
        postData.put("fPayCoupon","16");
        postData.put("bTGJJ","0");

        //余额为 0 时全部在线支付
        if(balance == null || balance.equals("0") || balance.equals("0.0") || balance.equals("0.00")){
            // Reached only for a null balance or the spellings 0, 0.0 and 0.00. Another zero form
            // such as 0.000 goes to the else branch, parses to 0 and still sends the whole total
            // online.
            postData.put("fPayYE",0);
            postData.put("fPayOnline", mTotalMoney);//在线支付了全款
        }else{
            // The balance covers as much of the total as it can. A total of 5.0 with balance 8
            // gives fPayYE 5.0 and fPayOnline 0, while balance 2 gives fPayYE "2" and fPayOnline
            // "3.0". Gson writes these fields as numbers or strings depending on the branch taken.
            if(mTotalMoney<=Double.valueOf(balance)){
                postData.put("fPayYE",mTotalMoney);
                postData.put("fPayOnline",0);
            }else{
                postData.put("fPayYE",balance);
                postData.put("fPayOnline", String.valueOf(mTotalMoney-Double.valueOf(balance)));
            }
        }

        String jsonString = new Gson().toJson(postData);

        RequestParams params = new RequestParams();
        // If encryption throws, the exception is swallowed and the request still goes out without
        // EncryptData.
        try {
            String paramdata = MyDesUtil.encryptDES(jsonString, DES_KEY);
            params.put("EncryptData", paramdata);
        } catch (Exception e) {
            e.getStackTrace();
        }
        getApiEngine().createOrder(params, TAG_CREATE_ALIPAY_ORDER);
    }

    /**
     * Builds the same payload with the same balance split as createAlipayOrder. Only the response
     * tag differs, and it routes the answer to the WeChat signing step.
     */
    public void createWeixinOrder(){
        HashMap<String,Object> postData = new HashMap<String, Object>();
        postData.put("strNidList",String.valueOf(mProduct.getNid()));
        postData.put("strNumList", String.valueOf(count));
        postData.put("strAddAccount",Global.getUser().getStrTel());
        postData.put("strArea", Global.getUser().getStrAreaCode());
        postData.put("strAddress", Global.getUser().getStrAddress());

        postData.put("strName", Global.getUser().getStrName());
        postData.put("dtNeedSendTime",text_send_time.getText().toString());
        postData.put("fPayCoupon","16");
        postData.put("bTGJJ","0");

        //余额为 0 时全部在线支付
        if(balance == null || balance.equals("0") || balance.equals("0.0") || balance.equals("0.00")){
            postData.put("fPayYE",0);
            postData.put("fPayOnline", mTotalMoney);//在线支付了全款
        }else{
            if(mTotalMoney<=Double.valueOf(balance)){
                postData.put("fPayYE",mTotalMoney);
                postData.put("fPayOnline",0);
            }else{
                postData.put("fPayYE",balance);
                postData.put("fPayOnline", String.valueOf(mTotalMoney-Double.valueOf(balance)));
            }
        }

        String jsonString = new Gson().toJson(postData);

        RequestParams params = new RequestParams();
        try {
            String paramdata = MyDesUtil.encryptDES(jsonString, DES_KEY);
            params.put("EncryptData", paramdata);
        } catch (Exception e) {
            e.getStackTrace();
        }
        getApiEngine().createOrder(params, TAG_CREATE_WEIXIN_ORDER);
    }


    /**
     * Dispatches every successful answer by its tag. Each order tag starts the matching sign
     * request and each sign tag hands off to its payment SDK, so a step runs only after the
     * previous step's answer arrives.
     */
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_USER_PAY_INFO:
                if (response == null || response == null) {
                    break;
                }
                // A missing Data object makes getJSONObject throw JSONException out of OnResponse.
                JSONObject data = response.getJSONObject("Data");
                if (data != null) {
                    coupon = data.getString("coupon");
                    balance = data.getString("balance");
                    points = data.getString("points");

                    // The setup prompt appears when balance or coupon is not the literal "0" and
                    // the user has no pay password. The dialog is created once and keeps its first
                    // message text, while its click listener is replaced on every answer. The
                    // balance and coupon are displayed either way.
                    if ((!balance.equals("0") || !coupon.equals("0")) && (Global.getUser().getStrPayPwd() == null || Global.getUser().getStrPayPwd().equals("")) ) {
                        if(mDialogSettingPassword == null){
                            mDialogSettingPassword = new DialogSettingPassword(this,"您的账户余额："+balance+",积分"+points,false);
                        }
                        mDialogSettingPassword.setOnPositiveClickListener(new DialogSettingPassword.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ActivityPayNow.this,ActivitySettingPayPassword.class);
                                startActivityForResult(intent,REQ_SETTING_PASSWORD);
                            }
                        });
                        mDialogSettingPassword.show();
                    }

                    bindUserPayInfo(coupon,balance,points);
                }
                break;
            case TAG_GET_PRODUCT_INFO:
                // The total is a fixed unit-price string passed through MoneyFormate.mSave2 and
                // multiplied by count; count 3, for example, gives 3 × mSave2(0.1). The popup
                // button is refreshed only if the popup currently exists.
                mProduct = JsonHelper.getObject(response.getJSONObject("Data"), Product.class);
                if (mProduct != null) {
                    bindData(mProduct);
                    mTotalMoney = count*MoneyFormate.mSave2(Double.valueOf("0.1"));
                    total_money.setText(MoneyFormate.mFormate(mTotalMoney));
                    if(mPopupOrderPay != null){
                        mPopupOrderPay.setbuttonText(String.valueOf(mTotalMoney)+"确认支付");
                    }

                }
                break;
            case TAG_CREATE_WEIXIN_ORDER:
                // The server's TicketNum and the online share from getPayOnline, passed through
                // mSave2, make up the encrypted sign request. The online share is recomputed from
                // the current balance here rather than taken from the order payload.
                JSONObject data4 = response.getJSONObject("Data");
                if (data4 != null) {
                    String TicketNum = data4.getString("TicketNum");
                    RequestParams params = new RequestParams();
                    HashMap<String,Object> order = new HashMap<String, Object>();
                    order.put("TicketNum",TicketNum);
                    order.put("total_fee",(String.valueOf(MoneyFormate.mSave2(getPayOnline()))));
                    String jsonString = new Gson().toJson(order);
                    try {
                        String desString =  MyDesUtil.encryptDES(jsonString, DES_KEY);
                        params.put("EncryptData",desString);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    getApiEngine().doWexinPay(params,TAG_GET_WEIXIN_SIGN);

                }
                break;

            case TAG_CREATE_ALIPAY_ORDER:
                JSONObject data2 = response.getJSONObject("Data");
                if (data2 != null) {
                    String TicketNum = data2.getString("TicketNum");
                    RequestParams params = new RequestParams();
                    HashMap<String,Object> order = new HashMap<String, Object>();
                    order.put("TicketNum",TicketNum);
                    order.put("total_fee",(String.valueOf(MoneyFormate.mSave2(getPayOnline()))));
                    String jsonString = new Gson().toJson(order);

                    try {
                        String desString =  MyDesUtil.encryptDES(jsonString, DES_KEY);
                        Log.v("EncryptData:", desString);
                        params.put("EncryptData",desString);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    getApiEngine().doAlipay(params,TAG_GET_ALIPAY_SIGN);

                }
                break;

            case TAG_GET_ALIPAY_SIGN:
                   // payInfo is the order string built by the server. PayTask.pay blocks, so it
                   // runs on a new thread, and its result string is posted to mHandler under
                   // SDK_PAY_FLAG.
                   JSONObject data3 = response.getJSONObject("Data");
                   String payInfo = data3.getString("retrnStr");
                   if(data3!=null) {
                       Runnable payRunnable = new Runnable() {

                           @Override
                           public void run() {
                               // 构造PayTask 对象
                               PayTask alipay = new PayTask(ActivityPayNow.this);
                               // 调用支付接口，获取支付结果
                               String result = alipay.pay(payInfo, true);
                               Message msg = new Message();
                               msg.what = SDK_PAY_FLAG;
                               msg.obj = result;
                               mHandler.sendMessage(msg);
                           }
                       };
                       Thread payThread = new Thread(payRunnable);
                       payThread.start();
                   }
                   break;

            case TAG_GET_WEIXIN_SIGN:
                // optJSONObject returns null instead of throwing, so a missing Data skips the
                // WeChat step without any message. Each getString below still throws if its key is
                // absent.
                JSONObject data5 = response.optJSONObject("Data");
                if(data5 != null){
                    PayReq req = new PayReq();
                    req.appId = data5.getString("appid");
                    Log.d("appid",data5.getString("appid"));
                    req.partnerId = data5.getString("partnerid");
                    Log.d("partnerId", data5.getString("partnerid"));
                    req.prepayId = data5.getString("prepayid");
                    Log.d("prepayId",data5.getString("prepayid"));
                    req.nonceStr = data5.getString("noncestr");
                    req.timeStamp = data5.getString("timestamp");
                    req.packageValue = data5.getString("package");
                    Log.d("packageValue",data5.getString("package"));
                    req.sign = data5.getString("sign");
                    Log.d("sign", data5.getString("sign"));

                    // Records pay way 0 on the shared user just before WeChat is invoked. The
                    // WeChat result is not received in this class.
                    Global.getUser().setPayWay(0);

                    //支付前先将应用注册到微信
                    wxApi.registerApp(WX_APP_ID);
                    wxApi.sendReq(req);
                }


                break;


            default:
                break;
        }
    }


    /**
     * Only a successful password setup is acted on. It closes the prompt dialog, which the
     * pay-info answer created before launching that screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_SETTING_PASSWORD:
                if(resultCode == RESULT_OK){
                    if(mDialogSettingPassword.isShowing())mDialogSettingPassword.dismiss();
                }
                break;
        }
    }

    /**
     * Shows the coupon and balance; points is accepted but not displayed.
     */
    public void bindUserPayInfo(String coupon, String balance, String points) {
        text_bxd_coupon.setText(coupon);
        text_balance.setText(balance);
    }

    /**
     * Fills the product text from the server answer. The price label is a fixed string, and the
     * quantity comes from the intent count rather than from data.
     */
    public void bindData(Product data) {
        text_dep_name.setText(data.getStrDepName());
        text_product_name.setText(data.getStrName());
        text_product_guige.setText(data.getStrGG());
        text_product_price.setText("0.1");
        text_product_count.setText(String.valueOf(count));
    }

    /**
     * Gate before choosing a payment method. An empty entry toasts and returns, and a mismatch
     * with the user's stored pay password also toasts. Only a match opens the order popup,
     * anchored on main_layout.
     */
    @OnClick(R.id.btn_pay)
    void gotoFinalPayPage(){
        if(textPswd.getPassWord().toString()==null || textPswd.getPassWord().toString().equals("") ){
            Toast.makeText(this,"请输入支付密码",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!textPswd.getPassWord().toString().equals(Global.getUser().getStrPayPwd())){
            Toast.makeText(this,"支付密码错误，请重新输入",Toast.LENGTH_SHORT).show();;
        }else{
            // 触摸关闭弹窗后会被置空，需重新创建
            if(mPopupOrderPay == null){
                initPopWindow();
            }
            mPopupOrderPay.show(main_layout);
        }
    }


    /**
     * Any touch the activity receives while the order popup is up closes the popup and drops the
     * reference, so the next pay tap rebuilds it through initPopWindow. The event still goes to
     * the default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mPopupOrderPay!=null && mPopupOrderPay.isShowing()){
            mPopupOrderPay.dismissAnim();
            mPopupOrderPay = null;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Client-side Alipay path: it builds an order string and RSA-signs it with RSA_PRIVATE. When
     * any of PARTNER, RSA_PRIVATE or SELLER is empty, it instead shows a warning whose button
     * closes the activity.
     */
    public void pay(View v) {
        if (!TextUtils.isEmpty(PARTNER) && !TextUtils.isEmpty(RSA_PRIVATE) && !TextUtils.isEmpty(SELLER)) {
            // 订单
            String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01");

            // 对订单做RSA 签名
            String sign = sign(orderInfo);
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                    + getSignType();

            // payInfo is the unsigned fields followed by the quoted, URL-encoded signature and the
            // sign type. PayTask.pay blocks, so as in the server-signed path it runs on a new
            // thread and posts its result to mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ActivityPayNow.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version string in a toast; the value is not kept.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    private String getOrderInfo(String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and the fields are joined with &, for example
        // partner="…"&seller_id="…". sign() signs exactly this text.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order.
     * 生成商户订单号
     *
     */
    private String getOutTradeNo() {
        // Builds a 15-character order number from the 10 characters of MMddHHmmss followed by the
        // first 5 characters of a random int's decimal form. That part may begin with a minus
        // sign; nextInt -98765432, for example, contributes "-9876".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    private String sign(String content) {
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Online share of the total: the whole total when balance is null or not positive, otherwise
     * the total minus the balance, floored at 0. A total of 5.0 gives 3.0 with balance 2 and 0
     * with balance 8. Double.valueOf throws on a non-numeric balance.
     */
    private double getPayOnline() {
        if (balance == null || Double.valueOf(balance) <= 0) {
            return mTotalMoney;
        }
        return Math.max(0, mTotalMoney - Double.valueOf(balance));
    }


    /**
     * Created on the first pay-info answer that needs a password prompt, and dismissed in
     * onActivityResult.
     */
    private DialogSettingPassword mDialogSettingPassword;
    private PopSelectTime mPopSelectTime;
    /**
     * balance, points and coupon stay null until the pay-info answer arrives. The order builders
     * and getPayOnline treat a null balance as none.
     */
    private String balance;
    private String points;

    private String coupon;

    /**
     * Null until initPopWindow runs, and null again after onTouchEvent discards it; each caller
     * checks for null first.
     */
    private PopupOrderPay mPopupOrderPay;

    // 商户PID
    public static final String PARTNER = "";
    // 商户收款账号
    public static final String SELLER = "";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "";

    // 微信开放平台应用ID
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    // 请求数据的DES密钥
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * The what code for Alipay results posted to mHandler from the payment threads.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Request codes for startActivityForResult; onActivityResult handles only
     * REQ_SETTING_PASSWORD.
     */
    public static final int REQ_SETTING_PASSWORD = 9;
    public static final int REQ_SELECT_FEE = 10;


    /**
     * Tags passed to the API engine and handed back to OnResponse and onFailure. They must stay
     * distinct for the switches to route each answer correctly.
     */
    public static final int TAG_GET_PRODUCT_INFO = 0x01;
    public static final int TAG_GET_USER_PAY_INFO = 0x03;
    public static final int TAG_CREATE_WEIXIN_ORDER = 0x04;
    public static final int TAG_CREATE_ALIPAY_ORDER = 0x05;
    public static final int TAG_GET_ALIPAY_SIGN = 0x06;
    public static final int TAG_GET_WEIXIN_SIGN = 0x07;


    /**
     * Set only by the product-info answer. Both order builders dereference it, so they need that
     * answer to have arrived.
     */
    private Product mProduct = null;

    /**
     * Created in initView with WX_APP_ID and used to send the WeChat PayReq.
     */
    private IWXAPI wxApi;



    /**
     * Created on the main thread along with the activity, so handleMessage runs there and can show
     * toasts and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only status 9000 counts as paid and leads to the success screen. Status 8000
                    // leaves this screen open, and any other status goes to the failure screen;
                    // both the success and failure cases close this activity.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityPayNow.this, "支付成功", Toast.LENGTH_SHORT).show();
                        forward(ActivityOrderPaySuccess.class);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ActivityPayNow.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ActivityPayNow.this, "支付失败", Toast.LENGTH_SHORT).show();
                            forward(ActivityOrderPayFailer.class);
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


}
