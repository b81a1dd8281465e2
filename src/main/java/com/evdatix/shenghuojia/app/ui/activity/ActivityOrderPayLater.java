/*
 * Shows an unpaid order's products grouped by ticket number, works out how the payable amount
 * splits between account balance and online payment, and submits the payment. initData requests
 * the order items, and their response starts the pay-info request. That response sets freight,
 * balance, discount and a default coupon, then computes mPayBalance, mPayOnline and flagPay.
 * Pressing pay checks the pay password and then confirms the order. Confirmation either pays from
 * balance alone or opens a chooser that fetches Alipay or WeChat parameters. Every request carries
 * a TAG constant, and OnResponse, onStart and onFailure switch on it, so the payment fields act as
 * shared state across those callbacks.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evdatix.shenghuojia.Alipay.PayResult;
import com.evdatix.shenghuojia.Alipay.SignUtils;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.GroupContainer;
import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.app.domain.PayInfo;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.app.domain.UserFee;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.ImageDisplay;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.widget.DialogCommonTips;
import com.evdatix.shenghuojia.widget.DialogLoginError;
import com.evdatix.shenghuojia.widget.DialogSettingPassword;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.evdatix.shenghuojia.widget.PopSelectTime;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderPayLater extends BaseActivity{




    /**
     * loadDialog covers loading the order and postDialog covers submitting or paying. Both are
     * created in initView and cannot be cancelled by the user, so only the request callbacks
     * dismiss them.
     */
    private ProgressDialog loadDialog;
    private ProgressDialog postDialog;

    @Bind(R.id.noscroll_listView)
    NoScrollListView mNoScrollListView;
    private QuickAdapter<GroupContainer> mAdapter;

    @Bind(R.id.text_arrow)
    TextView text_arrow;
    @Bind(R.id.total_money)
    TextView textTotalMoney;
    @Bind(R.id.total_count)
    TextView textTotalCount;
    @Bind(R.id.text_title_count)
    TextView textTitleCount;

    @Bind(R.id.text_uname)
    TextView text_uname;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_address)
    TextView text_address;
    @Bind(R.id.total_money_1)
    TextView total_money_1;

    @Bind(R.id.checkbox_fee)
    CheckBox checkbox_fee;
    @Bind(R.id.checkbox_jiaji)
    CheckBox checkbox_jiaji;
    @Bind(R.id.btn_pay)
    Button btn_pay;

    @Bind(R.id.text_total_discount)
    TextView text_total_discount;
    @Bind(R.id.text_bxd_coupon)
    TextView text_bxd_coupon;
    @Bind(R.id.text_balance)
    TextView text_balance;
    @Bind(R.id.text_send_time)
    TextView text_send_time;

    @Bind(R.id.lin_password)
    LinearLayout lin_password;
    @Bind(R.id.text_no_coupon)
    TextView text_no_coupon;
    @Bind(R.id.content_layout)
    RelativeLayout content_layout;

    @Bind(R.id.pswView)
    GridPasswordView textPswd;

    @Bind(R.id.main_layout)
    LinearLayout mainLayout;
    @Bind(R.id.text_send_money)
    TextView text_send_money;
    @Bind(R.id.text_online_pay)
    TextView text_online_pay;
    @Bind(R.id.text_balance_pay)
    TextView text_balance_pay;


    /**
     * 1 means the balance covers the payable amount, or nothing is owed. 2 means the balance falls
     * short and mPayOnline must be paid online. The TAG_CONFIRM_ORDER handler reads it to choose
     * the next step.
     */
    private int flagPay = 1;

    //数据
    private float defaultBalance = 0;
    /**
     * The default* fields hold the server's pay-info values and the coupon that is currently
     * applied. An empty defaultGuid with a defaultFee of 0 means no coupon is used.
     */
    private float defaultFreight = 0;
    private String defaultGuid = "";
    private float defaultFee = 0;
    private float defaultDiscount = 0;

    /**
     * Goods total before freight, coupon and discount, summed per item in the
     * TAG_GET_ORDER_PRODUCT_LIST handler.
     */
    private float mTotalMoney = 0;
    private int mTotalNumber = 0;
    /**
     * Split of the payable amount, sent to the server as fPayYE and fPayOnline when the order is
     * confirmed. mPayOnline is also the amount charged through Alipay or WeChat.
     */
    private float mPayBalance = 0;
    private float mPayOnline = 0;
    private List<UserFee> mFeeList = null;
    private String orderNumber = "";
    private String lateNumber = "";
    /**
     * Last coupon chosen or offered, kept apart from defaultFee and defaultGuid so that unchecking
     * and rechecking checkbox_fee restores it.
     */
    private float selectFee = 0;
    private String selectGuid = "";
    /**
     * Counts wrong pay-password attempts. It is never reset in this class, so from the third
     * failure on, every failure shows the forgot-password dialog.
     */
    private int errorNumber = 0;

    private PopupOrderPay mPopupOrderPay = null;
    /**
     * Pay method read from the popup when its button is pressed: 1 starts Alipay and 2 starts
     * WeChat.
     */
    private int type = 1;
    private DialogLoginError mDialogForgetPsw = null;

    private PopSelectTime mPopSelectTime;
    @OnClick(R.id.lin_sel_time)
    void selectSendTime(){
        // The time picker is built on first use, given text_send_time, and reused on later taps.
        if(mPopSelectTime == null){
            mPopSelectTime = new PopSelectTime(this, text_send_time);
        }
        mPopSelectTime.show();
    }

    /**
     * 请求标识
     */
    protected static final int TAG_GET_ORDER_PRODUCT_LIST = 1;
    protected static final int TAG_GET_ORDER_PAY_INFO = 2;
    protected static final int TAG_CHECK_PASSWORD_STATUS = 3;
    protected static final int TAG_CHECK_PASSWORD = 4;
    protected static final int TAG_CONFIRM_ORDER = 5;
    protected static final int TAG_PAY_ONLY_BALANCE = 7;
    protected static final int TAG_GET_PREPARE_ID = 8;
    protected static final int TAG_GET_ALIPAY_SIGN = 9;

    //隐藏列表
    @OnClick(R.id.hide_list)
    void hideListView(){
        // Toggles the product list. The arrow icon and label switch together so they always
        // describe what the next tap will do.
        if(mNoScrollListView.getVisibility() == View.VISIBLE){
            mNoScrollListView.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables does not size the drawable itself, so bounds are set from its
            // minimum size first; without this the icon would not appear.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_arrow.setCompoundDrawables(null, null, nav_up, null);
            text_arrow.setText("展开");
        }else{
            mNoScrollListView.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_arrow.setCompoundDrawables(null, null, nav_up, null);
            text_arrow.setText("收起");
        }
    }

    /**
     * ali支付接口
     */
    public void doAliPay(String orderNumber) {
        // Builds JSON holding TicketNum and total_fee (the current mPayOnline), DES-encrypts it
        // and sends it as EncryptData. The signed order string comes back under
        // TAG_GET_ALIPAY_SIGN. If encryption throws, the exception is swallowed and the request is
        // still sent without EncryptData.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put("TicketNum", orderNumber);
        order.put("total_fee", mPayOnline);
        Gson gson = new Gson();
        String s = gson.toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        this.getApiEngine().doAlipay(params, TAG_GET_ALIPAY_SIGN);
    }

    /**
     * 微信支付接口
     */
    public void doWeixinPay(String orderNumber) {
        // Same payload and encryption as doAliPay, but the server returns WeChat prepay parameters
        // under TAG_GET_PREPARE_ID.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put("TicketNum", orderNumber);
        order.put("total_fee", mPayOnline);
        Gson gson = new Gson();
        String s = gson.toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        this.getApiEngine().doWexinPay(params, TAG_GET_PREPARE_ID);
    }

    /**
     * Shows the pay-method popup over mainLayout, with the button label built from the amount
     * rounded to two places. The listener is replaced on every call, so it always uses the current
     * orderNumber.
     */
    public void initPopWindow(float mTotal){
        if(mPopupOrderPay == null){
            mPopupOrderPay = new PopupOrderPay(this);
        }
        mPopupOrderPay.setbuttonText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotal)) + "确认支付");
        mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
            @Override
            public void onClick(View button) {
                // The method is read when the button is pressed. Any value other than 1 or 2 sends
                // nothing and leaves the popup open.
                type = mPopupOrderPay.getPayMethodSelect();
                if (type == 1) {//alipay
                    doAliPay(orderNumber);
                    mPopupOrderPay.dismissAnim();
                    // postDialog stays up until the sign or prepay response or failure arrives and
                    // dismisses it.
                    postDialog.show();
                }
                if (type == 2) {//wexin
                    doWeixinPay(orderNumber);
                    mPopupOrderPay.dismissAnim();
                    postDialog.show();
                }
            }
        });

        mPopupOrderPay.show(mainLayout);
    }

    /**
     * 初始化用户数据
     */
    public void bindUserData() {
        // Fills shop name, phone and address from the logged-in user. Null values are skipped, so
        // those views keep their layout text.
        User user = Global.getUser();
        if (user != null) {
            if (user.getStrShopName() != null) {
                text_uname.setText(user.getStrShopName());
            }
            if (user.getStrTel() != null) {
                text_phone.setText(user.getStrTel());
            }
            if (user.getStrAddress() != null) {
                text_address.setText(user.getStrAddress());
            }
        }
    }

    @OnClick(R.id.btn_pay)
    void gotoPay(){
        // Only a non-empty password is sent for checking. onStart disables btn_pay while the check
        // runs. A correct password leads on to the order confirmation in OnResponse, and a wrong
        // one re-enables the button in onFailure.
        if(textPswd.getPassWord().toString() != null && !textPswd.getPassWord().toString().equals("")){
            RequestParams params = new RequestParams();
            params.put("strAccount", Global.getUser().getStrTel());
            params.put("strPayPwd", textPswd.getPassWord().toString());
            getApiEngine().checkPayPassword(params, TAG_CHECK_PASSWORD);
        }else{
            Toast.makeText(ActivityOrderPayLater.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.lin_fee)
    void gotoSelectFee(){
        // Passes orderNumber to the coupon screen. The chosen coupon returns through
        // onActivityResult under REQ_SELECT_FEE.
        Intent intent = new Intent(ActivityOrderPayLater.this, ActivitySelectFees.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_SELECT_FEE);
    }

    @OnClick(R.id.checkbox_fee)
    void toggleFee(){
        // Payable = mTotalMoney + defaultFreight - defaultFee - defaultDiscount. With 100 goods,
        // 10 freight, a 5 coupon and 5 discount, payable is 100. A balance of 30 gives 30 from
        // balance, 70 online and flagPay 2. A balance of 120 gives 100 from balance, 0 online and
        // flagPay 1.
        if (checkbox_fee.isChecked()) {
            defaultFee = selectFee;
            defaultGuid = selectGuid;
        } else {
            // Unchecking clears both values, so the confirm request later sends a zero coupon and
            // an empty CouponGuid.
            defaultGuid = "";
            defaultFee = 0;
        }

        //全部福卡卡抵换
        if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0) {
            mPayBalance = 0;
            mPayOnline = 0;
            flagPay = 1;
        } else {
            if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                mPayOnline = 0;
                flagPay = 1;
            } else {
                mPayBalance = defaultBalance;
                mPayOnline = mTotalMoney + defaultFreight - defaultFee - defaultDiscount - defaultBalance;
                flagPay = 2;
            }
        }


        // Negative amounts are shown as 0.00 rather than formatted.
        if (mPayBalance < 0) {
            text_balance_pay.setText("0.00");
        } else {
            text_balance_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance)));
        }

        if (mPayOnline < 0) {
            text_online_pay.setText("0.00");
        } else {
            text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayOnline)));
        }

        // The displayed total is clamped at 0.00 in the same way, for example when a 120 coupon is
        // applied to a 100 order.
        if(mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0){
            textTotalMoney.setText("0.00");
        }else{
            textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney + defaultFreight - defaultFee - defaultDiscount)));
        }
    }

    /**
     * 按订单号把产品分组
     */
    public List<GroupContainer> group(List<OrderProduct> list) {
        // Repeatedly takes the first remaining product and moves every later product with the same
        // ticket number into its group. This empties the caller's list. Groups keep the order of
        // first appearance: tickets A, B, A, C, B give [A, A], [B, B], [C].
        List<GroupContainer> result = new ArrayList<GroupContainer>();
        int i = 0;
        while (list.size() > 0) {
            i--;
            GroupContainer gc = new GroupContainer();
            final OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);
            // j advances only when nothing was removed, because a removal shifts the next product
            // into slot j and it must be checked too.
            for (int j = 0; j < list.size(); ) {
                OrderProduct _product = list.get(j);
                if (_product.getStrTicketNum().equals(mProduct.getStrTicketNum())) {
                    gc.getList().add(_product);
                    list.remove(_product);
                } else
                    j++;
            }
            result.add(gc);
            i++;
        }
        return result;
    }

    /**
     * Not cancellable, so the user cannot dismiss it while the order loads.
     */
    public void initLoadingDialog() {
        loadDialog = new ProgressDialog(this);
        loadDialog.setTitle(null);
        loadDialog.setMessage("加载中...");
        loadDialog.setCancelable(false);
    }

    /**
     * Not cancellable while an order is being submitted or payment parameters are being fetched.
     */
    public void initPostDataDialog() {
        postDialog = new ProgressDialog(this);
        postDialog.setTitle(null);
        postDialog.setMessage("正在提交订单...");
        postDialog.setCancelable(false);
    }

    @Override
    protected void initView() {
        // The layout is set first, because bindUserData and the adapter setup below use its views.
        setContentView(R.layout.activity_order_pay_list);
        bindUserData();
        initLoadingDialog();
        initPostDataDialog();
        // The WeChat API object is created once here and is registered again just before each
        // payment request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // One row per ticket-number group. A one-product group shows that product's picture, name,
        // spec, price and count. A larger group shows a horizontal strip of thumbnails through
        // gridAdater.
        mAdapter = new QuickAdapter<GroupContainer>(this, R.layout.item_shop_order_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GroupContainer item) {
                if (item.getList().size() == 1) {
                    OrderProduct product = item.getList().get(0);
                    helper.setText(R.id.text_dep_name, product.getStrDepName1());
                    helper.getView(R.id.rel_more).setVisibility(View.GONE);
                    helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
                    helper.setText(R.id.price_single, String.valueOf(product.getfMoney1()));
                    helper.setImageUrl(R.id.image_single, ServerHostUtil.getRealImageUrl(product.getStrPhotoUrl()));
                    helper.setText(R.id.name_single, product.getStrName2());
                    helper.setText(R.id.gg_single, product.getStrGG());
                    helper.setText(R.id.count_single, String.valueOf(product.getnCountNum()));
                } else {
                    OrderProduct product = item.getList().get(0);
                    helper.setText(R.id.text_dep_name, product.getStrDepName1());
                    helper.getView(R.id.rel_more).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rel_single).setVisibility(View.GONE);
                    helper.setAdapter(R.id.horizon_listView, new gridAdater(getApplicationContext(), item.getList()));
                }

                // Row totals follow the same rule as mTotalMoney: products with a non-empty
                // promotion code use getProductMoney, and all others use getfMoney1, each times
                // getfNum. For example, 3 at a promotional 8 plus 2 at a regular 5 give a count of
                // 5 and a total of 34.
                int itemTotalCount = 0;
                Double itemToatlMoney = 0.00d;
                for(int i=0; i<item.getList().size(); i++){
                    itemTotalCount = itemTotalCount + item.getList().get(i).getfNum();
                    //判断是否是特价商品还是普通的产品
                    if(item.getList().get(i).getPromotionCode() != null){
                        if(!item.getList().get(i).getPromotionCode().equals("")){
                            itemToatlMoney += item.getList().get(i).getProductMoney() * item.getList().get(i).getfNum();
                        }else {
                            itemToatlMoney += item.getList().get(i).getfMoney1() * item.getList().get(i).getfNum();
                        }
                    }else {
                        itemToatlMoney += item.getList().get(i).getfMoney1() * item.getList().get(i).getfNum();
                    }
                }

                helper.setText(R.id.text_item_total_count,String.valueOf(itemTotalCount));
                helper.setText(R.id.text_item_total_money,MoneyFormate.mFormate(MoneyFormate.mSave2(itemToatlMoney)));

                // Tapping a row opens the detail screen, with the whole group passed as a
                // Serializable under "data".
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        forward(ActivityOrderPayListDetail.class, bundle);
                    }
                });
            }
        };
        mNoScrollListView.setAdapter(mAdapter);
        // The default delivery date is two days from today.
        text_send_time.setText(getDate(2));
    }

    /**
     * Request codes for the set-password screen and the coupon screen. onActivityResult switches
     * on them.
     */
    private static final int REQ_SETTING_PASSWORD = 20;
    private static final int REQ_SELECT_FEE = 21;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_SETTING_PASSWORD:
                if (resultCode == RESULT_OK) {
                    // Once a payment password has been set successfully, the "not set" prompt is
                    // closed.
                    if (mDialogSettingPassword != null && mDialogSettingPassword.isShowing()) {
                        mDialogSettingPassword.dismiss();
                    }
                }
                break;
            case REQ_SELECT_FEE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The coupon screen returns the chosen coupon under "data". Both the
                        // select* and default* fields are set, so unchecking and rechecking
                        // checkbox_fee keeps this choice.
                        UserFee fee = (UserFee) data.getSerializableExtra("data");
                        if (fee != null) {
                            selectFee = fee.getfCouponValue();
                            selectGuid = fee.getStrGuid();

                            defaultFee = fee.getfCouponValue();
                            defaultGuid = fee.getStrGuid();
                            text_bxd_coupon.setText("已经选择" + String.valueOf(defaultFee) + "元优惠券");
                            // setChecked does not fire the click listener, so toggleFee does not
                            // run here; the split is recomputed below instead.
                            checkbox_fee.setChecked(true);
                        }
                    }
                }

                // Runs for any coupon-screen result, including a cancelled one, in which case it
                // recomputes the split from unchanged values.
                if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0) {
                    mPayBalance = 0;
                    mPayOnline = 0;
                    flagPay = 1;
                } else {
                    if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                        mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                        mPayOnline = 0;
                        flagPay = 1;
                    } else {
                        mPayBalance = defaultBalance;
                        mPayOnline = mTotalMoney + defaultFreight - defaultFee - defaultDiscount - defaultBalance;
                        flagPay = 2;
                    }
                }

                text_balance_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayOnline)));

                if(mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0){
                    textTotalMoney.setText("0.00");
                }else{
                    textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney + defaultFreight - defaultFee - defaultDiscount)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_ORDER_PRODUCT_LIST://获取未完成的订单产品信息
                // Totals are reset and then summed over the returned items using the
                // promotion-price rule, so a reload after a modified order starts from zero.
                List<OrderProduct> listData = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
                if (listData != null) {
                    mTotalNumber = 0; mTotalMoney = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        mTotalNumber = mTotalNumber + listData.get(i).getfNum();
                        if(listData.get(i).getPromotionCode() != null){
                            if(!listData.get(i).getPromotionCode().equals("")){
                                mTotalMoney += listData.get(i).getProductMoney() * listData.get(i).getfNum();
                            }else
                            {
                                mTotalMoney += listData.get(i).getfMoney1() * listData.get(i).getfNum();
                            }
                        }
                        else {
                            mTotalMoney += listData.get(i).getfMoney1() * listData.get(i).getfNum();
                        }
                    }
                    total_money_1.setText("￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney)));
                    textTitleCount.setText(String.valueOf(mTotalNumber));
                    textTotalCount.setText(String.valueOf(mTotalNumber));


                    // group empties listData, so the totals above have to be computed before this
                    // call.
                    mAdapter.clear();
                    List<GroupContainer> mdata = group(listData);
                    mAdapter.addAll(mdata);

                    //获取用户支付信息：运费、余额、折扣和优惠券
                    RequestParams params = new RequestParams();
                    // Pay info is requested only after the goods total is known, because the split
                    // computed from it depends on mTotalMoney.
                    params.put("strTicketNum", orderNumber);
                    params.put("strAccount", Global.getUser().getStrTel());
                    getApiEngine().getUserPayInfo(params, TAG_GET_ORDER_PAY_INFO);
                }
                break;
            case TAG_GET_ORDER_PAY_INFO://获取用户支付信息
                // Ends the loading started for the product list and reveals the content, which
                // stays hidden until payment details are known.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                if(content_layout.getVisibility() == View.GONE){
                    content_layout.setVisibility(View.VISIBLE);
                }

                PayInfo info = JsonHelper.getObject(response.getJSONObject("Data"), PayInfo.class);
                if (info != null) {
                    defaultFreight = Float.valueOf(info.getFreight());
                    defaultBalance = Float.valueOf(info.getBalance());
                    defaultDiscount = Float.valueOf(info.getDiscount());
                    List<UserFee> fee = info.getCoupon();

                    // The first coupon is applied by default. An empty list clears every coupon
                    // value. A null list leaves the earlier coupon values as they were.
                    if(fee != null) {
                        if (fee.size() == 0) {
                            defaultFee = 0;
                            defaultGuid = "";
                            selectFee = 0;
                            selectGuid = "";
                            text_bxd_coupon.setText("没有可有优惠券");
                        } else {
                            UserFee firstFee = fee.get(0);
                            defaultFee = firstFee.getfCouponValue();
                            defaultGuid = firstFee.getStrGuid();

                            selectFee = firstFee.getfCouponValue();
                            selectGuid = firstFee.getStrGuid();

                            text_bxd_coupon.setText("已经选择" + String.valueOf(defaultFee) + "元优惠券");

                            checkbox_fee.setChecked(true);
                        }
                    }

                    if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0) {
                        textTotalMoney.setText("0.00");
                    } else {
                        textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney + defaultFreight - defaultFee - defaultDiscount)));
                    }
                    // Balance, freight and discount are shown; freight is prefixed with "+"
                    // because it is added to the total.
                    text_balance.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultBalance)));
                    text_send_money.setText("+" + MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFreight)));
                    text_total_discount.setText(String.valueOf(defaultDiscount));


                    if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0) {
                        mPayBalance = 0;
                        mPayOnline = 0;
                        flagPay = 1;
                    } else {
                        if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                            mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                            mPayOnline = 0;
                            flagPay = 1;
                        } else {
                            mPayBalance = defaultBalance;
                            mPayOnline = mTotalMoney + defaultFreight - defaultFee - defaultDiscount - defaultBalance;
                            flagPay = 2;
                        }
                    }

                    text_balance_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance)));
                    text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayOnline)));
                }
                break;
            case TAG_CHECK_PASSWORD://检查支付密码是否正确
                //提交订单
                HashMap<String, Object> postData = new HashMap<String, Object>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mPayBalance);
                postData.put("fPayCoupon", defaultFee);
                postData.put("fPayOnline", mPayOnline);
                postData.put("CouponGuid",defaultGuid);

                if (checkbox_jiaji.isChecked()) {
                    postData.put("bUrgent", "1");
                } else {
                    postData.put("bUrgent", "0");
                }
                postData.put("dtNeedSendTime", text_send_time.getText().toString());
                String jsonString = new Gson().toJson(postData);
                RequestParams params = new RequestParams();
                try {
                    String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
                    params.put("EncryptData", paramdata);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                getApiEngine().confirmOrder(params, TAG_CONFIRM_ORDER);
                break;
            case TAG_CONFIRM_ORDER://确认提交订单
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }
                // btn_pay was disabled when the password check started. It is re-enabled only when
                // online payment follows, because the balance-only path ends by leaving this
                // screen.
                if (flagPay == 2) {
                    btn_pay.setEnabled(true);
                }

                // IsModify false means the order was accepted: two broadcasts go out, then payment
                // continues by flagPay. IsModify true means the order changed on the server, and a
                // dialog offers to reload it.
                JSONObject data = response.optJSONObject("Data");
                if (data != null) {
                    if(!data.getBoolean("IsModify")){
                        String resultStr =  data.getString("strTicketNum");
                        if (resultStr != null) {
                            //发送删除的广播
                            Intent intent = new Intent();
                            intent.setAction("com.evdatix.shenghuojia.mydelete");
                            sendBroadcast(intent);
                            //数字变化的广播
                            Intent intent2 = new Intent();
                            intent2.setAction("com.evdatix.shenghuojia.changeNumber");
                            sendBroadcast(intent2);
                            // 完全从余额支付
                            if (flagPay == 1) {
                                RequestParams params1 = new RequestParams();
                                params1.put("strTicketNum", orderNumber);
                                params1.put("strAccount", Global.getUser().getStrTel());
                                getApiEngine().payOnlyWithBalance(params1, TAG_PAY_ONLY_BALANCE);
                            }
                            // 余额不足，剩余部分在线支付
                            if (flagPay == 2) {
                                //先选择类型,微信或支付宝
                                initPopWindow(mPayOnline);
                            }
                        }
                    }else{
                        btn_pay.setEnabled(true);
                        //此单已修改，点击确定刷新单子内容
                        if(mDialogCommonTips == null){
                            mDialogCommonTips = new DialogCommonTips(this, "温馨提示", true);
                        }
                        // Reloading re-requests the order items, which recomputes the totals and
                        // fetches pay info again through the normal chain.
                        mDialogCommonTips.setOnPositiveClickListener(new DialogCommonTips.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("strTicketNum", orderNumber);
                                params.put("strAccount", Global.getUser().getStrTel());
                                getApiEngine().getOrderInfo(params, TAG_GET_ORDER_PRODUCT_LIST);
                            }
                        });
                        mDialogCommonTips.show();
                    }
                }
                break;
            case TAG_PAY_ONLY_BALANCE:
                // The balance-only payment succeeded, so this screen is replaced by the success
                // screen.
                Toast.makeText(ActivityOrderPayLater.this, "订单支付成功", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPaySuccess.class);
                finish();
                break;

            case TAG_GET_PREPARE_ID://微信
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }
                //获取微信签名
            JSONObject result = response.optJSONObject("Data");

            // Copies the server's prepay fields into a PayReq and hands it to the WeChat app
            // through sendReq. Before sending, it calls setPayWay(0) on the user.
            if (result != null) {
                PayReq req = new PayReq();
                req.appId = result.getString("appid");
                req.partnerId = result.getString("partnerid");
                req.prepayId = result.getString("prepayid");
                req.nonceStr = result.getString("noncestr");
                req.timeStamp = result.getString("timestamp");
                req.packageValue = result.getString("package");
                req.sign = result.getString("sign");
                Global.getUser().setPayWay(0);
                wxApi.registerApp("YOUR_WX_APP_ID");
                wxApi.sendReq(req);
            }
            break;
            case TAG_GET_ALIPAY_SIGN://支付宝
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }

                // The signed order string comes in "retrnStr". PayTask.pay blocks until the user
                // finishes, so it runs on a new thread, and its result is posted to mHandler with
                // SDK_PAY_FLAG.
                final JSONObject signData = response.getJSONObject("Data");
                final String payInfo = signData.getString("retrnStr");



                if (signData != null) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ActivityOrderPayLater.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag) {
            case TAG_GET_ORDER_PRODUCT_LIST:
                if (!loadDialog.isShowing()) {
                    loadDialog.show();
                }
                break;
            case TAG_CHECK_PASSWORD:
                btn_pay.setEnabled(false);
                break;
            case TAG_CONFIRM_ORDER:
                if(!postDialog.isShowing()){
                    postDialog.show();
                }
                break;
        }
    }


    private DialogCommonTips mDialogCommonTips;
    private DialogSettingPassword mDialogSettingPassword;

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_GET_ORDER_PRODUCT_LIST:
            case TAG_GET_ORDER_PAY_INFO:
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                break;
            // A failed password-state check triggers the set-payment-password prompt. Its button
            // opens the set-password screen under REQ_SETTING_PASSWORD.
            case TAG_CHECK_PASSWORD_STATUS://密码状态检测
                if (mDialogSettingPassword == null) {
                    mDialogSettingPassword = new DialogSettingPassword(this, "您尚未设置支付密码", false);
                }
                mDialogSettingPassword.setOnPositiveClickListener(new DialogSettingPassword.OnPositiveClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityOrderPayLater.this, ActivitySettingPayPassword.class);
                        startActivityForResult(intent, REQ_SETTING_PASSWORD);
                    }
                });

                mDialogSettingPassword.show();
                break;
            // A wrong password re-enables the button and increases errorNumber. At 3 or more
            // failures, the dialog offers to recover the password; its negative button only closes
            // the dialog.
            case TAG_CHECK_PASSWORD:
                btn_pay.setEnabled(true);
                Toast.makeText(this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
                errorNumber = errorNumber + 1;
                if (errorNumber >= 3) {
                    if (mDialogForgetPsw == null) {
                        mDialogForgetPsw = new DialogLoginError(this, "您的支付密码输入错误，如果您不记得您的支付密码，请选择找回支付密码");
                    }
                    mDialogForgetPsw.setOnNegativeClickListener(new DialogLoginError.OnNegativeClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialogForgetPsw.isShowing()) {
                                mDialogForgetPsw.dismiss();
                            }
                        }
                    });
                    mDialogForgetPsw.setOnPositiveClickListener(new DialogLoginError.OnPositiveClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialogForgetPsw.isShowing()) {
                                mDialogForgetPsw.dismiss();
                            }
                            forward(ActivityForgetPayPassword.class);
                        }
                    });
                    mDialogForgetPsw.show();
                }
                break;
            case TAG_CONFIRM_ORDER:
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }
                btn_pay.setEnabled(true);
                Toast.makeText(ActivityOrderPayLater.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;
            // A failed balance payment leaves this screen for the failure screen.
            case TAG_PAY_ONLY_BALANCE:
                Toast.makeText(ActivityOrderPayLater.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPayFailer.class);
                finish();
                break;
            case TAG_GET_PREPARE_ID:
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }
                Toast.makeText(ActivityOrderPayLater.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;
            case TAG_GET_ALIPAY_SIGN:
                if(postDialog.isShowing()){
                    postDialog.dismiss();
                }
                Toast.makeText(ActivityOrderPayLater.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            if (orderNumber != null) {
                RequestParams params = new RequestParams();
                params.put("strTicketNum", orderNumber);
                params.put("strAccount", Global.getUser().getStrTel());
                getApiEngine().getOrderInfo(params, TAG_GET_ORDER_PRODUCT_LIST);
            }
        }

        RequestParams params = new RequestParams();
        params.put("strAccount", Global.getUser().getStrTel());
        getApiEngine().checkPayPwdState(params, TAG_CHECK_PASSWORD_STATUS);
    }

    /**
     * Calendar is lenient, so a day-of-month past the end of the month rolls over: Jan 31 plus 2
     * formats as the Feb 2 date. The result is formatted as yyyy-MM-dd.
     */
    private String getDate(int day) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) + day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now.getTime());
    }

    /**
     * 支付宝支付
     */

    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";

    /**
     * Marks Message objects that carry an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Status 9000 leads to the success screen and 8000 only shows a pending toast
                    // and stays here; any other status leads to the failure screen.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityOrderPayLater.this, "支付成功", Toast.LENGTH_SHORT).show();
                        forward(ActivityOrderPaySuccess.class);
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ActivityOrderPayLater.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(ActivityOrderPayLater.this, "支付失败", Toast.LENGTH_SHORT).show();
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

    };
    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(View v) {
        // 订单信息
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
            // When the signing configuration is missing, a warning dialog is shown and confirming
            // it finishes the activity.
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // Builds a test order with a fixed 0.01 price, signs it with RSA_PRIVATE, and URL-encodes
        // only the signature before appending it and sign_type.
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
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" +
                getSignType();

        // Same background pattern as the server-signed path: PayTask.pay blocks, and the result
        // returns to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ActivityOrderPayLater.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 显示支付宝SDK的版本号
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version string as a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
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
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and joined by "&". sign() signs this exact
        // string, so nothing may change it after signing.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    private String getOutTradeNo() {
        // Builds the trade number from a 10-character MMddHHmmss timestamp followed by a random
        // int, then keeps the first 15 characters. For example, "0314152233" plus "-123456789"
        // gives "0314152233-1234".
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
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        // Signs the order string with RSA_PRIVATE through SignUtils.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the signature so the request declares RSA as its signature type.
        return "sign_type=\"RSA\"";
    }

    /**
     * Feeds the thumbnail strip for a multi-product group and reads the group's product list
     * directly.
     */
    class gridAdater extends BaseAdapter {
        private Context context;
        private List<OrderProduct> gridList;

        public gridAdater(Context context, List<OrderProduct> gridList) {
            this.context = context;
            this.gridList = gridList;
        }

        @Override
        public int getCount() {
            return gridList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder holder;
            // Inflates a row only when none is recycled and keeps its views in a ViewHolder tag,
            // so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);
                holder = new ViewHolder();
                holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Picasso loads the picture only when the URL is non-empty. ImageDisplay.show is then
            // called for every row on the same ImageView.
            if (gridList.get(position).getStrPhotoUrl() != null && !gridList.get(position).getStrPhotoUrl().equals("")) {
                Picasso.with(context)
                        .load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
                        .placeholder(R.drawable.icon_product_default)
                        .error(R.drawable.icon_product_default).into(holder.tv_image);
            }

            ImageDisplay.show(context,ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()),holder.tv_image);

            // The count shown is getfNum, the same quantity the totals use.
            holder.tv_count.setText(String.valueOf(gridList.get(position).getfNum()));

            return convertView;
        }

    }

    /**
     * Caches one row's image and count views so that recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView tv_image;
        TextView tv_count;
    }
}
