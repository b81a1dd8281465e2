/*
 * Order-confirmation screen. It loads a pending order's items and the user's coupon, balance,
 * freight and discount figures, splits the amount due between account balance and online payment,
 * and submits the order. Loading is a chain of tagged requests: initData asks for the order items,
 * and that response groups them for the list and asks for pay info, which picks the default coupon
 * and the payment mode in flagPay. Coupon toggling, coupon-selection results and the pay button
 * all read and rewrite the shared amount fields, so each handler relies on the others leaving them
 * consistent with flagPay. Paying checks the payment password when required, posts the encrypted
 * order, then either settles from balance or opens a method popup. That popup gets a server-side
 * Alipay order string or WeChat prepay data and hands it to that SDK.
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

/**
 *
 * 确认订单页
 *
 */
public class ActivityOrderPayListNew  extends BaseActivity{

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
	@Bind(R.id.lin_password)
	LinearLayout lin_password;
	@Bind(R.id.text_no_coupon)
	TextView text_no_coupon;
	@Bind(R.id.main_layout)
	LinearLayout mainLayout;
	@Bind(R.id.pswView)
	GridPasswordView textPswd;
	@Bind(R.id.text_send_money)
	TextView text_send_money;
	@Bind(R.id.text_online_pay)
	TextView text_online_pay;
	@Bind(R.id.text_balance_pay)
	TextView text_balance_pay;
	@Bind(R.id.text_bxd_coupon)
	TextView text_bxd_coupon;
	@Bind(R.id.text_balance)
	TextView text_balance;
	@Bind(R.id.text_send_time)
	TextView text_send_time;
	
	/**
	 * Payment method chosen in the method popup: 1 starts the Alipay path and 2 the WeChat path.
	 * It is overwritten on every popup confirm.
	 */
	public int type = 1;
	
	/**
	 * Full-screen loading popup shown while a sign or prepay request is in flight. The responses
	 * and failures of those requests dismiss it.
	 */
	private PopupWindow pop;
	private DialogSettingPassword mDialogSettingPassword;
	private static final int REQ_SETTING_PASSWORD = 2;
	private QuickAdapter<GroupContainer> mAdapter;
	ProgressDialog dialog;
	ProgressDialog loadDialog;
	/**
	 * Registered in initView and unregistered in onDestroy. It finishes this screen on the
	 * finishOrder broadcast.
	 */
	MyClosePageReceiver myClosePageReceiver;
	
	/**
	 * orderNumber comes from the launching intent and names the temporary order used for loading
	 * and confirmation. lateNumber is the ticket number the server returns after confirmation, and
	 * the online payment requests send it.
	 */
	private String orderNumber;
	private String lateNumber;
	/**
	 * Coupon guid sent as CouponGuid; an empty string means no coupon is applied. selectGuid keeps
	 * the last chosen coupon so toggleSelect can put it back into guid.
	 */
	private String guid = "";
	private List<OrderProduct> listData;
	/**
	 * Amounts are floats. Every display goes through MoneyFormate.mSave2 and mFormate, and
	 * negative amounts are shown as zero while the fields keep the negative value.
	 */
	private int mTotalNumber = 0;
	private float mTotalMoney = 0;
	private float defaultFee = 0;//默认的可用优惠券
	private float defaultFreight = 0;//运费
	private float mTotalMoneyPayBalance = 0;//余额支付中的总金额
	private float mTotalMoneyPayOnline = 0;//在线支付中的总金额
	private float mFinalPay = 0;//最终支付金额（在线+余额）
	private float defaultBalance = 0;//默认余额
	private float selectFee = 0;//选择的优惠券的金额
	private String selectGuid = "";//选择的优惠券的Guid
	/**
	 * flagPay decides what gotoFinalPayPage requests and how coupon changes move money between the
	 * balance and online parts. It is first set by the pay-info response and later switched by
	 * toggleSelect and onActivityResult.
	 */
	private int flagPay = 0;//选择的支付方式：1.余额支付，2.在线支付，3.混合支付
	private float defaultDisCount = 0;//总优惠
	private float mGoodsMoney = 0;//商品总金额
	
	/**
	 * Coupons from the pay-info response; the first entry is the default selection.
	 */
	List<UserFee> fee;

	DialogCommonTips mDialogCommonTips;
	
	PopSelectTime mPopSelectTime;
	private PopupOrderPay mPopupOrderPay;
	
	/**
	 * Request code for ActivitySelectFees; the chosen coupon comes back through onActivityResult.
	 */
	public static final int REQ_SELECT_FEE = 9;//选择优惠券的请求Code
	
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
		public static final String SELLER = "";
		// 商户私钥，pkcs8格式
		public static final String RSA_PRIVATE = "";
		// 支付宝公钥
		public static final String RSA_PUBLIC = "";
		/**
		 * Message what-value used when a PayTask result string is posted to mHandler.
		 */
		private static final int SDK_PAY_FLAG = 1;
		
		/**
		 * Tags passed with each request and returned to onStart, OnResponse and onFailure to tell
		 * which request finished. All values are distinct, so each switch reaches a single case.
		 */
		public static final int TAG_CREATE_ORDER = 0X01;
		public static final int TAG_CHECK_HAS_PAY_PSWD = 0X08;// 检查是否已经设置了支付密码
	    public static final int TAG_CHECK_PAY_PASSWORD=0X09;//支付密码检测
	    public static final int TAG_PAY_ONLY_BALANCE=0X0A;//纯余额支付成功之后的
	    public static final int TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE=0X0C;//支付密码检测（只在余额支付）
	    public static final int TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE=0X0F;//支付密码检测（只在线上支付）
	    public static final int TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE=0X0B;//支付密码检测（余额+在线）
	    protected static final int TAG_DO_ONLIEN_AND_BALANCE=0X07;//在线+余额支付
	    protected static final int TAG_POST_ONLY_ONLINE_PAY = 0X04;//纯在线支付
	    protected static final int TAG_POST_CONFIRM_ORDER = 0X03;//订单提交
	    
	    public static final int TAG_GET_ORDER_INFO=0X05;//获取订单信息，关联商品
		public static final int TAG_GET_USER_PAY_INFO=0X06;
		public static final int TAG_GET_PREPARE_ID=0X0D;
		public static final int TAG_GET_ALIPAY_SIGN=0X0E;
		
	/**
	 * Builds the screen. It inflates the layout, fills the address block, prepares the two
	 * progress dialogs and the loading popup, registers the close receiver and installs the
	 * grouped product adapter. OnResponse and onStart use the adapter, dialogs and popup created
	 * here, so this must run before initData's requests return.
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
		// onDestroy unregisters this receiver unconditionally, and unregistering a receiver that
		// was never registered throws, so registration here must not be skipped.
		myClosePageReceiver = new MyClosePageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdatix.shenghuojia.finishOrder");
		registerReceiver(myClosePageReceiver, filter);
		
		// Each list row is one GroupContainer, a set of products sharing a ticket number as built
		// by group().
		mAdapter = new QuickAdapter<GroupContainer>(this,R.layout.item_shop_order_list) {
			@Override
			protected void convert(BaseAdapterHelper helper,final GroupContainer item) {
				// The group header comes from the first product. group() never makes an empty
				// group, so index 0 exists.
				OrderProduct product = item.getList().get(0);
				
				// A single product shows the single-item block with image, name, spec, price and
				// count. Several products show a horizontal strip of thumbnails through gridAdater
				// instead.
				if(item.getList().size()==1){
					ImageView singleImage = helper.getView(R.id.image_single);
					helper.setText(R.id.text_dep_name, product.getStrDepName1());
					helper.getView(R.id.rel_more).setVisibility(View.GONE);
					helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
					helper.setText(R.id.price_single, product.getProductMoney()+"");
					Picasso.with(ActivityOrderPayListNew.this)
					.load(ServerHostUtil.getRealImageUrl(product.getStrPhotoUrl()))
					.placeholder(R.drawable.item_product_demo)
					.error(R.drawable.item_product_demo)
					.into((ImageView)helper.getView(R.id.image_single));
					helper.setText(R.id.name_single,product.getStrName2());
					helper.setText(R.id.gg_single, product.getStrGG());
					helper.setText(R.id.count_single,product.getnCountNum()+"");
				}else{
					helper.setText(R.id.text_dep_name, product.getStrDepName1());
					helper.getView(R.id.rel_more).setVisibility(View.VISIBLE);
					helper.getView(R.id.rel_single).setVisibility(View.GONE);
					helper.setAdapter(R.id.horizon_listView, new gridAdater(getApplicationContext(), item.getList()));
				}
				// Per-group totals. The count sums fNum. Money multiplies fNum by getProductMoney
				// when the product has a non-empty promotion code, and by getfMoney1 otherwise.
				// Example: fNum 2 at fMoney1 3.5, plus fNum 1 with a promotion at 10, gives count
				// 3 and money 17.00.
				int itemTotalCount = 0;
				Double itemToatlMoney = 0.0;
				for(int i=0;i<item.getList().size();i++){
					itemTotalCount = itemTotalCount + item.getList().get(i).getfNum();
					if(item.getList().get(i).getPromotionCode()!=null){
						if(!item.getList().get(i).getPromotionCode().equals("")){
							itemToatlMoney = itemToatlMoney + item.getList().get(i).getProductMoney()*item.getList().get(i).getfNum();
						}else{
							itemToatlMoney = itemToatlMoney + item.getList().get(i).getfMoney1()*item.getList().get(i).getfNum();
						}
					}else{
						itemToatlMoney = itemToatlMoney + item.getList().get(i).getfMoney1()*item.getList().get(i).getfNum();
					}
				}
				helper.setText(R.id.text_item_total_count,String.valueOf(itemTotalCount));
				helper.setText(R.id.text_item_total_money, MoneyFormate.mFormate(MoneyFormate.mSave2(itemToatlMoney)));
				// Tapping a group opens ActivityOrderPayListDetail with the whole group under the
				// key data.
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
		
		// Default delivery date is two days from today. This text is sent as dtNeedSendTime unless
		// the time popup changes it.
		text_send_time.setText(getDate(2));
	}

	/**
	 * Coupon selection opens only while the coupon checkbox is ticked. The chosen coupon returns
	 * through REQ_SELECT_FEE.
	 */
	@OnClick(R.id.lin_fee)
	 void gotoSelectFee(){
		if(!checkbox_fee.isChecked()){
			Toast.makeText(this, "请勾选使用优惠券", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(ActivityOrderPayListNew.this,ActivitySelectFees.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderNumber", orderNumber);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQ_SELECT_FEE);
		}
	}
	

	//特殊加载弹出界面
	private void initPopupWindow() {
		//设置contentView  
		View contentView = getLayoutInflater().inflate(R.layout.loading_create_order, null);
       // The popup is sized to the whole window, so it covers the screen while shown over
       // mainLayout.
       pop = new PopupWindow(contentView,  
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Handles two results. A payment password having been set closes the prompt dialog. A newly
	 * chosen coupon is applied by its difference from the previous coupon defaultFee, not
	 * recomputed from mTotalMoney.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_SETTING_PASSWORD:
			//设置密码回传
			if (resultCode == RESULT_OK) {
				if (mDialogSettingPassword != null
						&& mDialogSettingPassword.isShowing()) {
					mDialogSettingPassword.dismiss();
				}
			}
			break;
		case REQ_SELECT_FEE:
			if(resultCode == RESULT_OK) {
				if (data != null) {
					// A missing extra or a null coupon leaves all amounts unchanged.
					UserFee fee = (UserFee) data.getSerializableExtra("data"); 
					if(fee!=null){
						selectFee = fee.getfCouponValue();
						text_bxd_coupon.setText(String.valueOf(selectFee));
						// Balance-only mode: a cheaper coupon adds the difference to the balance
						// part and a dearer one subtracts it. Example: a balance part of 95 with
						// old coupon 10 and new coupon 5 becomes 100. With defaultBalance 98, the
						// branch below moves 2 to online and switches to mixed mode 3.
						if(flagPay ==1){
							if(defaultFee>=selectFee){
								mTotalMoneyPayBalance = mTotalMoneyPayBalance + (defaultFee - selectFee);
							}else{
								mTotalMoneyPayBalance = mTotalMoneyPayBalance - (selectFee - defaultFee);
							}
							if(mTotalMoneyPayBalance<=defaultBalance){
								mTotalMoneyPayOnline = 0;
								flagPay = 1;
							}else{
								mTotalMoneyPayOnline = mTotalMoneyPayBalance- defaultBalance;
								mTotalMoneyPayBalance = defaultBalance;
								flagPay = 3;
							}
							// defaultFee now records the applied coupon, so the next selection is
							// measured against it.
							defaultFee = selectFee;
							selectGuid = fee.getStrGuid();
							guid = fee.getStrGuid();
							if(mTotalMoneyPayBalance<0){
								text_balance_pay.setText("支付￥0.00");
							}else{
								text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
							}
							if(mTotalMoneyPayOnline<0){
								text_online_pay.setText("0.00");
							}else{
								text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
							}
							if((mTotalMoneyPayOnline+mTotalMoneyPayBalance)<0){
								textTotalMoney.setText("0.00");
							}else{
								textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline+mTotalMoneyPayBalance)));
							}
						}else if(flagPay ==2){
							mTotalMoneyPayBalance = 0;
							if(defaultFee>=selectFee){
								mTotalMoneyPayOnline = mTotalMoneyPayOnline+(defaultFee - selectFee);
							}else{
								mTotalMoneyPayOnline = mTotalMoneyPayOnline-(selectFee - defaultFee);
							}
							defaultFee = selectFee;
							selectGuid = fee.getStrGuid();
							guid = fee.getStrGuid();
							if(mTotalMoneyPayBalance<0){
								text_balance_pay.setText("支付￥0.00");
							}else{
								text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
							}
							if(mTotalMoneyPayOnline<0){
								text_online_pay.setText("0.00");
							}else{
								text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
							}
							if((mTotalMoneyPayOnline+mTotalMoneyPayBalance)<0){
								textTotalMoney.setText("0.00");
							}else{
								textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline+mTotalMoneyPayBalance)));
							}
						}else if(flagPay ==3){
							if(defaultFee>=selectFee){
								mTotalMoneyPayOnline = mTotalMoneyPayOnline+(defaultFee - selectFee);
							}else{
								// Example: online 5 and a coupon 8 dearer than before reduce the
								// balance part by 3 and set online to 0. The mode stays 3.
								if(mTotalMoneyPayOnline<=(selectFee - defaultFee)){
									mTotalMoneyPayBalance = mTotalMoneyPayBalance - ((selectFee - defaultFee) - mTotalMoneyPayOnline);
									mTotalMoneyPayOnline = 0;
								}else{
									mTotalMoneyPayOnline = mTotalMoneyPayOnline-(selectFee - defaultFee);
								}
							}
							defaultFee = selectFee;
							selectGuid = fee.getStrGuid();
							guid = fee.getStrGuid();
							if(mTotalMoneyPayBalance<0){
								text_balance_pay.setText("支付￥0.00");
							}else{
								text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
							}
							if(mTotalMoneyPayOnline<0){
								text_online_pay.setText("0.00");
							}else{
								text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
							}
							if((mTotalMoneyPayOnline+mTotalMoneyPayBalance)<0){
								textTotalMoney.setText("0.00");
							}else{
								textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline+mTotalMoneyPayBalance)));
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * Fills the receiver name, phone and address from the global user. A null user or null field
	 * leaves the layout's text as it is.
	 */
	public void bindUserData(){
		User user = Global.getUser();
		if(user!=null){
			if(user.getStrName()!=null){
				text_uname.setText(user.getStrName());
			}
			if(user.getStrTel()!=null){
				text_phone.setText(user.getStrTel());
			}
			if(user.getStrAddress()!=null){
				text_address.setText(user.getStrAddress());
			}
		}
		
	}
	
	@OnClick(R.id.hide_list)
	void hideListView(){
		// Toggles the product list; the arrow icon and label follow the new state.
		if(mNoScrollListView.getVisibility()==View.VISIBLE){
			mNoScrollListView.setVisibility(View.GONE);
			Drawable nav_up=getResources().getDrawable(R.drawable.arrow_right);
			// setCompoundDrawables uses the drawable's own bounds, so without setBounds the icon
			// would not appear.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
			text_arrow.setCompoundDrawables(null, null, nav_up, null); 
			text_arrow.setText("展开");
		}else{
			mNoScrollListView.setVisibility(View.VISIBLE);
			Drawable nav_up=getResources().getDrawable(R.drawable.icon_down_big);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
			text_arrow.setCompoundDrawables(null, null, nav_up, null); 
			text_arrow.setText("收起");
		}
		
	}
	
	/**
	 * Starts the load chain. With an orderNumber extra it asks for the order items
	 * (TAG_GET_ORDER_INFO), whose response then asks for pay info. Separately, it asks whether a
	 * payment password exists; only a failure of that check is handled, in onFailure.
	 */
	@Override
	protected void initData() {
		super.initData();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderNumber = bundle.getString("orderNumber");
			if(orderNumber!=null){
				RequestParams params = new RequestParams();
				params.put("strTicketNum", orderNumber);
				params.put("strAccount", Global.getUser().getStrTel());
				getApiEngine().getTempOrderInfo(params, TAG_GET_ORDER_INFO);
			}
		}
		//检查是否设置过支付密码
		RequestParams params = new RequestParams();
		params.put("strAccount", Global.getUser().getStrTel());
		getApiEngine().checkPayPwdState(params, TAG_CHECK_HAS_PAY_PSWD);	
	}
	
	private IWXAPI wxApi;
	
	//生成支付方式弹出界面
	public void initPopWindow(float mTotal){
		// Shows the payment-method popup labelled with mTotal. Confirming reads the selected
		// method into type and starts the matching server request for lateNumber. The popup is
		// created once and its listener is replaced on each call, so repeated attempts keep a
		// single handler.
		if(mPopupOrderPay==null){
			mPopupOrderPay = new PopupOrderPay(this);
		}
		mPopupOrderPay.setbuttonText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotal))+"确认支付");
		mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
			
			@Override
			public void onClick(View button) {
				// Only method values 1 and 2 act. Any other value leaves the popup open and sends
				// nothing.
				type = mPopupOrderPay.getPayMethodSelect();
				//调用支付宝支付
				if(type == 1){
					doAliPay(lateNumber);
					mPopupOrderPay.dismissAnim();
					// The loading popup stays up until the sign or prepay response, or its
					// failure, dismisses it.
					pop.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				//调用微信支付
				if(type == 2){
					doWeixinPay(lateNumber);
					mPopupOrderPay.dismissAnim();
					pop.showAtLocation(mainLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		mPopupOrderPay.show(mainLayout);
	}
	
	//支付宝掉取客户端呼叫
	public void doAliPay(String orderNumber){
		// Asks the server for an Alipay order string. TicketNum and the online amount go into a
		// Gson JSON object, which MyDesUtil DES-encrypts and sends as EncryptData. The reply
		// arrives as TAG_GET_ALIPAY_SIGN. The parameter shadows the orderNumber field; the popup
		// passes lateNumber.
		RequestParams params = new RequestParams();
		HashMap<String, Object> order = new HashMap<String, Object>();
		order.put("TicketNum", orderNumber);
		order.put("total_fee", mTotalMoneyPayOnline);
		String s = new Gson().toJson(order);
		try {
			String desString = MyDesUtil.encryptDES(s,"YOUR_KEY");
			params.put("EncryptData", desString);

		}catch (Exception e ){
			e.getMessage();
		}
		// Sent whether or not encryption succeeded. After a failure the params lack EncryptData.
		getApiEngine().doAlipay(params, TAG_GET_ALIPAY_SIGN);
	}

	/**
	 * Sends the same encrypted payload as doAliPay to the WeChat prepay request. The reply arrives
	 * as TAG_GET_PREPARE_ID.
	 */
	public void doWeixinPay(String orderNumber){
		RequestParams params = new RequestParams();
		HashMap<String, Object> order = new HashMap<String, Object>();
		order.put("TicketNum", orderNumber);
		order.put("total_fee", mTotalMoneyPayOnline);
		String s = new Gson().toJson(order);
		try {
			String desString = MyDesUtil.encryptDES(s,"YOUR_KEY");
			params.put("EncryptData", desString);

		}catch (Exception e ){
			e.getMessage();
		}
		getApiEngine().doWexinPay(params, TAG_GET_PREPARE_ID);
	}

	/**
	 * Shows the Alipay SDK version string as a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created on the main thread along with the activity, so results posted from the pay threads
	 * are handled on the UI thread, where toasts and navigation can run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(ActivityOrderPayListNew.this, "支付成功", Toast.LENGTH_SHORT).show();
						forward(ActivityOrderPaySuccess.class);
						finish();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(ActivityOrderPayListNew.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

						} else {
							// 其他值判断为支付失败
							Toast.makeText(ActivityOrderPayListNew.this, "支付失败", Toast.LENGTH_SHORT).show();
							forward(ActivityOrderPayFailer.class);
							finish();
						}
					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Starts payment according to flagPay. Modes 1 and 3 require the entered payment password,
	 * which the server checks before the order is confirmed. Mode 2 requires it only while the
	 * password row is visible; otherwise the order is confirmed directly with
	 * TAG_POST_ONLY_ONLINE_PAY.
	 */
	@OnClick(R.id.btn_pay)
	 void gotoFinalPayPage(){
		if(flagPay==1){
			// An empty entry only shows a toast; the same check is repeated for modes 2 and 3.
			if(textPswd.getPassWord().toString()==null || textPswd.getPassWord().toString().equals("")){
				Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				params.put("strAccount", Global.getUser().getStrTel());
				params.put("strPayPwd",textPswd.getPassWord().toString());
				getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE);
			}
			
		}else if(flagPay ==2){
			if(lin_password.getVisibility()==View.VISIBLE){
				if(textPswd.getPassWord().toString()==null || textPswd.getPassWord().toString().equals("")){
					Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				}else{
					RequestParams params = new RequestParams();
					params.put("strAccount", Global.getUser().getStrTel());
					params.put("strPayPwd",textPswd.getPassWord().toString());
					getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE);
				}
			}else{
				// Order body: account, ticket, balance part, coupon value, online part, coupon
				// guid, urgent flag 1 or 0 and delivery date. It is Gson-encoded and DES-encrypted
				// into EncryptData. OnResponse builds the same body after a password check.
				HashMap<String, Object> postData = new HashMap<String ,Object>();
				postData.put("strAccount", Global.getUser().getStrTel());
				postData.put("strTicketNum", orderNumber);
				postData.put("fPayYE", mTotalMoneyPayBalance);
				postData.put("fPayCoupon", selectFee);//优惠券金额
				postData.put("fPayOnline", mTotalMoneyPayOnline);//微信or支付宝的余额
				postData.put("CouponGuid", guid);
				if(checkbox_jiaji.isChecked()){
					postData.put("bUrgent", "1");
				}else{
					postData.put("bUrgent", "0");
				}
				postData.put("dtNeedSendTime", text_send_time.getText().toString());
				String jsonString = new Gson().toJson(postData);
				RequestParams params = new RequestParams();
				try {
					String paramdata = MyDesUtil.encryptDES(jsonString,"YOUR_KEY");
					params.put("EncryptData", paramdata);
				} catch (Exception e) {
					e.getStackTrace();
				}
				getApiEngine().confirmOrder(params, TAG_POST_ONLY_ONLINE_PAY);
			}
		}else if(flagPay ==3){
			if(textPswd.getPassWord().toString()==null || textPswd.getPassWord().toString().equals("")){
				Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
			}else{
					RequestParams params = new RequestParams();
					params.put("strAccount", Global.getUser().getStrTel());
					params.put("strPayPwd",textPswd.getPassWord().toString());
					getApiEngine().checkPayPassword(params, TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE);
			}
		}
	}
	
	//勾选优惠券事件
	@OnClick(R.id.checkbox_fee)
	void toggleSelect(){
		if(checkbox_fee.isChecked()){
			// Example: mTotalMoney 105 and coupon 10 give a balance part of 95 and no online part.
			if(flagPay ==1){
				//减去优惠券部分
				mTotalMoneyPayBalance = mTotalMoney - selectFee;
				mTotalMoneyPayOnline = 0;
				guid = selectGuid;
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if((mTotalMoneyPayBalance+mTotalMoneyPayOnline)<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance+mTotalMoneyPayOnline)));
				}
				// The password row is shown whenever a coupon guid is applied.
				if(!guid.equals("")){
					if(lin_password.getVisibility()==View.GONE){
						lin_password.setVisibility(View.VISIBLE);
					}
				}
			}else if(flagPay ==2){
				//判断余额够不够，减去优惠券部分
				mTotalMoneyPayOnline = mTotalMoneyPayOnline - selectFee;
				// The online part is first reduced by the coupon and then recomputed here from
				// mTotalMoney. If balance plus coupon covers the total, the mode switches to 1 and
				// the balance pays total minus coupon. Otherwise online is total minus balance
				// minus coupon. Example: total 105, balance 0 and coupon 10 give online 95.
				if(mTotalMoney<defaultBalance+selectFee){
					mTotalMoneyPayOnline = 0;
					mTotalMoneyPayBalance = mTotalMoney -selectFee;
					//余额+优惠券=总金额
					flagPay =1;
				}else{
					mTotalMoneyPayOnline = mTotalMoney - defaultBalance-selectFee;
				}
				
				guid = selectGuid;
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if(mTotalMoneyPayOnline+mTotalMoneyPayBalance<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance+mTotalMoneyPayOnline)));
				}
				if(!guid.equals("")){
					if(lin_password.getVisibility()==View.GONE){
						lin_password.setVisibility(View.VISIBLE);
					}
				}
			}else if(flagPay==3){
				// Mixed mode: the coupon comes off the online part and the balance part goes back
				// to the full balance. If online is smaller than the coupon, online drops to 0 and
				// the rest comes off the balance part. Example: online 5 and coupon 8 cut the
				// balance part by 3.
				if(mTotalMoneyPayOnline<selectFee){
					mTotalMoneyPayBalance = mTotalMoneyPayBalance - (selectFee - mTotalMoneyPayOnline);
					mTotalMoneyPayOnline = 0;
				}else{
					mTotalMoneyPayOnline = mTotalMoneyPayOnline - selectFee;
					mTotalMoneyPayBalance = defaultBalance;
				}
				guid = selectGuid;
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if(mTotalMoneyPayBalance + mTotalMoneyPayOnline<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance + mTotalMoneyPayOnline)));
				}
			}
		}else{
			// Unticking in mode 1. When the total without coupon exceeds the balance, the whole
			// balance is used and the rest goes online in mode 3. Otherwise the coupon value is
			// added back to the balance part. Example: balance 120 paying 95 goes back to 105.
			if(flagPay ==1){
				//如果没有勾选优惠券
				//判断余额够不够
				if(mTotalMoney >defaultBalance){
					mTotalMoneyPayBalance = defaultBalance;
					mTotalMoneyPayOnline = mTotalMoney - defaultBalance;
					flagPay =3;
				}else{
					mTotalMoneyPayBalance = mTotalMoneyPayBalance + selectFee;
					mTotalMoneyPayOnline = 0;
				}
				guid = "";
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if(mTotalMoneyPayBalance+mTotalMoneyPayOnline<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance+mTotalMoneyPayOnline)));
				}
				// The password row is hidden only if the mode stayed balance-only; a switch to
				// mode 3 leaves it as it was.
				if(flagPay ==1 && lin_password.getVisibility()==View.VISIBLE){
					lin_password.setVisibility(View.GONE);
				}
				
			}else if(flagPay ==2){
				// Unticking in mode 2 adds the coupon value back to the online part. The mode 3
				// branch below does the same and also resets the balance part to the full balance.
				guid = "";
				mTotalMoneyPayBalance = 0;
				mTotalMoneyPayOnline = mTotalMoneyPayOnline + selectFee;
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if(mTotalMoneyPayBalance+mTotalMoneyPayOnline<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance+mTotalMoneyPayOnline)));
				}
				// Without a coupon, the password row is hidden in mode 2 and in mode 3.
				if(lin_password.getVisibility()==View.VISIBLE){
					lin_password.setVisibility(View.GONE);
				}
			}else if(flagPay ==3){
				guid = "";
				mTotalMoneyPayOnline = mTotalMoneyPayOnline + selectFee;
				mTotalMoneyPayBalance = defaultBalance;
				if(mTotalMoneyPayBalance<0){
					text_balance_pay.setText("支付￥0.00");
				}else{
					text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
				}
				if(mTotalMoneyPayOnline<0){
					text_online_pay.setText("0.00");
				}else{
					text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
				}
				if(mTotalMoneyPayBalance+mTotalMoneyPayOnline<0){
					textTotalMoney.setText("0.00");
				}else{
					textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance+mTotalMoneyPayOnline)));
				}
				if(lin_password.getVisibility()==View.VISIBLE){
					lin_password.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Runs as a tagged request starts. Order confirmation shows the blocking progress dialog.
	 * Three of the password checks disable the pay button until OnResponse or onFailure re-enables
	 * it.
	 */
	@Override
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		case TAG_POST_CONFIRM_ORDER:
			if(!dialog.isShowing()){
				dialog.show();
			}
			break;
		case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE:
			btn_pay.setEnabled(false);
			break;
			case TAG_CHECK_PAY_PASSWORD:
				btn_pay.setEnabled(false);
			break;
		case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
			btn_pay.setEnabled(false);
			break;
		}
	}
	
	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException{
		super.OnResponse(response, tag, extra);
		switch (tag) {
			case TAG_GET_ALIPAY_SIGN:{
			if(pop.isShowing()){
				pop.dismiss();
			}
			// Data.retrnStr is the signed order string, handed unchanged to PayTask.
			JSONObject signData = response.getJSONObject("Data");
			final String payInfo = signData.getString("retrnStr");
			if(signData!=null){
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
				// passes its result string to mHandler.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(ActivityOrderPayListNew.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo, true);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				// 异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
			break;
		}
			case TAG_GET_PREPARE_ID: {
				if (pop.isShowing()) {
					pop.dismiss();
				}
				// Builds a WeChat PayReq from the server's Data fields. A response without Data
				// only closes the loading popup.
				JSONObject result = response.optJSONObject("Data");
				if (result != null) {
				PayReq req = new PayReq();
				req.appId = result.getString("appid");
				req.partnerId = result.getString("partnerid");
				req.prepayId = result.getString("prepayid");
				req.nonceStr = result.getString("noncestr");
				req.timeStamp = result.getString("timestamp");
				req.packageValue = result.getString("package");
				req.sign = result.getString("sign");
				// Marks the global user's pay way as 0, then registers the app id with the WeChat
				// API before sending the request.
				Global.getUser().setPayWay(0);
					wxApi.registerApp("YOUR_WX_APP_ID");
					wxApi.sendReq(req);
				}
				break;
			}

			// Balance-only password accepted. It re-enables the button and confirms the order with
			// TAG_POST_CONFIRM_ORDER, whose response settles the payment from balance.
			case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE: {
				btn_pay.setEnabled(true);
				HashMap<String, Object> postData = new HashMap<String, Object>();
				postData.put("strAccount", Global.getUser().getStrTel());
				postData.put("strTicketNum", orderNumber);
				postData.put("fPayYE", mTotalMoneyPayBalance);
				postData.put("fPayCoupon", selectFee);//优惠券金额
				postData.put("fPayOnline", mTotalMoneyPayOnline);//微信or支付宝的余额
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
					String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
					params.put("EncryptData", paramdata);
				} catch (Exception e) {
					e.getStackTrace();
				}
				getApiEngine().confirmOrder(params, TAG_POST_CONFIRM_ORDER);
				break;
			}
			// The other password checks lead to confirmation with TAG_DO_ONLIEN_AND_BALANCE, whose
			// response opens the method popup for the online part. The body is the same as above.
			case TAG_CHECK_PAY_PASSWORD:
			case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
			case TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE: {
				btn_pay.setEnabled(true);
				HashMap<String, Object> postData1 = new HashMap<String, Object>();
				postData1.put("strAccount", Global.getUser().getStrTel());
				postData1.put("strTicketNum", orderNumber);
				postData1.put("fPayYE", mTotalMoneyPayBalance);
				postData1.put("fPayCoupon", selectFee);//优惠券金额
				postData1.put("fPayOnline", mTotalMoneyPayOnline);//微信or支付宝的余额
				postData1.put("CouponGuid", guid);
				if (checkbox_jiaji.isChecked()) {
					postData1.put("bUrgent", "1");
				} else {
					postData1.put("bUrgent", "0");
				}
				postData1.put("dtNeedSendTime", text_send_time.getText().toString());
				String jsonString1 = new Gson().toJson(postData1);
				RequestParams params2 = new RequestParams();
				try {
					String paramdata = MyDesUtil.encryptDES(jsonString1, "YOUR_KEY");
					params2.put("EncryptData", paramdata);
				} catch (Exception e) {
					e.getStackTrace();
				}
				getApiEngine().confirmOrder(params2, TAG_DO_ONLIEN_AND_BALANCE);
				break;
			}
			// Confirmation result for balance-only payment. If IsModify is true, a tip is shown
			// whose confirm button reloads order items and pay info. If false, two broadcasts
			// notify other screens, the new ticket number is stored and then paid from balance.
			case TAG_POST_CONFIRM_ORDER:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject data = response.optJSONObject("Data");
				if (data != null) {
					boolean IsModify = data.getBoolean("IsModify");
					if (IsModify) {
					// The tip dialog is created once; its confirm listener is replaced each time
					// it is shown.
					if (mDialogCommonTips == null) {
						mDialogCommonTips = new DialogCommonTips(this,
								"温馨提示", true);
					}
					mDialogCommonTips.setOnPositiveClickListener(new DialogCommonTips.OnPositiveClickListener() {
						@Override
						public void onClick(View v) {
							RequestParams params = new RequestParams();
							params.put("strTicketNum", orderNumber);
							params.put("strAccount",Global.getUser().getStrTel());
							getApiEngine().getTempOrderInfo(params, TAG_GET_ORDER_INFO);
							RequestParams params2 = new RequestParams();
							params2.put("strTicketNum", orderNumber);
							params2.put("strAccount",Global.getUser().getStrTel());
							getApiEngine().getUserPayInfo(params2,TAG_GET_USER_PAY_INFO);

						}
					});
					mDialogCommonTips.show();
					}else{
						if(response!=null&&data.getString("strTicketNum")!=null){
							Intent intent = new Intent();
							intent.setAction("com.evdatix.shenghuojia.mydelete");
							sendBroadcast(intent);
							Intent intent2 = new Intent();
							intent2.setAction("com.evdatix.shenghuojia.changeNumber");
							sendBroadcast(intent2);
							RequestParams params = new RequestParams();
							lateNumber = data.getString("strTicketNum");
							params.put("strTicketNum", lateNumber);
							params.put("strAccount", Global.getUser().getStrTel());
							getApiEngine().payOnlyWithBalance(params, TAG_PAY_ONLY_BALANCE);
						}
					}
					
				}
				break;
			// Direct online-only confirmation. When IsModify is false it sends the same two
			// broadcasts, stores the new ticket and opens the method popup for the online amount.
			// When IsModify is true nothing more happens here.
			case TAG_POST_ONLY_ONLINE_PAY:
				JSONObject result = response.optJSONObject("Data");
				if(result!=null){
					boolean IsModify = result.getBoolean("IsModify");
					if(!IsModify){
						Intent intent = new Intent();
						intent.setAction("com.evdatix.shenghuojia.mydelete");
						sendBroadcast(intent);
						Intent intent2 = new Intent();
						intent2.setAction("com.evdatix.shenghuojia.changeNumber");
						sendBroadcast(intent2);
						if(response!=null&&result.getString("strTicketNum")!=null){
							lateNumber = result.getString("strTicketNum");
							initPopWindow(mTotalMoneyPayOnline);
						}
					}
				}
				break;
			// Order items arrive. Totals are summed with the same promotion rule as the list rows,
			// shown, and grouped into the list, and then the pay-info request is sent.
			case TAG_GET_ORDER_INFO:
				listData = JsonHelper.getList(response.getJSONArray("Data"),OrderProduct.class);
				if(listData!=null){
					mTotalNumber = 0;
					mTotalMoney = 0;
					for(int i=0;i<listData.size();i++){
						mTotalNumber = mTotalNumber+listData.get(i).getfNum();
						if(listData.get(i).getPromotionCode()!=null){
							if(!listData.get(i).getPromotionCode().equals("")){
								mTotalMoney = mTotalMoney + listData.get(i).getProductMoney()*listData.get(i).getfNum();
							}else{
								mTotalMoney = mTotalMoney + listData.get(i).getfMoney1()*listData.get(i).getfNum();
							}
						}else{
							mTotalMoney = mTotalMoney + listData.get(i).getfMoney1()*listData.get(i).getfNum();
						}
					}
					// mGoodsMoney keeps the goods-only sum because the pay-info case overwrites
					// mTotalMoney with freight and discount applied.
					mGoodsMoney = mTotalMoney;
					total_money_1.setText("￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney)));
					textTitleCount.setText(String.valueOf(mTotalNumber));
					textTotalCount.setText(String.valueOf(mTotalNumber));
					// Cleared first so a reload after IsModify does not duplicate rows.
					mAdapter.clear();
					// group() removes items from listData as it groups them, so listData is empty
					// afterwards. The totals above must therefore be computed before this call.
					List<GroupContainer> mdata = group(listData);
					mAdapter.addAll(mdata);
					//拿到优惠券信息
					RequestParams params = new RequestParams();
					params.put("strTicketNum", orderNumber);
					params.put("strAccount",Global.getUser().getStrTel());
					getApiEngine().getUserPayInfo(params,TAG_GET_USER_PAY_INFO);
				}
				break;
			// Confirmation after a mode 2 or mode 3 password check. When IsModify is false it
			// behaves like the online-only case and offers the online amount.
			case TAG_DO_ONLIEN_AND_BALANCE:
				JSONObject result2 = response.optJSONObject("Data");
				if(result2!=null){
					boolean IsModify2 = result2.getBoolean("IsModify");
					if(!IsModify2){
						Intent intent = new Intent();
						intent.setAction("com.evdatix.shenghuojia.mydelete");
						sendBroadcast(intent);
						Intent intent2 = new Intent();
						intent2.setAction("com.evdatix.shenghuojia.changeNumber");
						sendBroadcast(intent2);
						if(response!=null&&result2.getString("strTicketNum")!=null){
							lateNumber = result2.getString("strTicketNum");
							initPopWindow(mTotalMoneyPayOnline);
						}
					}
				}
				break;
			// Balance payment done: the success page opens and this screen closes.
			case TAG_PAY_ONLY_BALANCE:
				Toast.makeText(ActivityOrderPayListNew.this, "订单支付成功", Toast.LENGTH_SHORT).show();
				forward(ActivityOrderPaySuccess.class);
				finish();
			break;
			// Pay info sets the starting amounts. The first coupon becomes the default and ticks
			// the checkbox; with no coupons, the no-coupon label replaces the amount. Then
			// mTotalMoney becomes goods + freight - discount, and the mode is chosen against the
			// amount left after the default coupon.
			case TAG_GET_USER_PAY_INFO:
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				PayInfo payInfo = JsonHelper.getObject(response.getJSONObject("Data"), PayInfo.class);
				if(payInfo!=null){
					defaultFreight = Float.valueOf(payInfo.getFreight());
					defaultBalance = Float.valueOf(payInfo.getBalance());
					defaultDisCount = Float.valueOf(payInfo.getDiscount());
					fee = payInfo.getCoupon();
					if(fee!=null){
						if(fee.size()!=0){
							//如果优惠券数量>=1
							lin_password.setVisibility(View.VISIBLE);
							//默认选择所有优惠券中的第一个
							selectGuid = fee.get(0).getStrGuid();
							defaultFee = fee.get(0).getfCouponValue();
							selectFee = fee.get(0).getfCouponValue();
							// setChecked fires no click listener, so toggleSelect does not run;
							// the amounts below are set directly.
							checkbox_fee.setChecked(true);
							guid = fee.get(0).getStrGuid();
						}else{
							//如果优惠券数量=0
							if(text_no_coupon.getVisibility()==View.GONE){
								text_no_coupon.setVisibility(View.VISIBLE);
							}
							if(text_bxd_coupon.getVisibility()==View.VISIBLE){
								text_bxd_coupon.setVisibility(View.GONE);
							}
							if(lin_password.getVisibility()==View.VISIBLE){
								lin_password.setVisibility(View.GONE);
							}
							
						}
					}
					//设置默认支付金额
					mTotalMoney = mGoodsMoney + defaultFreight - defaultDisCount;
					// Example: goods 100, freight 10 and discount 5 give 105; with coupon 10, 95
					// is due. Balance 120 gives mode 1 paying 95 from balance. Balance 0 gives
					// mode 2 paying 95 online. Balance 50 gives mode 3, with 50 from balance and
					// 45 online.
					if((defaultBalance-0)>=(mTotalMoney-defaultFee)){
						//纯余额支付
						flagPay = 1;
						if(lin_password.getVisibility() == View.GONE){
							lin_password.setVisibility(View.VISIBLE);
						}
						mFinalPay = mTotalMoney - defaultFee;//最终支付金额
						mTotalMoneyPayBalance = mTotalMoney - defaultFee;//余额支付总金额
						mTotalMoneyPayOnline = 0;//在线支付总金额
					}else{
						// Float.valueOf only boxes the float; the test is an exact comparison with
						// zero.
						if(Float.valueOf(defaultBalance)==0){
							//纯在线支付
							flagPay = 2;
							// In online-only mode the password row is hidden only when no coupon
							// is applied. With a coupon it stays visible, and gotoFinalPayPage
							// then asks for the password.
							if(defaultFee== 0){
								if(lin_password.getVisibility() == View.VISIBLE){
									lin_password.setVisibility(View.GONE);
								}
							}
							mTotalMoneyPayBalance = 0;//余额支付总金额
							mFinalPay = mTotalMoney - defaultFee;//最终支付金额
							mTotalMoneyPayOnline = mTotalMoney-defaultFee;//在线支付总金额
						}else{
							//混合支付
							flagPay = 3;
							if(lin_password.getVisibility() == View.GONE){
								lin_password.setVisibility(View.VISIBLE);
							}
							mTotalMoneyPayBalance = defaultBalance;//余额支付总金额
							mFinalPay = mTotalMoney - defaultFee;//最终支付金额
							mTotalMoneyPayOnline = mTotalMoney - defaultFee - mTotalMoneyPayBalance;//在线支付总金额
						}
					}
					text_balance.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultBalance)));
					text_send_money.setText("+"+MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFreight)));
					if(mTotalMoneyPayBalance<0){
						text_balance_pay.setText("支付￥0.0");
					}else{
						text_balance_pay.setText("支付￥"+MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayBalance)));
					}
					if(mTotalMoneyPayOnline<0){
						text_online_pay.setText("0.00");
					}else{
						text_online_pay.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoneyPayOnline)));
					}
					text_bxd_coupon.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(defaultFee)));
					if((mTotalMoney-defaultFee)<0){
						textTotalMoney.setText("0.00");
					}else{
						textTotalMoney.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney-defaultFee)));
					}
					text_total_discount.setText("-"+MoneyFormate.mFormate(MoneyFormate.mSave2(defaultDisCount)));
				}
				// Runs even when payInfo is null. When nothing is due from either source, the
				// password row is hidden.
				if(mTotalMoneyPayOnline<=0 && mTotalMoneyPayBalance<=0){
					//如果在线支付和余额都<=0
					if(lin_password.getVisibility() == View.VISIBLE){
						lin_password.setVisibility(View.GONE);
					}
				}
			break;
		}
	}
	
	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
			// A failed payment-password state check is treated as no password set. The dialog
			// leads to ActivitySettingPayPassword, and its OK result closes the dialog in
			// onActivityResult.
			case TAG_CHECK_HAS_PAY_PSWD:
				if(mDialogSettingPassword == null){
					mDialogSettingPassword = new DialogSettingPassword(this,
							"您尚未设置支付密码", false);
				}
				mDialogSettingPassword
						.setOnPositiveClickListener(new DialogSettingPassword.OnPositiveClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ActivityOrderPayListNew.this,
										ActivitySettingPayPassword.class);
								startActivityForResult(intent,
										REQ_SETTING_PASSWORD);
							}
						});
				mDialogSettingPassword.show();
				break;
			case TAG_CHECK_PAY_PASSWORD_ONLY_BALANCE:
				btn_pay.setEnabled(true);
				Toast.makeText(this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
			break;
			case TAG_CHECK_PAY_PASSWORD:
				btn_pay.setEnabled(true);
				Toast.makeText(this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
				break;
			case TAG_CHECK_PAY_PASSWORD_ONLY_ONLINE:
				btn_pay.setEnabled(true);
				Toast.makeText(this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
				break;
			case TAG_CHECK_PAY_PASSWORD_ONLINE_AND_BALANCE:
				btn_pay.setEnabled(true);
				Toast.makeText(this, "您的支付密码输入不正确", Toast.LENGTH_SHORT).show();
				break;
			// Closes the progress dialog that onStart opened for the same tag.
			case TAG_POST_CONFIRM_ORDER:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(ActivityOrderPayListNew.this,
						"订单确认失败", Toast.LENGTH_SHORT).show();
			break;
		case TAG_PAY_ONLY_BALANCE:
			Toast.makeText(ActivityOrderPayListNew.this,
					"订单支付失败", Toast.LENGTH_SHORT).show();
			forward(ActivityOrderPayFailer.class);
			finish();
			break;
		case TAG_CREATE_ORDER:

			if(pop.isShowing()){
				pop.dismiss();
			}
			Toast.makeText(this, "创建订单失败，请稍后尝试", Toast.LENGTH_SHORT).show();
			if(pop.isShowing()){
				pop.dismiss();
			}
			break;
		case TAG_GET_ALIPAY_SIGN:
			if(pop.isShowing()){
				pop.dismiss();
			}
			break;
		case TAG_GET_PREPARE_ID:
			if(pop.isShowing()){
				pop.dismiss();
			}
			Log.d("微信支付：","调起失败");

			break;
		default:
			break;
		}
	}
	
	
	/**
	 *  将订单商品数据进行分组   根据  strTicketNum
	 */

	public List<GroupContainer> group(List<OrderProduct> list){
		// Splits list into groups of products sharing getStrTicketNum, in order of first
		// appearance. It consumes list: every item is removed as it is grouped, so the caller's
		// list ends empty. Example: tickets A, B, A give [A, A] then [B]. equals is called on the
		// first item's ticket number, so that value must not be null.
		List<GroupContainer> result = new ArrayList<GroupContainer>();
		int count = -1;
		for(;list.size()>0;){
			count++;
			GroupContainer gc = new GroupContainer();
			OrderProduct mProduct = list.get(0);
			gc.getList().add(mProduct);
			list.remove(mProduct);
			for(int i=0;i<list.size();i++){
				OrderProduct _product = list.get(i);
				if(_product.getStrTicketNum().equals(mProduct.getStrTicketNum())){
					gc.getList().add(_product);
					list.remove(_product);
					// Removing an item shifts later items down, so i steps back to examine the
					// item now at the same index.
					i--;
				}
			}
			result.add(gc);
		}
		return result;
	}
	
	/**
	 * Adapter for the thumbnail strip of a multi-product group; each cell shows the product image
	 * and its count.
	 */
	class gridAdater extends BaseAdapter{
		
		// 上下文
		private Context context;
		private List<OrderProduct> gridList;
		
		public gridAdater(Context context,List<OrderProduct> gridList){
			this.context = context;
			this.gridList=gridList;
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
			ViewHolder1 holder1;
			Log.v("MyListViewBase", "getView " + position + " " + convertView);
			
			// A cell is inflated only when no recycled view is given. The holder stored in its tag
			// avoids repeated findViewById when convertView is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);
				holder1 = new ViewHolder1();
				holder1.tv_image = (ImageView)convertView.findViewById(R.id.item_image);
				holder1.tv_count = (TextView)convertView.findViewById(R.id.item_count);
					
				
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			Picasso.with(ActivityOrderPayListNew.this)
			.load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
			.placeholder(R.drawable.item_product_demo)
			.error(R.drawable.item_product_demo)
			.into(holder1.tv_image);
			holder1.tv_count.setText(gridList.get(position).getfNum()+"");
			return convertView;
		}	
	}
	/**
	 * Caches the image and count views of one thumbnail cell.
	 */
	class ViewHolder1 {    
		ImageView tv_image ;
		TextView tv_count;
	}

	//获得从今天起第i天的日期
	private String getDate(int i){
		// Returns the date i days from now as yyyy-MM-dd, in the default time zone and locale; a
		// negative i goes back.
		Calendar c = Calendar.getInstance();
		// Calendar is lenient by default, so a day past the month's end rolls into the next month
		// or year.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + i);
		String dayBefore=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		return dayBefore;
	}

	//选择送达时间
	@OnClick(R.id.lin_sel_time)
	void selectSendTime(){
		// The time popup is created once, with text_send_time, the view whose text later becomes
		// dtNeedSendTime.
		if(mPopSelectTime == null){
			mPopSelectTime = new PopSelectTime(this, text_send_time);
		}
		mPopSelectTime.show();
	}	
	
	/**
	 * Puts the coupon and balance texts straight into their views.
	 */
	public void bindUserPayInfo(String coupon, String balance, String points) {
		text_bxd_coupon.setText(coupon);
		text_balance.setText(balance);
	}

	/**
	 * Client-side Alipay flow. If PARTNER, RSA_PRIVATE or SELLER is empty, it shows a
	 * configuration warning whose button closes the screen. Otherwise it builds an order string
	 * for a fixed item priced 0.01, signs it locally and runs PayTask on a new thread, with the
	 * result going to mHandler.
	 */
	public void pay(View v) {
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01");

		String sign = sign(orderInfo);
		try {
			// The signature is URL-encoded before it is appended. UTF-8 is a charset every Java
			// runtime supports, so the catch is not expected to run.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		
		// Final string: the order fields, then the quoted sign value, then the sign_type pair from
		// getSignType.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ActivityOrderPayListNew.this);
				String result = alipay.pay(payInfo,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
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

		// 服务接口名称
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型
		orderInfo += "&payment_type=\"1\"";

		// 参数编码
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each field is written as key="value", joined by &, with the values inserted unescaped;
		// price is passed as text such as 0.01.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	private String getOutTradeNo() {
		// The result is ten characters of month, day and time followed by the decimal text of a
		// random int, cut to 15 characters. With an int such as 123456789 the first five digits
		// are kept; a negative int contributes its minus sign first.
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
		// Signs content with RSA_PRIVATE through SignUtils; pay() URL-encodes the returned text.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView.
		super.onDestroy();
		unregisterReceiver(myClosePageReceiver);
	}
	
	//接收广播
	class MyClosePageReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
				// Finishes only for the finishOrder action.
				String action = intent.getAction();
				if(action.equals("com.evdatix.shenghuojia.finishOrder")){
					finish();
				}
			
		}
	}

	//自定义广播，监听是否支付成功
	class MyOrderPayReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// orderPayReceiver opens the success page; orderPayReceiver1 and orderPayReceiver2
			// open the failure page. Each of them closes this screen.
			String action = intent.getAction();
			if(action.equals("com.evdatix.shenghuojia.orderPayReceiver")){
				forward(ActivityOrderPaySuccess.class);
				finish();
			}
			if(action.equals("com.evdatix.shenghuojia.orderPayReceiver1")){
				forward(ActivityOrderPayFailer.class);
				finish();
			}
			if(action.equals("com.evdatix.shenghuojia.orderPayReceiver2")){
				forward(ActivityOrderPayFailer.class);
				finish();
			}
		}
	}
}
