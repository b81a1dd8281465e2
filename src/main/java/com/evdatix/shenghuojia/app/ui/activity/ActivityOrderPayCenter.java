/*
 * Shows a pending order's products, count, totals and delivery details, and splits the amount due
 * between the account balance and an online payment. It then drives payment from a pay-password
 * check through order confirmation to either a balance-only charge or an Alipay or WeChat payment.
 * Each server reply comes back through OnResponse, onStart and onFailure, routed by the tag passed
 * with the request. Each success case fires the next request, so the chain runs from order
 * products to pay info, and, once the pay button is pressed, from password check to confirm order
 * to balance or online payment. The amount fields form shared state: toggleFee, onActivityResult
 * and the pay-info case each recompute mPayBalance, mPayOnline and flagPay from them by the same
 * rule.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderPayCenter extends BaseActivity {

    /**
     * Message code that the Alipay thread uses to post its result to mHandler. handleMessage
     * ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The handler is created along with the activity, so it is tied to the main thread's looper.
     * handleMessage therefore runs on the UI thread and can show toasts and start activities for a
     * result posted from the background pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 解析支付宝返回的支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为"9000"代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityOrderPayCenter.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success and failure both leave this screen. A pending result only shows
                        // a toast and keeps the user here.
                        forward(ActivityOrderPaySuccess.class);
                        finish();
                    } else {
                        // "8000"代表支付结果仍在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ActivityOrderPayCenter.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(ActivityOrderPayCenter.this, "支付失败", Toast.LENGTH_SHORT).show();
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
    @Bind(R.id.noscroll_listView)
    NoScrollListView mNoScrollListView;
    @Bind(R.id.text_arrow)
    TextView text_arrow;
    /**
     * Toggles the product list's visibility and swaps the arrow icon and label to match. setBounds
     * is required because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with
     * the bounds the drawable already has, and a freshly loaded drawable has empty bounds.
     */
    @OnClick(R.id.hide_list)
    void hideListView() {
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

    @Bind(R.id.content_layout)
    RelativeLayout content_layout;
    /**
     * 账户余额
     */
    private float defaultBalance = 0F;

    /**
     * 快递费用
     */
    private float defaultFreight = 0F;

    /**
     * 优惠券id
     */
    private String defaultGuid = "";

    /**
     * 优惠券面值
     */
    private float defaultFee = 0F;

    /**
     * 折扣
     */
    private float defaultDiscount = 0F;

    /**
     * 订单总金额
     */
    private float mTotalMoney = 0F;

    /**
     * 订单商品总数量
     */
    private int mTotalNumber = 0;

    /**
     * 余额付款
     */
    private float mPayBalance = 0F;

    /**
     * 在线付款
     */
    private float mPayOnline = 0F;

    /**
     * 优惠券列表
     */
    private List<UserFee> mFeeList = null;

    /**
     * 订单ID
     */
    private String orderNumber = "";

    /**
     * 此订单已生成的单号
     */
    private String lateNumber = "";

    /**
     * Holds one GroupContainer per ticket number. It is cleared and refilled each time the product
     * list loads.
     */
    private QuickAdapter<GroupContainer> mAdapter;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell the coupon
     * picker's result from the password setup result.
     */
    private static final int REQ_SELECT_FEE = 21;

    private static final int REQ_SETTING_PASSWORD = 20;

    /**
     * Set to 1 when the balance covers everything due, or nothing is due; after confirmation the
     * order is then charged with payOnlyWithBalance. Set to 2 when an online share remains; the
     * payment method popup is shown instead. Only the three split computations assign it.
     */
    private int flagPay = 1;

    private IWXAPI wxApi;

    private PopSelectTime mPopSelectTime;

    /**
     * Face value of the coupon last chosen. It is kept while the checkbox is off, so that
     * toggleFee can apply it again; defaultFee holds the value actually applied.
     */
    private float selectFee = 0;

    /**
     * ID of the coupon last chosen, paired with selectFee. defaultGuid holds the ID actually sent
     * as CouponGuid.
     */
    private String selectGuid = "";

    /**
     * Counts failed password checks for this activity instance. The shown code never resets it, so
     * from the third failure on every further failure opens the forgot-password dialog.
     */
    private int errorNumber = 0;

    private DialogSettingPassword mDialogSettingPassword;

    /**
     * Created on first use and reused. Its positive listener is set again each time before it is
     * shown.
     */
    private DialogCommonTips mDialogCommonTips = null;

    private DialogLoginError mDialogForgetPsw = null;

    /**
     * Created on the first online payment and reused. initPopWindow replaces its button text and
     * listener on each call.
     */
    private PopupOrderPay mPopupOrderPay = null;

    /**
     * Payment method read from the popup when its button is pressed. 1 starts Alipay and 2 starts
     * WeChat; any other value does nothing and leaves the popup open.
     */
    private int type = 1;

    @OnClick(R.id.lin_sel_time)
    void selectSendTime() {
        // The time picker is built once and reused. It is handed text_send_time, whose text is
        // later sent as dtNeedSendTime when the order is confirmed.
        if (mPopSelectTime == null) {
            mPopSelectTime = new PopSelectTime(ActivityOrderPayCenter.this, text_send_time);
        }
        mPopSelectTime.show();
    }

    /*==========================   alipay   =============================*/

    public void doAliPay(String orderNumber) {
        // Sends the ticket number and mPayOnline as a Gson JSON map, DES-encrypted into the single
        // EncryptData parameter. The reply, tagged TAG_GET_ALIPAY_SIGN, carries the signed string
        // that is handed to PayTask.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<>();
        order.put("TicketNum", orderNumber);
        // total_fee is only the online share. The balance share was already sent as fPayYE when
        // the order was confirmed.
        order.put("total_fee", mPayOnline);
        String s = new Gson().toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "12345678");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        getApiEngine().doAlipay(params, TAG_GET_ALIPAY_SIGN);
    }

  /*==========================   weixinpay   =============================*/

    public void doWeixinPay(String orderNumber){
        // Builds the same encrypted payload as doAliPay. The reply comes back under
        // TAG_GET_PREPARE_ID and carries the fields for a WeChat PayReq.
        RequestParams params = new RequestParams();
        HashMap<String, Object> order = new HashMap<>();
        order.put("TicketNum", orderNumber);
        order.put("total_fee", mPayOnline);
        String s = new Gson().toJson(order);
        try {
            String desString = MyDesUtil.encryptDES(s, "12345678");
            params.put("EncryptData", desString);
        } catch (Exception e) {
            e.getMessage();
        }
        getApiEngine().doWexinPay(params, TAG_GET_PREPARE_ID);
    }

    /**
     * 展示支付方式窗口
     *
     * @param mTotal
     */
    public void initPopWindow(float mTotal) {

        // The popup is created once and reused. Its button shows the amount passed in, run through
        // MoneyFormate, and its click listener is replaced on every call.
        if (mPopupOrderPay == null) {
            mPopupOrderPay = new PopupOrderPay(ActivityOrderPayCenter.this);
        }

        mPopupOrderPay.setbuttonText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotal)) + "确认支付");

        mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
            @Override
            public void onClick(View button) {
                // Both methods pay lateNumber, the ticket returned by confirmOrder, not the
                // orderNumber from the intent. postDialog is shown here and is dismissed by the
                // sign or prepay-id reply, or by that request's failure.
                type = mPopupOrderPay.getPayMethodSelect();
                if (type == 1) {
                    doAliPay(lateNumber);
                    mPopupOrderPay.dismissAnim();
                    postDialog.show();
                }
                if (type == 2) {
                    doWeixinPay(lateNumber);
                    mPopupOrderPay.dismissAnim();
                    postDialog.show();
                }
            }
        });
        mPopupOrderPay.show(mainLayout);

    }

    /**
     * 绑定收货人信息
     */
    public void bindUserData() {
        // Fills the consignee name, phone and address from the logged-in user. A null user, or a
        // null value, leaves the layout's existing text unchanged.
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

    /**
     * 等待加载框
     */
    private ProgressDialog loadDialog;

    /**
     * 提交加载框
     */
    private ProgressDialog postDialog;

    /**
     * 去支付
     */
    @OnClick(R.id.btn_pay)
    void gotoPay() {
        // Only asks the server to check the password. The order itself is confirmed in the
        // TAG_CHECK_PASSWORD success case, and onStart disables the pay button while the check
        // runs. An empty entry shows a prompt and sends nothing.
        if (textPswd.getPassWord().toString() != null && !textPswd.getPassWord().toString().equals("")) {
            RequestParams params = new RequestParams();
            params.put("strAccount", Global.getUser().getStrTel());
            params.put("strPayPwd", textPswd.getPassWord().toString());
            getApiEngine().checkPayPassword(params, TAG_CHECK_PASSWORD);
        } else {
            Toast.makeText(ActivityOrderPayCenter.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择红包
     */
    @OnClick(R.id.lin_fee)
    void gotoSelectFee() {
        // Opens the coupon picker for the intent's orderNumber. The chosen UserFee comes back as
        // the serializable extra "data" and is handled in onActivityResult under REQ_SELECT_FEE.
        Intent intent = new Intent(ActivityOrderPayCenter.this, ActivitySelectFees.class);

        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_SELECT_FEE);
    }

    /**
     * 切换是否使用优惠券，并重新计算付款金额
     */
    @OnClick(R.id.checkbox_fee)
    void toggleFee() {

        // The CheckBox has already changed state by the time its click listener runs, so isChecked
        // gives the new state. Checking it applies the last chosen coupon again; unchecking it
        // drops the coupon.
        if (checkbox_fee.isChecked()) {
            defaultFee = selectFee;
            defaultGuid = selectGuid;
        } else {
            defaultGuid = "";
            defaultFee = 0F;
        }

        // The amount due is total plus freight minus coupon minus discount. If it is below zero,
        // neither source pays anything. If the balance covers it, the balance pays all of it
        // (flagPay 1). Otherwise the whole balance is used and the rest goes online (flagPay 2).
        // Example: 100 + 10 - 5 - 5 = 100. With a balance of 30 that gives balance 30, online 70,
        // flagPay 2; with a balance of 150 it gives balance 100, online 0, flagPay 1.
        if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0F) {
            mPayBalance = 0F;
            mPayOnline = 0F;
            flagPay = 1;
        } else {
            if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                mPayOnline = 0F;
                flagPay = 1;
            } else {
                mPayBalance = defaultBalance;
                mPayOnline = mTotalMoney + defaultFreight - defaultFee - defaultDiscount - defaultBalance;
                flagPay = 2;
            }
        }

        // Negative shares display as 0.00 rather than as a minus figure.
        if (mPayBalance < 0F) {
            text_balance_pay.setText("0.00");
        } else {
            text_balance_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance)));
        }

        if (mPayOnline < 0F) {
            text_online_pay.setText("0.00");
        } else {
            text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayOnline)));
        }


        // The displayed total is the same due amount, shown as 0.00 when the coupon and discount
        // exceed the total plus freight.
        if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0F) {
            textTotalMoney.setText("0.00");
        } else {
            textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney + defaultFreight - defaultFee - defaultDiscount)));
        }
    }

    /**
     * Splits the list into one GroupContainer per ticket number, ordered by each number's first
     * appearance. Example: tickets A, B, A, C give [A, A], [B], [C]. The method removes items from
     * the list it is given, so that list ends empty; callers must read anything else they need
     * from it first.
     */
    public List<GroupContainer> group(List<OrderProduct> list) {
        List<GroupContainer> result = new ArrayList<GroupContainer>();

        int i = 0;
        while (list.size() > 0) {
            i--;
            GroupContainer gc = new GroupContainer();
            OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);
            // j advances only when nothing is removed, because each removal shifts the next item
            // into index j.
            for (int j = 0; j < list.size(); ) {
                OrderProduct _product = list.get(j);
                // equals is called on the first item's ticket number, so that number must not be
                // null.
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
     * Not cancelable, so the back key cannot hide it while the order is loading. Only the
     * product-list and pay-info replies, or their failures, dismiss it.
     */
    public void initLoadingDialog() {
        loadDialog = new ProgressDialog(this);
        loadDialog.setTitle(null); //设置标题
        loadDialog.setMessage("加载中..."); //设置内容
        loadDialog.setCancelable(false);
    }

    /**
     * Not cancelable either. It is shown during order confirmation and the payment sign requests,
     * and it is dismissed by their replies or failures.
     */
    public void initPostDataDialog() {
        postDialog = new ProgressDialog(this);
        postDialog.setTitle(null); //设置标题
        postDialog.setMessage("正在提交订单..."); //设置内容
        postDialog.setCancelable(false);
    }

    /**
     * setContentView must run before anything uses the bound views, and the dialogs are built here
     * before initData's requests can start. The adapter renders one row per ticket group.
     */
    @Override
    protected void initView() {

        setContentView(R.layout.activity_order_pay_list);
        bindUserData();

        initLoadingDialog();
        initPostDataDialog();

        // The WeChat API object is created once here. The prepay-id case registers the app again
        // before each request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        mAdapter = new QuickAdapter<GroupContainer>(this, R.layout.item_shop_order_list) {

            @Override
            protected void convert(BaseAdapterHelper helper, final GroupContainer item) {
                // A group with one product shows that product's details inline. A larger group
                // shows each product's image and quantity in a horizontal list through gridAdater.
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

                // Row totals follow the same rule as the order total: a non-empty promotion code
                // prices the item at getProductMoney, otherwise at getfMoney1, times the integer
                // part of getfNum. Example: fNum 2.0 at 12.5 adds 25.0, and fNum 2.7 counts as 2.
                int itemTotalCount = 0;
                Double itemToatlMoney = (double) 0;

                for (int i = 0; i < item.getList().size(); i++) {
                    itemTotalCount += item.getList().get(i).getfNum().intValue();

                    if (item.getList().get(i).getPromotionCode() != null) {
                        if (!item.getList().get(i).getPromotionCode().equals("")) {
                            itemToatlMoney += item.getList().get(i).getfNum().intValue() * item.getList().get(i).getProductMoney();
                        } else {
                            itemToatlMoney += item.getList().get(i).getfNum().intValue() * item.getList().get(i).getfMoney1();
                        }
                    } else {
                        itemToatlMoney += item.getList().get(i).getfNum().intValue() * item.getList().get(i).getfMoney1();
                    }
                }

                helper.setText(R.id.text_item_total_count, String.valueOf(itemTotalCount));
                helper.setText(R.id.text_item_total_money, MoneyFormate.mFormate(MoneyFormate.mSave2(itemToatlMoney)));

                // Tapping a row passes the whole group to the detail screen as the "data" extra.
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
        // The default delivery date is two days from today, in yyyy-MM-dd form.
        text_send_time.setText(getDate(2));
    }

    /**
     * Caches an item's image and count views, so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_count;
        ImageView tv_image;
    }

    /**
     * Adapts one ticket group's products for the horizontal list, showing each product's image and
     * quantity. The item ID is simply the position.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder holder;

            // A row is inflated only when no recycled view is offered. Otherwise the holder stored
            // in the view's tag is reused.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);

                holder = new ViewHolder();
                holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            if (gridList.get(position).getStrPhotoUrl() != null && !gridList.get(position).getStrPhotoUrl().equals("")) {
                Picasso.with(context).load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl())).placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(holder.tv_image);
            }
            ImageDisplay.show(context, ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()), holder.tv_image);
            holder.tv_count.setText(String.valueOf(gridList.get(position).getfNum()));
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A successful password setup closes the prompt that onFailure opened for
            // TAG_CHECK_PASSWORD_STATUS.
            case REQ_SETTING_PASSWORD:
                if (resultCode == RESULT_OK) {
                    if (mDialogSettingPassword != null && mDialogSettingPassword.isShowing()) {
                        mDialogSettingPassword.dismiss();
                    }
                }
                break;

            // A chosen coupon becomes both the remembered coupon and the applied one, and the
            // checkbox is ticked to match.
            case REQ_SELECT_FEE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        UserFee fee = (UserFee) data.getSerializableExtra("data");
                        if (fee != null) {
                            selectFee = fee.getfCouponValue();
                            selectGuid = fee.getStrGuid();
                            defaultFee = fee.getfCouponValue();
                            defaultGuid = fee.getStrGuid();
                            text_bxd_coupon.setText("已经选择" + String.valueOf(defaultFee) + "元优惠券");
                            checkbox_fee.setChecked(true);
                        }
                    }
                }

                // The split is recomputed even when the picker was cancelled, using whichever
                // coupon is currently applied. The rule is the same as in toggleFee.
                if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0F) {
                    mPayBalance = 0F;
                    mPayOnline = 0F;
                    flagPay = 1;
                } else {
                    if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                        mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                        mPayOnline = 0F;
                        flagPay = 1;
                    } else {
                        mPayBalance = defaultBalance;
                        mPayOnline = mTotalMoney + defaultFreight - defaultFee - defaultDiscount - defaultBalance;
                        flagPay = 2;
                    }
                }

                text_balance_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance)));
                text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayOnline)));
                // The total is shown as balance share plus online share. This equals the due
                // amount, or 0.00 when that amount is negative.
                textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mPayBalance + mPayOnline)));

                break;
            default:
                break;
        }
    }

    /**
     * These tags route each reply and failure to its case in OnResponse, onStart and onFailure, so
     * each request needs a distinct value.
     */
    protected static final int TAG_GET_ORDER_PRODUCT_LIST = 0x01;

    protected static final int TAG_GET_ORDER_PAY_INFO = 0x02;

    protected static final int TAG_CHECK_PASSWORD_STATUS = 0x03;

    protected static final int TAG_CHECK_PASSWORD = 0x04;

    protected static final int TAG_CONFIRM_ORDER = 0x05;

    protected static final int TAG_PAY_ONLY_BALANCE = 0x07;

    protected static final int TAG_GET_PREPARE_ID = 0x08;

    protected static final int TAG_GET_ALIPAY_SIGN = 0x09;

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);

        switch (tag) {

            // Reaching this case means the server accepted the password. The order is then
            // confirmed with the split computed earlier; fPayCoupon and CouponGuid are the applied
            // coupon, or 0 and empty when none is applied.
            case TAG_CHECK_PASSWORD:
                HashMap<String, Object> postData = new HashMap<>();
                postData.put("strAccount", Global.getUser().getStrTel());
                postData.put("strTicketNum", orderNumber);
                postData.put("fPayYE", mPayBalance);
                postData.put("fPayCoupon", defaultFee);
                postData.put("fPayOnline", mPayOnline);
                postData.put("CouponGuid", defaultGuid);

                if (checkbox_jiaji.isChecked()) {
                    postData.put("bUrgent", "1");
                } else {
                    postData.put("bUrgent", "0");
                }
                // dtNeedSendTime is whatever text_send_time currently shows, as set by initView or
                // by the time picker.
                postData.put("dtNeedSendTime", text_send_time.getText().toString());
                String jsonString = new Gson().toJson(postData);
                RequestParams params = new RequestParams();

                try {
                    // Encrypted the same way as the payment requests, into the single EncryptData
                    // parameter.
                    String paramdata = MyDesUtil.encryptDES(jsonString, "12345678");
                    params.put("EncryptData", paramdata);
                } catch (Exception e) {
                    e.getStackTrace();
                }

                getApiEngine().confirmOrder(params, TAG_CONFIRM_ORDER);
                break;

            // The balance-only charge succeeded. On failure, onFailure opens the failure screen
            // instead, so this screen closes on either outcome.
            case TAG_PAY_ONLY_BALANCE:
                Toast.makeText(ActivityOrderPayCenter.this, "订单支付成功", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPaySuccess.class);
                finish();
                break;

            case TAG_CONFIRM_ORDER:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }

                // With flagPay 1 the pay button stays disabled, because the balance charge follows
                // and ends this screen either way. With flagPay 2 it is enabled again, so the user
                // can retry after leaving the payment popup.
                if (flagPay != 1) {
                    btn_pay.setEnabled(true);
                }

                JSONObject data = response.optJSONObject("Data");
                if (data != null) {
                    // IsModify false means the order went through and got its own ticket number.
                    // Listeners are told to drop the old orderNumber and to refresh, and payment
                    // then continues with the new ticket, stored in lateNumber.
                    if (!data.getBoolean("IsModify")) {
                        if (data.getString("strTicketNum") != null) {
                            Intent intent = new Intent();
                            intent.setAction("com.evdatix.shenghuojia.mydelete");
                            intent.putExtra("orderNumber", orderNumber);
                            sendBroadcast(intent);

                            Intent intent2 = new Intent();
                            intent2.setAction("com.evdatix.shenghuojia.changeNumber");
                            sendBroadcast(intent2);

                            lateNumber = data.getString("strTicketNum");
                            if (flagPay == 1) {
                                RequestParams params1 = new RequestParams();
                                params1.put("strTicketNum", lateNumber);
                                params1.put("strAccount", Global.getUser().getStrTel());
                                // The balance covers everything, so the order is charged directly,
                                // with no online step.
                                getApiEngine().payOnlyWithBalance(params1, TAG_PAY_ONLY_BALANCE);
                            } else if (flagPay == 2) {
                                initPopWindow(mPayOnline);
                            }
                        }
                    } else {
                        // IsModify true means the order has to be reloaded. Confirming the tips
                        // dialog fetches the order again, which rebuilds the list, the totals and
                        // the split.
                        btn_pay.setEnabled(true);
                        if (mDialogCommonTips == null) {
                            mDialogCommonTips = new DialogCommonTips(ActivityOrderPayCenter.this, "温馨提示", true);
                        }
                        mDialogCommonTips.setOnPositiveClickListener(new DialogCommonTips.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("strTicketNum", orderNumber);
                                params.put("strAccount", Global.getUser().getStrTel());
                                getApiEngine().getTempOrderInfo(params, TAG_GET_ORDER_PRODUCT_LIST);
                            }
                        });
                        mDialogCommonTips.show();
                    }
                }
                break;

            case TAG_GET_ORDER_PRODUCT_LIST:
                // Totals are computed before group is called, because group empties listData.
                // Example: 3 items at 10 without a promotion code, plus 1 item with a code priced
                // by getProductMoney at 6, give a count of 4 and a total of 36.
                List<OrderProduct> listData = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
                if (listData != null) {
                    // The totals are reset first, because this case runs again when the order is
                    // reloaded after IsModify.
                    mTotalNumber = 0; mTotalMoney = 0F;
                    for (int i = 0; i < listData.size(); i++) {
                        mTotalNumber += listData.get(i).getfNum().intValue();
                        if (listData.get(i).getPromotionCode() != null) {
                            if (!listData.get(i).getPromotionCode().equals("")) {
                                mTotalMoney += listData.get(i).getfNum().intValue() * listData.get(i).getProductMoney();
                            } else {
                                mTotalMoney += listData.get(i).getfNum().intValue() * listData.get(i).getfMoney1();
                            }
                        } else {
                            mTotalMoney += listData.get(i).getfNum().intValue() * listData.get(i).getfMoney1();
                        }
                    }

                    total_money_1.setText("￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney)));
                    textTitleCount.setText(String.valueOf(mTotalNumber));
                    textTotalCount.setText(String.valueOf(mTotalNumber));
                    mAdapter.clear();

                    List<GroupContainer> mdata = group(listData);
                    mAdapter.addAll(mdata);

                    RequestParams params1 = new RequestParams();
                    params1.put("strTicketNum", orderNumber);
                    params1.put("strAccount", Global.getUser().getStrTel());
                    // Pay info is requested only after the products have loaded, because its split
                    // needs mTotalMoney.
                    getApiEngine().getUserPayInfo(params1, TAG_GET_ORDER_PAY_INFO);
                }
                break;


            case TAG_GET_ORDER_PAY_INFO:

                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                if (content_layout.getVisibility() == View.GONE) {
                    content_layout.setVisibility(View.VISIBLE);
                }


                PayInfo info = JsonHelper.getObject(response.getJSONObject("Data"), PayInfo.class);
                if (info != null) {
                    // Freight, balance and discount arrive as strings and are parsed with
                    // Float.valueOf; a non-numeric value throws NumberFormatException.
                    defaultFreight = Float.valueOf(info.getFreight());
                    defaultBalance = Float.valueOf(info.getBalance());
                    defaultDiscount = Float.valueOf(info.getDiscount());

                    List<UserFee> fee = info.getCoupon();
                    // The first coupon in the list is applied by default. An empty list clears any
                    // coupon and shows the no-coupon text; a null list leaves the previous coupon
                    // in place.
                    if (fee != null) {
                        if (fee.size() == 0) {
                            defaultFee = 0F;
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

                    if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0F) {
                        textTotalMoney.setText("0.00");
                    } else {
                        textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney + defaultFreight - defaultFee - defaultDiscount)));
                    }
                    text_balance.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultBalance)));
                    text_send_money.setText("+" + MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFreight)));
                    text_total_discount.setText(String.valueOf(defaultDiscount));

                    // Same split rule as in toggleFee, applied now that freight, balance, discount
                    // and coupon are all known.
                    if (mTotalMoney + defaultFreight - defaultFee - defaultDiscount < 0F) {
                        mPayBalance = 0F;
                        mPayOnline = 0F;
                        flagPay = 1;
                    } else {
                        if (defaultBalance >= mTotalMoney + defaultFreight - defaultFee - defaultDiscount) {
                            mPayBalance = mTotalMoney + defaultFreight - defaultFee - defaultDiscount;
                            mPayOnline = 0F;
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

            case TAG_GET_ALIPAY_SIGN:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }
                // The signed order string is paid on a new thread, because PayTask.pay blocks
                // while the Alipay UI runs. The result returns through mHandler to the UI thread.
                JSONObject signData = response.getJSONObject("Data");
                final String payInfo = signData.getString("retrnStr");
                if (signData != null) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ActivityOrderPayCenter.this);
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

            case TAG_GET_PREPARE_ID:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }

                JSONObject result = response.optJSONObject("Data");
                if (result != null) {
                    // All seven PayReq fields are copied from the reply. A missing key makes
                    // getString throw JSONException, which OnResponse declares and passes on.
                    PayReq req = new PayReq();
                    req.appId = result.getString("appid");
                    req.partnerId = result.getString("partnerid");
                    req.prepayId = result.getString("prepayid");
                    req.nonceStr = result.getString("noncestr");
                    req.timeStamp = result.getString("timestamp");
                    req.packageValue = result.getString("package");
                    req.sign = result.getString("sign");

                    Global.getUser().setPayWay(0);

                    // The app is registered with WeChat before each request, and sendReq then
                    // hands the payment to the WeChat app.
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    wxApi.sendReq(req);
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
            case TAG_CONFIRM_ORDER:
                if (!postDialog.isShowing()) {
                    postDialog.show();
                }
                break;

            case TAG_CHECK_PASSWORD:
                // There is no break here, so this case falls into default, which only breaks.
                btn_pay.setEnabled(false);

            default:
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);

        switch (tag) {

            // A failed product or pay-info load only hides the loader.
            case TAG_GET_ORDER_PRODUCT_LIST:
            case TAG_GET_ORDER_PAY_INFO:
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                break;

            case TAG_GET_ALIPAY_SIGN:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }
                Toast.makeText(ActivityOrderPayCenter.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;

            case TAG_GET_PREPARE_ID:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }
                Toast.makeText(ActivityOrderPayCenter.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;

            // The order could not be confirmed, so the pay button is enabled again to allow
            // another attempt.
            case TAG_CONFIRM_ORDER:
                if (postDialog.isShowing()) {
                    postDialog.dismiss();
                }
                btn_pay.setEnabled(true);
                Toast.makeText(ActivityOrderPayCenter.this, "订单提交失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                break;

            // The balance charge failed, so the user is sent to the failure screen and this screen
            // closes.
            case TAG_PAY_ONLY_BALANCE:
                Toast.makeText(ActivityOrderPayCenter.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                forward(ActivityOrderPayFailer.class);
                finish();
                break;

            // A failed status check is treated as no pay password having been set. The dialog
            // leads to the setup screen, and a successful setup closes the dialog through
            // REQ_SETTING_PASSWORD.
            case TAG_CHECK_PASSWORD_STATUS:

                if (mDialogSettingPassword == null) {
                    mDialogSettingPassword = new DialogSettingPassword(ActivityOrderPayCenter.this, "您尚未设置支付密码", false);
                }
                mDialogSettingPassword.setOnPositiveClickListener(new DialogSettingPassword.OnPositiveClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityOrderPayCenter.this, ActivitySettingPayPassword.class);
                        startActivityForResult(intent, REQ_SETTING_PASSWORD);
                    }
                });
                mDialogSettingPassword.show();
                break;

            case TAG_CHECK_PASSWORD:
                // Each wrong password enables the button again and is counted. From the third
                // failure on, every failure also opens the forgot-password dialog.
                btn_pay.setEnabled(true);
                errorNumber += 1;
                Toast.makeText(ActivityOrderPayCenter.this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();

                if (errorNumber >= 3) {
                    if (mDialogForgetPsw == null) {
                        mDialogForgetPsw = new DialogLoginError(ActivityOrderPayCenter.this, "您的支付密码输入错误，如果您不记得您的支付密码，请选择找回支付密码");
                    }
                    // Both listeners are set again before each show. Each closes the dialog, and
                    // the positive one also opens the password recovery screen.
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
        }
    }

    @Override
    protected void initData() {
        // The order is loaded only when the intent carries orderNumber. The password status check
        // is sent in every case. Global.getUser must not be null, because its phone number is read
        // directly.
        super.initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");

            if (orderNumber != null) {
                RequestParams params = new RequestParams();
                params.put("strTicketNum", orderNumber);
                params.put("strAccount", Global.getUser().getStrTel());
                getApiEngine().getTempOrderInfo(params, TAG_GET_ORDER_PRODUCT_LIST);
            }
        }

        RequestParams params = new RequestParams();
        params.put("strAccount", Global.getUser().getStrTel());
        getApiEngine().checkPayPwdState(params, TAG_CHECK_PASSWORD_STATUS);

    }

    /**
     * 获得日期
     */
    private String getDate(int day) {

        // Adds day to the day of the month. Calendar is lenient by default, so a result past the
        // end of the month rolls into the next month, and into the next year when needed.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);//日期加上指定天数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(now.getTime());
    }

}
