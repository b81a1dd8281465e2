/*
 * Shows one order's products grouped by ticket, loads the user's balance, coupon, freight and
 * discount, splits the amount due between account balance and online payment, and runs the payment
 * steps. Every server call carries a TAG constant; onStart, OnResponse and onFailure switch on
 * that tag, and many branches start the next call, so a payment is a chain of requests rather than
 * one method. The amount fields and flagPay are shared state: the pay-info reply initializes them,
 * toggleSelect and the coupon picker result adjust them, and gotoFinalPayPage and the confirmation
 * payloads read them. Online amounts are paid through an Alipay PayTask on a worker thread, whose
 * result returns via mHandler, or by handing a WeChat PayReq to the WeChat API.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.evdatix.shenghuojia.widget.DialogSettingPassword;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.evdatix.shenghuojia.widget.PopSelectTime;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.RequestParams;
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

public class ActivityOrderPayList extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so any new
     * screen launched for a result needs its own distinct value.
     */
    public static final int REQ_SELECT_FEE = 99;
    public static final int REQ_SETTING_PASSWORD = 100;
    /**
     * Tags passed with each getApiEngine call. The same tag comes back in onStart, OnResponse and
     * onFailure, which is how a reply is matched to its request and how one step of the payment
     * chain starts the next. The values must stay distinct.
     */
    protected static final int TAG_CREATE_ORDER = 0x01;
    protected static final int TAG_POST_CONFIRM_ORDER = 0x03;
    protected static final int TAG_POST_ONLY_ONLINE_PAY = 0x04;
    protected static final int TAG_GET_ORDER_INFO = 0x05;
    protected static final int TAG_GET_USER_PAY_INFO = 0x06;
    protected static final int TAG_DO_ONLIEN_AND_BALANCE = 0x07;
    protected static final int TAG_CHECK_HAS_PAY_PSWD = 0x08;
    protected static final int TAG_CHECK_PAY_PASSWORD = 0x09;
    protected static final int TAG_PAY_ONLY_BALANCE = 0x0a;
    protected static final int TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE = 0x0b;
    protected static final int TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE = 0x0c;
    protected static final int TAG_GET_PREPARE_ID = 0x0d;
    protected static final int TAG_GET_ALIPAY_SIGN = 0x0e;
    protected static final int TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE = 0x0f;
    @Bind(R.id.noscroll_listView)
    NoScrollListView mNoScrollListView;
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
    private int type = 1; //支付方式 1/支付宝 2/微信
    /**
     * Filled from the order-info reply. group() removes every element while bucketing, so once
     * that reply is handled this list is empty even though it is non-null.
     */
    private List<OrderProduct> listData;
    /**
     * dialog covers order confirmation: onStart shows it for TAG_POST_CONFIRM_ORDER, and the reply
     * or failure for that tag dismisses it. Both dialogs are non-cancelable, so only the callbacks
     * can close them.
     */
    private ProgressDialog dialog, loadDialog;
    MyClosePageReceiver myClosePageReceiver;
    /**
     * Ticket number taken from the launching intent. It is sent as strTicketNum or TicketNum in
     * every order and payment request, and it stays null when the intent carried none.
     */
    private String orderNumber;
    private QuickAdapter<GroupContainer> mAdapter;
    /**
     * Coupon guid actually sent as CouponGuid. It mirrors selectGuid while the coupon checkbox is
     * checked and is reset to an empty string when the box is unchecked; toggleSelect also uses it
     * to decide whether the password row must show.
     */
    private String guid = "";
    List<UserFee> fee;
    private int mTotalNumber = 0;
    /**
     * After the order-info reply this holds the plain product sum. After the pay-info reply it
     * holds product sum plus freight minus discount. The coupon is never subtracted from it, so
     * code that needs the amount due subtracts defaultFee or selectFee itself.
     */
    private float mTotalMoney = 0;
    private float mProductMoney = 0;//商品金额
    /**
     * Coupon value currently counted in the two pay amounts. onActivityResult compares a newly
     * picked coupon against it, shifts only the difference, then overwrites it.
     */
    private float defaultFee = 0;//默认使用多少加价券
    private float defaultFreight = 0;//运费
    private float defaultDisCount = 0;//代金券抵价
    /**
     * These two fields hold the split of what the user owes and are sent as fPayYE and fPayOnline.
     * Right after the pay-info reply they add up to mTotalMoney minus defaultFee.
     */
    private float mTotalMoneyPayBalance = 0;//使用余额支付的钱
    private float mTotalMoneyPayOnline = 0;//使用在线支付的钱
    private float mFinalPay = 0;
    private float defaultBalance = 0;//余额
    /**
     * Value and guid of the chosen coupon. They are kept even while the checkbox is unchecked, so
     * checking it again reapplies the same coupon.
     */
    private float selectFee = 0;
    private String selectGuid = "";
    /**
     * Chosen by comparing the balance with the amount due when pay info arrives, and switched
     * later by toggleSelect and by coupon selection. gotoFinalPayPage picks the password check and
     * the confirmation tag from it.
     */
    private int flagPay = 1;//1/余额支付 2.在线支付 3.余额+在线支付

    /**
     * Coupon picking is allowed only while the coupon checkbox is checked; otherwise a toast asks
     * the user to check it. The picked coupon comes back through onActivityResult under
     * REQ_SELECT_FEE.
     */
    @OnClick(R.id.lin_fee)
    void gotoSelectFee() {
        if (!checkbox_fee.isChecked()) {
            Toast.makeText(ActivityOrderPayList.this, "请勾选使用优惠券", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(ActivityOrderPayList.this, ActivitySelectFees.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderNumber", orderNumber);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_SELECT_FEE);
        }
    }

    /**
     * mPopupOrderPay is created on first use by initPopWindow and then reused; pop is the
     * full-screen loading overlay built once in initView.
     */
    private PopupOrderPay mPopupOrderPay;
    private PopupWindow pop;

    /**
     * The overlay is shown over mainLayout right after a signature or prepay-id request starts.
     * The success and failure handlers for TAG_GET_ALIPAY_SIGN and TAG_GET_PREPARE_ID dismiss it.
     */
    private void initPopupWindow() {
        View v = getLayoutInflater().inflate(R.layout.loading_create_order, null);
        pop = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SELECT_FEE:
                if (resultCode == RESULT_OK && data != null) {
                    // A cancelled picker, or a result without the serializable data, leaves every
                    // amount and the current coupon unchanged.
                    UserFee itemfee = (UserFee) data.getSerializableExtra("data");
                    if (itemfee != null) {
                        selectFee = itemfee.getfCouponValue();
                        text_bxd_coupon.setText(String.valueOf(selectFee));
                        // Balance-only mode moves just the difference between the old and new
                        // coupon into the balance share. Example: a balance share of 50 with a 2
                        // coupon and a new coupon of 5 gives 50 - 3 = 47; a new coupon of 0 gives
                        // 52.
                        if (flagPay == 1) {
                            if (defaultFee >= selectFee) {
                                mTotalMoneyPayBalance += ((defaultFee) - selectFee);
                            } else {
                                mTotalMoneyPayBalance -= (selectFee - (defaultFee));
                            }
                            // If the balance share now exceeds the account balance, the excess
                            // moves online and the mode becomes 3. Example: a share of 52 against
                            // a balance of 51 gives a balance share of 51 and online 1.
                            if (mTotalMoneyPayBalance <= defaultBalance) {

                                mTotalMoneyPayOnline = 0;
                                flagPay = 1;
                            } else {
                                mTotalMoneyPayOnline = (mTotalMoneyPayBalance - defaultBalance);
                                mTotalMoneyPayBalance = defaultBalance;
                                flagPay = 3;
                            }
                            // Updating defaultFee after the adjustment makes the next pick shift
                            // amounts relative to this coupon, not to the first one.
                            defaultFee = selectFee;
                            selectGuid = itemfee.getStrGuid();
                            guid = itemfee.getStrGuid();
                            // Negative amounts are only shown as zero on screen. The fields keep
                            // the negative value, and the confirmation payload later sends those
                            // fields.
                            if (mTotalMoneyPayBalance < 0) {
                                text_balance_pay.setText("支付￥0.00");
                            } else {
                                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                            }
                            if (mTotalMoneyPayOnline < 0) {
                                text_online_pay.setText("0.00");
                            } else {
                                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                            }
                            if ((mTotalMoneyPayOnline + mTotalMoneyPayBalance) < 0) {
                                textTotalMoney.setText("0.00");
                            } else {
                                textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline + mTotalMoneyPayBalance)));
                            }

                        } else if (flagPay == 2) {
                            // Online-only mode keeps the balance share at zero and moves the whole
                            // coupon difference onto the online amount.
                            mTotalMoneyPayBalance = 0;

                            if (defaultFee >= selectFee) {
                                mTotalMoneyPayOnline += (defaultFee - selectFee);
                            } else {
                                mTotalMoneyPayOnline -= (selectFee - defaultFee);
                            }
                            defaultFee = selectFee;
                            selectGuid = itemfee.getStrGuid();
                            guid = itemfee.getStrGuid();
                            text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                            text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                            textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline + mTotalMoneyPayBalance)));
                        } else if (flagPay == 3) {
                            // In mixed mode a smaller coupon raises the online share. A larger
                            // coupon is taken from the online share first and the rest from the
                            // balance share. Example: online 30, balance share 20, old coupon 2,
                            // new coupon 35. The increase of 33 exceeds 30, so the balance share
                            // becomes 20 - 3 = 17 and online becomes 0, while flagPay stays 3.
                            if (defaultFee >= selectFee) {
                                mTotalMoneyPayOnline += (defaultFee - selectFee);
                            } else {
                                if (mTotalMoneyPayOnline <= (selectFee - defaultFee)) {
                                    mTotalMoneyPayBalance -= (selectFee - defaultFee - mTotalMoneyPayOnline);
                                    mTotalMoneyPayOnline = 0;
                                } else {
                                    mTotalMoneyPayOnline -= (selectFee - defaultFee);
                                }
                            }
                            defaultFee = selectFee;
                            selectGuid = itemfee.getStrGuid();
                            guid = itemfee.getStrGuid();

                            if (mTotalMoneyPayBalance < 0) {
                                text_balance_pay.setText("支付￥0.00");
                            } else {
                                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                            }
                            if (mTotalMoneyPayOnline < 0) {
                                text_online_pay.setText("0.00");
                            } else {
                                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                            }
                            if ((mTotalMoneyPayOnline + mTotalMoneyPayBalance) < 0) {
                                textTotalMoney.setText("0.00");
                            } else {
                                textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline + mTotalMoneyPayBalance)));
                            }
                        }
                    }
                }
                break;
            // Returning from the password-setting screen with RESULT_OK closes the dialog that
            // onFailure opened for TAG_CHECK_HAS_PAY_PSWD; any other result leaves it showing.
            case REQ_SETTING_PASSWORD:
                if (resultCode == RESULT_OK && mDialogSettingPassword != null && mDialogSettingPassword.isShowing()) {
                    mDialogSettingPassword.dismiss();
                }
                break;

        }
    }

    /**
     * Fills name, phone and address from the global user. A null user or a null field leaves the
     * layout's text for that view untouched.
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


    @OnClick(R.id.hide_list)
    void hideListView() {
        // Toggles the product list and swaps the arrow icon and label to match. setBounds is
        // required because setCompoundDrawables, unlike the intrinsic-bounds variant, draws
        // nothing for a drawable without bounds.
        if (mNoScrollListView.getVisibility() == View.VISIBLE) {
            mNoScrollListView.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.arrow_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_arrow.setCompoundDrawables(null, null, nav_up, null);
            text_arrow.setText("展开");
        } else {
            mNoScrollListView.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_arrow.setCompoundDrawables(null, null, nav_up, null);
            text_arrow.setText("收起");
        }
    }

    /**
     * 支付宝
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialization on the main thread, so it binds to the main looper. The
     * Alipay worker threads post their raw result here, so toasts and navigation run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // There are three outcomes. Status 9000 opens the success page and closes this
                    // one. Status 8000 only shows a toast and keeps the page open. Any other
                    // status opens the failure page and closes this one.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ActivityOrderPayList.this, "支付成功", Toast.LENGTH_SHORT).show();
                        forward(ActivityOrderPaySuccess.class);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ActivityOrderPayList.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ActivityOrderPayList.this, "支付失败", Toast.LENGTH_SHORT).show();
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
     * Builds the page once: sets the layout, creates the WeChat API handle, fills the address
     * block, prepares the loading overlay and the two progress dialogs, registers the close-page
     * receiver and attaches the grouped-order adapter. The receiver registered here is
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay_list);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        bindUserData();
        initPopupWindow();
        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setMessage("正在提交订单...");
        dialog.setCancelable(false);
        loadDialog = new ProgressDialog(this);
        loadDialog.setTitle(null);
        loadDialog.setMessage("加载中...");
        loadDialog.setCancelable(false);
        // Any broadcast with the finishOrder action closes this page while it is alive.
        myClosePageReceiver = new MyClosePageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdatix.shenghuojia.finishOrder");
        registerReceiver(myClosePageReceiver, filter);

        // Each list row is one GroupContainer of products that share a ticket number, as built by
        // group().
        mAdapter = new QuickAdapter<GroupContainer>(this, R.layout.item_shop_order_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GroupContainer item) {
                // A group with one product shows its full details. A group with more shows only
                // the first product's shop name and a horizontal strip of thumbnails through
                // gridAdater. A group is never empty, since group() always seeds it with one
                // product.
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
                // Per-row totals use the same pricing rule as the order total in OnResponse:
                // products with a promotion code use getProductMoney, others use getfMoney1, and
                // each price is multiplied by the integer part of fNum. Example: lines of 10.0 x 2
                // and 3.5 x 1.5 give count 3 and money 23.5.
                int itemTotalCount = 0;
                Double itemToatlMoney = 0.0;
                for (int j = 0; j < item.getList().size(); j++) {
                    itemTotalCount += item.getList().get(j).getfNum().intValue();
                    if (item.getList().get(j).getPromotionCode() != null) {
                        if (!item.getList().get(j).getPromotionCode().equals("")) { //是代金券产品
                            itemToatlMoney += (item.getList().get(j).getProductMoney() * item.getList().get(j).getfNum().intValue());
                        } else { //普通产品
                            itemToatlMoney += (item.getList().get(j).getfMoney1() * item.getList().get(j).getfNum().intValue());
                        }
                    } else { //普通产品
                        itemToatlMoney += (item.getList().get(j).getfMoney1() * item.getList().get(j).getfNum().intValue());
                    }
                }
                helper.setText(R.id.text_item_total_count, String.valueOf(itemTotalCount));
                helper.setText(R.id.text_item_total_money, MoneyFormate.mFormate(MoneyFormate.mSave2(itemToatlMoney)));
                // Tapping a row opens the detail screen and passes the whole group as serializable
                // data.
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
        // The default delivery date is two days from today, in yyyy-MM-dd form. This text is sent
        // as dtNeedSendTime unless the time picker changes it.
        text_send_time.setText(getDate(2));
    }

    /**
     * Starts two independent requests: order info, only when the intent carries a ticket number,
     * and the pay-password state, every time. Order info then chains to pay info in OnResponse; a
     * failed password-state check opens the set-password dialog in onFailure.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            if (orderNumber != null) {
                RequestParams params = new RequestParams();
                params.put("strTicketNum", orderNumber);
                params.put("strAccount", Global.getUser().getStrTel());
                getApiEngine().getOrderInfo(params, TAG_GET_ORDER_INFO);
            }
        }
        RequestParams params = new RequestParams();
        params.put("strAccount", Global.getUser().getStrTel());
        getApiEngine().checkPayPwdState(params, TAG_CHECK_HAS_PAY_PSWD);
    }

    /**
     * Shows the pay-method popup with the online amount on its button. The listener is replaced on
     * every call. Choosing Alipay (1) or WeChat (2) sends the matching request with the current
     * mTotalMoneyPayOnline, closes the popup and shows the loading overlay; any other value does
     * nothing.
     */
    public void initPopWindow(float mTotal) {
        if (mPopupOrderPay == null) {
            mPopupOrderPay = new PopupOrderPay(this);
        }
        mPopupOrderPay.setbuttonText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotal)) + "确认支付");
        mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
                                                      @Override
                                                      public void onClick(View button) {
                                                          type = mPopupOrderPay.getPayMethodSelect();
                                                          if (type == 1) {
                                                              doAliPay(orderNumber);
                                                              mPopupOrderPay.dismissAnim();
                                                              pop.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL, 0, 0);

                                                          }
                                                          if (type == 2) {
                                                              doWeixinPay(orderNumber);
                                                              mPopupOrderPay.dismissAnim();
                                                              pop.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
                                                          }
                                                      }
                                                  }
        );
        mPopupOrderPay.show(mainLayout);
    }


    /**
     * 调取支付宝接口获取签名，调起支付宝支付
     */
    public void doAliPay(String orderNumber) {
        // Packs the ticket number and the current online share into JSON, encrypts it with
        // MyDesUtil and sends it as EncryptData. The reply under TAG_GET_ALIPAY_SIGN carries the
        // pay string. If encryption throws, the exception is swallowed and the request still goes
        // out without EncryptData.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put("TicketNum", orderNumber);
        order.put("total_fee", mTotalMoneyPayOnline);
        String s = new Gson().toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        getApiEngine().doAlipay(params, TAG_GET_ALIPAY_SIGN);
    }

    /**
     * Created in initView. The app is registered with it just before each sendReq in the prepay-id
     * handler.
     */
    private IWXAPI wxApi;

    /**
     * 调取微信接口获取预支付信息，调起微信支付
     */
    public void doWeixinPay(String orderNumber) {
        // Uses the same payload and encryption as doAliPay, but the reply arrives as
        // TAG_GET_PREPARE_ID and carries the fields of a WeChat PayReq.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<String, Object>();
        order.put("TicketNum", orderNumber);
        order.put("total_fee", mTotalMoneyPayOnline);
        String s = new Gson().toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        getApiEngine().doWexinPay(params, TAG_GET_PREPARE_ID);
    }

    /**
     * Entry point of the pay button. Any mode that spends balance needs a non-empty password,
     * which the server checks under a tag that encodes the mode; the reply handler for that tag
     * then confirms the order. Online-only mode needs the password only while the password row is
     * visible, and otherwise confirms the order directly.
     */
    @OnClick(R.id.btn_pay)
    void gotoFinalPayPage() {
        if (flagPay == 1) { //余额支付
            // Empty input only shows a toast: nothing is sent and the button stays enabled.
            if (textPswd.getPassWord().toString() == null || textPswd.getPassWord().toString().equals("")) {
                Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
            } else {//余额支付,密码不为空,验证支付密码
                RequestParams params = new RequestParams();
                params.put("strAccount", Global.getUser().getStrTel());
                params.put("strPayPwd", textPswd.getPassWord().toString());
                getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE);
            }
        } else if (flagPay == 2) { //在线支付
            //密码输入框可见时需验证支付密码
            if (lin_password.getVisibility() == View.VISIBLE) {
                if (textPswd.getPassWord().toString() == null || textPswd.getPassWord().toString().equals("")) {
                    Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("strAccount", Global.getUser().getStrTel());
                    params.put("strPayPwd", textPswd.getPassWord().toString());
                    getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE);
                }
            } else {
                // 不用验证支付密码，直接确认订单
                HashMap<String, Object> postData = new HashMap<String, Object>();
                // The payload carries both shares, the coupon value and guid, the urgent flag as
                // "1" or "0" and the delivery date text. It is JSON-encoded, DES-encrypted and
                // sent as the single EncryptData parameter. The reply under
                // TAG_POST_ONLY_ONLINE_PAY opens the pay-method popup.
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mTotalMoneyPayBalance);
                postData.put("fPayCoupon", selectFee);
                postData.put("fPayOnline", mTotalMoneyPayOnline);
                postData.put("CouponGuid", guid);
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
                getApiEngine().confirmOrder(params, TAG_POST_ONLY_ONLINE_PAY);
            }
        } else if (flagPay == 3) { //余额+在线支付
            if (textPswd.getPassWord().toString() == null || textPswd.getPassWord().toString().equals("")) {
                Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
            } else {//余额+在线支付,密码不为空,验证支付密码
                RequestParams params = new RequestParams();
                params.put("strAccount", Global.getUser().getStrTel());
                params.put("strPayPwd", textPswd.getPassWord().toString());
                getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE);
            }
        }
    }

    /**
     * Recomputes the split when the coupon checkbox changes. A CheckBox toggles its state before
     * click listeners run, so isChecked here is the new state. Checking subtracts selectFee from
     * what is owed; unchecking adds it back and clears guid.
     */
    @OnClick(R.id.checkbox_fee)
    void toggleSelect() {
        if (checkbox_fee.isChecked()) {
            if (flagPay == 1) { //余额支付
                // Balance-only mode recomputes the share from scratch as total minus coupon.
                // Example: a total of 52 and a coupon of 2 give a balance share of 50 and online
                // 0.
                mTotalMoneyPayBalance = (mTotalMoney - selectFee);
                mTotalMoneyPayOnline = 0;
                guid = selectGuid;
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                if (!guid.equals("") && lin_password.getVisibility() == View.GONE) {
                    lin_password.setVisibility(View.VISIBLE);
                }
            } else if (flagPay == 2) { //在线支付
                // If balance plus coupon covers the total, the mode drops to balance-only with
                // online 0. Otherwise online is total minus balance minus coupon. Example: total
                // 52, balance 0, coupon 2: 52 is not below 2, so online becomes 50.
                mTotalMoneyPayOnline = mTotalMoneyPayOnline - selectFee;
                if (mTotalMoney < (defaultBalance + selectFee)) {
                    mTotalMoneyPayOnline = 0;
                    mTotalMoneyPayBalance = (mTotalMoney - selectFee);
                    flagPay = 1;
                } else {
                    mTotalMoneyPayOnline = (mTotalMoney - defaultBalance - selectFee);
                }
                guid = selectGuid;
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                if (!guid.equals("") && lin_password.getVisibility() == View.GONE) {
                    lin_password.setVisibility(View.VISIBLE);
                }
            } else if (flagPay == 3) { //余额＋在线支付
                // Mixed mode takes the coupon from the online share first, and takes from the
                // balance share only the part the online share cannot absorb. Example: online 1,
                // balance share 51 and coupon 2 give online 0 and a balance share of 50.
                if (mTotalMoneyPayOnline < selectFee) {
                    mTotalMoneyPayBalance -= (selectFee - mTotalMoneyPayOnline);
                    mTotalMoneyPayOnline = 0;
                } else {
                    mTotalMoneyPayOnline = mTotalMoneyPayOnline - selectFee;
                    mTotalMoneyPayBalance = defaultBalance;
                }
                guid = selectGuid;
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                if (!guid.equals("") && lin_password.getVisibility() == View.GONE) {
                    lin_password.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (flagPay == 1) { //余额支付
                // Removing the coupon in balance-only mode can push the total past the balance.
                // That switches to mixed mode and spends the whole balance. Example: total 52 and
                // balance 51 give a balance share of 51 and online 1; with a balance of 60 the
                // share just grows by the coupon.
                if (mTotalMoney > defaultBalance) { //余额不足以支付全部费用
                    mTotalMoneyPayBalance = defaultBalance;
                    mTotalMoneyPayOnline = (mTotalMoney - defaultBalance);
                    flagPay = 3;
                } else {
                    mTotalMoneyPayBalance = (mTotalMoneyPayBalance + selectFee);
                    mTotalMoneyPayOnline = 0;
                }
                guid = "";
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                // The password row stays visible in mixed mode, because balance is spent there and
                // gotoFinalPayPage requires the password.
                if (flagPay != 3 && lin_password.getVisibility() == View.VISIBLE) {
                    lin_password.setVisibility(View.GONE);
                }
            } else if (flagPay == 2) { //在线支付
                guid = "";
                mTotalMoneyPayBalance = 0;
                mTotalMoneyPayOnline += selectFee;
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                if (lin_password.getVisibility() == View.VISIBLE) {
                    lin_password.setVisibility(View.GONE);
                }
            } else if (flagPay == 3) { //余额＋在线支付
                guid = "";
                // Without the coupon, mixed mode spends the full balance and the coupon value
                // moves onto the online share. The password row hides only if the online share is
                // exactly zero.
                mTotalMoneyPayOnline += selectFee;
                mTotalMoneyPayBalance = defaultBalance;
                text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                if (mTotalMoneyPayOnline == 0) {
                    if (lin_password.getVisibility() == View.VISIBLE) {
                        lin_password.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Runs when a tagged request starts. Order confirmation shows the progress dialog. The three
     * password-check tags listed here disable the pay button, and their success and failure
     * handlers enable it again.
     */
    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag) {
            case TAG_POST_CONFIRM_ORDER:
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case TAG_CHECK_PAY_PASSWORD:
                btn_pay.setEnabled(false);
                break;
            case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
                btn_pay.setEnabled(false);
                break;
            case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE:
                btn_pay.setEnabled(false);
                break;
        }


    }

    /**
     * Central dispatcher for successful replies, keyed by the request tag. Several branches start
     * the next request, forming these chains: order info, then pay info; password check, then
     * order confirmation, then either balance payment or the pay-method popup; popup choice, then
     * Alipay sign or WeChat prepay id.
     */
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_POST_CONFIRM_ORDER:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // When the reply's IsModify is false, the order is paid from balance under
                // TAG_PAY_ONLY_BALANCE. When it is true, a tips dialog opens whose OK re-requests
                // the temporary order info and the pay info under the usual tags, which rebuilds
                // the list, totals and split. A missing Data object does nothing beyond closing
                // the dialog.
                JSONObject confirmData = response.optJSONObject("Data");
                if (confirmData != null) {
                    if (!confirmData.getBoolean("IsModify")) {
                        RequestParams params = new RequestParams();
                        params.put("strTicketNum", orderNumber);
                        params.put("strAccount", Global.getUser().getStrTel());
                        getApiEngine().payOnlyWithBalance(params, TAG_PAY_ONLY_BALANCE);
                    } else {
                        if (mDialogCommonTips == null) {
                            mDialogCommonTips = new DialogCommonTips(this, "温馨提示", true);
                        }
                        mDialogCommonTips.setOnPositiveClickListener(new DialogCommonTips.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("strTicketNum", orderNumber);
                                params.put("strAccount", Global.getUser().getStrTel());
                                getApiEngine().getTempOrderInfo(params, TAG_GET_ORDER_INFO);

                                RequestParams params1 = new RequestParams();
                                params1.put("strTicketNum", orderNumber);
                                params1.put("strAccount", Global.getUser().getStrTel());
                                getApiEngine().getUserPayInfo(params1, TAG_GET_USER_PAY_INFO);

                            }
                        });
                        mDialogCommonTips.show();
                    }
                }
                break;
            case TAG_POST_ONLY_ONLINE_PAY:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The pay-method popup opens only when IsModify is false; otherwise the reply is
                // dropped once the dialog closes.
                JSONObject onlinePay = response.optJSONObject("Data");
                if (onlinePay != null) {
                    if (!onlinePay.getBoolean("IsModify")) {
                        initPopWindow(mTotalMoneyPayOnline);
                    }
                }
                break;
            case TAG_GET_ORDER_INFO:
                // Totals must be computed before group() runs, because grouping removes every
                // product from listData. Example: lines of 10.0 x 2 and 3.5 x 1.5 give count 3 and
                // product money 23.5, since fNum is truncated to an int.
                listData = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
                if (listData != null) {
                    mTotalNumber = 0;
                    mTotalMoney = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        mTotalNumber += listData.get(i).getfNum().intValue();
                        if (listData.get(i).getPromotionCode() != null) {
                            if (!listData.get(i).getPromotionCode().equals("")) { //是代金券产品
                                mTotalMoney += (listData.get(i).getProductMoney() * listData.get(i).getfNum().intValue());
                            } else { //普通产品
                                mTotalMoney += (listData.get(i).getfMoney1() * listData.get(i).getfNum().intValue());
                            }
                        } else { //普通产品
                            mTotalMoney += (listData.get(i).getfMoney1() * listData.get(i).getfNum().intValue());
                        }
                    }
                    // mProductMoney keeps the pure product sum because the pay-info reply
                    // overwrites mTotalMoney with freight and discount applied. Each time pay info
                    // arrives, the total is recalculated from this copy.
                    mProductMoney = mTotalMoney;
                    total_money_1.setText("￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney)));
                    textTitleCount.setText(String.valueOf(mTotalNumber));
                    textTotalCount.setText(String.valueOf(mTotalNumber));
                    mAdapter.clear();
                    List<GroupContainer> mdata = this.group(listData);
                    mAdapter.addAll(mdata);
                    // Pay info is requested after order info here, so the split in the pay-info
                    // branch starts from the freshly computed product sum.
                    RequestParams params = new RequestParams();
                    params.put("strTicketNum", orderNumber);
                    params.put("strAccount", Global.getUser().getStrTel());
                    getApiEngine().getUserPayInfo(params, TAG_GET_USER_PAY_INFO);
                }
                break;
            case TAG_GET_USER_PAY_INFO:
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Freight, balance and discount arrive as strings and are parsed with
                // Float.valueOf, which throws on text that is not a number.
                PayInfo info = JsonHelper.getObject(response.getJSONObject("Data"), PayInfo.class);
                if (info != null) {
                    defaultFreight = Float.valueOf(info.getFreight());
                    defaultBalance = Float.valueOf(info.getBalance());
                    defaultDisCount = Float.valueOf(info.getDiscount());
                    fee = info.getCoupon();
                    if (fee != null) {
                        // The first coupon in the list becomes the applied coupon, and the
                        // checkbox is checked. An empty list shows the no-coupon label and hides
                        // the coupon amount. A null list changes nothing, so any previous coupon
                        // values remain.
                        if (fee.size() != 0) { //有加价券,显示支付密码输入
                            lin_password.setVisibility(View.VISIBLE);
                            selectGuid = fee.get(0).getStrGuid();
                            defaultFee = fee.get(0).getfCouponValue();
                            selectFee = fee.get(0).getfCouponValue();
                            checkbox_fee.setChecked(true);
                            guid = fee.get(0).getStrGuid();
                        } else {
                            //无加价券
                            if (text_no_coupon.getVisibility() == View.GONE) {
                                text_no_coupon.setVisibility(View.VISIBLE);
                            }
                            if (text_bxd_coupon.getVisibility() == View.VISIBLE) {
                                text_bxd_coupon.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Example: product 50, freight 5 and discount 3 give a total of 52; with a
                    // coupon of 2 the amount due is 50. A balance of 60 selects mode 1 with a
                    // balance share of 50. A balance of 0 selects mode 2 with online 50. A balance
                    // of 20 selects mode 3 with a balance share of 20 and online 30.
                    mTotalMoney = mProductMoney + defaultFreight;
                    mTotalMoney = mTotalMoney - defaultDisCount;
                    if ((defaultBalance - 0) >= (mTotalMoney - defaultFee)) { //余额支付
                        flagPay = 1;
                        if (lin_password.getVisibility() == View.GONE) {
                            lin_password.setVisibility(View.VISIBLE);
                        }
                        mTotalMoneyPayBalance = (mTotalMoney - defaultFee);
                        mTotalMoneyPayOnline = 0;
                    } else {
                        // A zero balance means online-only payment. The password row is hidden
                        // there only when no coupon applies, since a visible row makes
                        // gotoFinalPayPage check the password.
                        if (Float.valueOf(defaultBalance) == 0) {
                            flagPay = 2;
                            if (defaultFee == 0) {
                                if (lin_password.getVisibility() == View.VISIBLE) {
                                    lin_password.setVisibility(View.GONE);
                                }
                            }
                            mTotalMoneyPayBalance = 0;
                            mFinalPay = mTotalMoney - defaultFee;
                            mTotalMoneyPayOnline = (mTotalMoney - defaultFee);
                        } else {
                            //余额+在线支付
                            flagPay = 3;
                            if (lin_password.getVisibility() == View.GONE) {
                                lin_password.setVisibility(View.VISIBLE);
                            }
                            mTotalMoneyPayBalance = (defaultBalance);
                            mFinalPay = (mTotalMoney - defaultFee);
                            mTotalMoneyPayOnline = (mTotalMoney - defaultFee) - mTotalMoneyPayBalance;
                        }
                    }
                    // Displayed amounts are clamped to zero when negative, as in onActivityResult;
                    // the fields themselves keep the raw values.
                    text_balance.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultBalance)));
                    text_send_money.setText("+" + MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFreight)));
                    if (mTotalMoneyPayBalance < 0) {
                        text_balance_pay.setText("支付￥0.0");
                    } else {
                        text_balance_pay.setText("支付￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
                    }
                    if (mTotalMoneyPayOnline < 0) {
                        text_online_pay.setText("0.00");
                    } else {
                        text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
                    }
                    text_bxd_coupon.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFee)));
                    if ((mTotalMoney - defaultFee) < 0) {
                        textTotalMoney.setText("0.00");
                    } else {
                        textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney - defaultFee)));
                    }
                    text_total_discount.setText("-" + MoneyFormate.mFormate(MoneyFormate.mSave2(defaultDisCount)));

                }
                break;
            // The order is confirmed for a payment with an online part, so the pay-method popup
            // opens for the online share only.
            case TAG_DO_ONLIEN_AND_BALANCE:
                initPopWindow(mTotalMoneyPayOnline);
                break;
            case TAG_CHECK_PAY_PASSWORD:
                btn_pay.setEnabled(true);
                HashMap<String, Object> postData = new HashMap<String, Object>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mTotalMoneyPayBalance);
                postData.put("fPayCoupon", selectFee);
                postData.put("fPayOnline", guid);
                postData.put("CouponGuid", guid);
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
                getApiEngine().confirmOrder(params, TAG_DO_ONLIEN_AND_BALANCE);
                break;
            // The balance payment succeeded: go to the success page and close this one. Its
            // counterpart in onFailure goes to the failure page instead.
            case TAG_PAY_ONLY_BALANCE:
                Toast.makeText(ActivityOrderPayList.this, "订单支付成功", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPaySuccess.class);
                finish();
                break;
            // Password accepted for mixed payment: the order is confirmed with both shares, the
            // coupon and the delivery settings, and the flow then continues in
            // TAG_DO_ONLIEN_AND_BALANCE to pay the online share.
            case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
                btn_pay.setEnabled(true);
                postData = new HashMap<String, Object>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mTotalMoneyPayBalance);
                postData.put("fPayCoupon", selectFee);
                postData.put("fPayOnline", mTotalMoneyPayOnline);
                postData.put("CouponGuid", guid);
                if (checkbox_jiaji.isChecked()) {
                    postData.put("bUrgent", "1");
                } else {
                    postData.put("bUrgent", "0");
                }
                postData.put("dtNeedSendTime", text_send_time.getText().toString());
                jsonString = new Gson().toJson(postData);
                params = new RequestParams();
                try {
                    String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
                    params.put("EncryptData", paramdata);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                getApiEngine().confirmOrder(params, TAG_DO_ONLIEN_AND_BALANCE);
                break;
            // Password accepted for balance-only payment: the confirmation goes out under
            // TAG_POST_CONFIRM_ORDER, whose reply then pays from balance or offers to reload.
            case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE:
                btn_pay.setEnabled(true);
                postData = new HashMap<String, Object>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mTotalMoneyPayBalance);
                postData.put("fPayCoupon", selectFee);
                postData.put("fPayOnline", mTotalMoneyPayOnline);
                postData.put("CouponGuid", guid);
                if (checkbox_jiaji.isChecked()) {
                    postData.put("bUrgent", "1");
                } else {
                    postData.put("bUrgent", "0");
                }
                postData.put("dtNeedSendTime", text_send_time.getText().toString());
                jsonString = new Gson().toJson(postData);
                params = new RequestParams();
                try {
                    String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
                    params.put("EncryptData", paramdata);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                getApiEngine().confirmOrder(params, TAG_POST_CONFIRM_ORDER);
                break;
            // Every PayReq field is copied from the server reply, and getString throws if any key
            // is absent. The app id is registered right before the request is sent to the WeChat
            // app.
            case TAG_GET_PREPARE_ID:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                JSONObject weixinData = response.optJSONObject("Data");
                if (weixinData != null) {
                    PayReq req = new PayReq();
                    req.appId = weixinData.getString("appid");
                    req.partnerId = weixinData.getString("partnerid");
                    req.prepayId = weixinData.getString("prepayid");
                    req.nonceStr = weixinData.getString("noncestr");
                    req.timeStamp = weixinData.getString("timestamp");
                    req.packageValue = weixinData.getString("package");
                    req.sign = weixinData.getString("sign");
                    Global.getUser().setPayWay(0);
                    wxApi.registerApp("YOUR_WX_APP_ID");
                    wxApi.sendReq(req);
                }
                break;
            // The server returns the complete Alipay pay string under retrnStr. PayTask.pay
            // blocks, so it runs on a new thread, and its result reaches mHandler as an
            // SDK_PAY_FLAG message.
            case TAG_GET_ALIPAY_SIGN:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                JSONObject aliData = response.getJSONObject("Data");
                final String payInfo = aliData.getString("retrnStr");
                if (aliData != null) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ActivityOrderPayList.this);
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
            // Password accepted in online-only mode with the password row visible: the order is
            // confirmed and the flow continues to the pay-method popup, as in the mixed case.
            case TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE:
                btn_pay.setEnabled(true);
                postData = new HashMap<String, Object>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mTotalMoneyPayBalance);
                postData.put("fPayCoupon", selectFee);
                postData.put("fPayOnline", mTotalMoneyPayOnline);
                postData.put("CouponGuid", guid);
                if (checkbox_jiaji.isChecked()) {
                    postData.put("bUrgent", "1");
                } else {
                    postData.put("bUrgent", "0");
                }
                postData.put("dtNeedSendTime", text_send_time.getText().toString());
                jsonString = new Gson().toJson(postData);
                params = new RequestParams();
                try {
                    String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
                    params.put("EncryptData", paramdata);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                getApiEngine().confirmOrder(params, TAG_DO_ONLIEN_AND_BALANCE);
                break;
        }
    }

    DialogCommonTips mDialogCommonTips;
    private DialogSettingPassword mDialogSettingPassword;

    /**
     * Handles failed requests by tag. It hides whatever progress UI the request raised, re-enables
     * the pay button after a rejected password and shows a toast. A failed balance payment leaves
     * the page for the failure screen.
     */
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_CREATE_ORDER:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                Toast.makeText(this, "创建订单失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case TAG_POST_CONFIRM_ORDER:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ActivityOrderPayList.this, "订单确认失败", Toast.LENGTH_SHORT).show();
                break;
            case TAG_PAY_ONLY_BALANCE:
                Toast.makeText(ActivityOrderPayList.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPayFailer.class);
                finish();
                break;
            // A failure of the password-state check leads to the dialog saying no pay password is
            // set. The dialog's OK opens the password-setting screen, and onActivityResult closes
            // the dialog when that screen returns RESULT_OK.
            case TAG_CHECK_HAS_PAY_PSWD:
                if (mDialogSettingPassword == null) {
                    mDialogSettingPassword = new DialogSettingPassword(this, "您尚未设置支付密码", false);
                }
                mDialogSettingPassword.setOnPositiveClickListener(new DialogSettingPassword.OnPositiveClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityOrderPayList.this, ActivitySettingPayPassword.class);
                        startActivityForResult(intent, REQ_SETTING_PASSWORD);
                    }
                });
                mDialogSettingPassword.show();
                break;
            case TAG_CHECK_PAY_PASSWORD:
                btn_pay.setEnabled(true);
                Toast.makeText(ActivityOrderPayList.this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
                break;
            case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
                btn_pay.setEnabled(true);
                Toast.makeText(ActivityOrderPayList.this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
                break;
            case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE:
                btn_pay.setEnabled(true);
                Toast.makeText(ActivityOrderPayList.this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
                break;
            case TAG_GET_ALIPAY_SIGN:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            case TAG_GET_PREPARE_ID:
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                Log.d("微信支付：", "调起失败");
                break;
        }

    }

    /**
     * Splits products into groups by ticket number, keeping the order in which each ticket first
     * appears. It consumes its input: every product is removed from list, which is empty on
     * return. Example: tickets A, B, A give the groups [A, A] and [B]. An empty list gives an
     * empty result.
     */
    public List<GroupContainer> group(List<OrderProduct> list) {
        List<GroupContainer> result = new ArrayList<GroupContainer>();
        //每一个list存放一个当前id的数据
        int i = 0, j;
        while (list.size() > 0) {
            //按订单号分组
            i--;
            GroupContainer gc = new GroupContainer();
            OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);
            j = 0;
            // j advances only when the product at j stays. A removal shifts the next product into
            // slot j, so that product is checked without incrementing.
            while (j < list.size()) {
                OrderProduct _product = list.get(j);
                if (_product.getStrTicketNum().equals(mProduct.getStrTicketNum())) {
                    gc.getList().add(_product);
                    list.remove(_product);
                } else {
                    j++;
                }
            }
            result.add(gc);
            i++;
        }
        return result;
    }

    /**
     * Returns today's date plus the given number of days as yyyy-MM-dd. The lenient Calendar rolls
     * an out-of-range day into the next month, so day 30 of a 30-day month plus 2 becomes day 2 of
     * the following month.
     */
    private String getDate(int day) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now.getTime());
    }

    PopSelectTime mPopSelectTime;

    /**
     * The time picker is created once with text_send_time, the view whose text later becomes
     * dtNeedSendTime in every confirmation payload.
     */
    @OnClick(R.id.lin_sel_time)
    void selectSendTime() {

        if (mPopSelectTime == null) {
            mPopSelectTime = new PopSelectTime(this, text_send_time);
        }
        mPopSelectTime.show();
    }

    /**
     * Writes the given coupon and balance texts straight to their views; none of the pay-amount
     * fields are recalculated.
     */
    public void bindUserPayInfo(final String coupon, final String balance, final String points) {
        text_bxd_coupon.setText(coupon);
        text_balance.setText(balance);
    }


    /**
     * Client-side Alipay flow. PARTNER, RSA_PRIVATE and SELLER must all be non-empty; otherwise a
     * warning dialog is shown whose OK closes the page. The order string is signed with
     * RSA_PRIVATE, only the signature is URL-encoded, and the combined string is paid on a worker
     * thread, with the result routed through mHandler as in the server-signed path.
     */
    public void pay(View v) {
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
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
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ActivityOrderPayList.this);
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
     * Shows the Alipay SDK version reported by PayTask as a toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Merchant settings read by pay, getOrderInfo and sign.
     */
    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price) {
        // Builds the unsigned order as key="value" pairs joined with ampersands. Subject, body and
        // price are inserted verbatim, without escaping.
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
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径

        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     */
    private String getOutTradeNo() {
        // Ten digits of month, day and time followed by a random int, cut to 15 characters. The
        // result keeps the timestamp plus the first five characters of the random number, which
        // can include a minus sign.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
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
        // Delegates RSA signing of the order string to SignUtils with RSA_PRIVATE.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView. Registering and unregistering must stay
        // paired, or the framework reports a leaked receiver.
        super.onDestroy();
        unregisterReceiver(myClosePageReceiver);
    }

    /**
     * Closes the page on the finishOrder broadcast. The action check keeps other actions out if
     * the filter is ever widened.
     */
    class MyClosePageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evdatix.shenghuojia.finishOrder")) {
                finish();
            }
        }
    }


    /**
     * Maps three broadcast actions to outcomes: the first opens the success page and the other two
     * open the failure page. Each matched action closes this page.
     */
    class MyOrderPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evdatix.shenghuojia.orderPayReceiver")) {
                forward(ActivityOrderPaySuccess.class);
                finish();
            } else if (action.equals("com.evdatix.shenghuojia.orderPayReceiver1")) {
                forward(ActivityOrderPayFailer.class);
                finish();
            } else if (action.equals("com.evdatix.shenghuojia.orderPayReceiver2")) {
                forward(ActivityOrderPayFailer.class);
                finish();
            }
        }
    }

    /**
     * Adapter for the thumbnail strip of a multi-product group. It keeps the group's own list, so
     * item order matches the group.
     */
    class gridAdater extends BaseAdapter {
        private List<OrderProduct> gridList;
        private Context context;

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

        /**
         * Reuses convertView when one is given, reading the cached holder from its tag, and
         * inflates and looks up child views only for new rows. It then sets the product image and
         * the fNum count.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);
                holder = new ViewHolder1();
                /**得到各个控件的对象*/
                holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);
                convertView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder1) convertView.getTag();//取出ViewHolder对象
            }
            /**设置图片和数量*/
            ImageDisplay.show(context, ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()), holder.tv_image);
            holder.tv_count.setText(String.valueOf(gridList.get(position).getfNum()));
            return convertView;
        }
    }

    /**
     * 存放控件
     */
    class ViewHolder1 {
        /**
         * Child views cached per row by getView, so recycled rows skip findViewById.
         */
        ImageView tv_image;
        TextView tv_count;
    }
}
