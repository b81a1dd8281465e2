/*
 * Shows the user's wallet balance and income totals for a chosen month, and tops the wallet up
 * through Alipay or WeChat. initData and the month picker send requests through getApiEngine, and
 * OnResponse routes each reply by its tag constant. A top-up runs as a chain: doCharge opens the
 * payment popup, the chosen method posts the encrypted amount, and the returned ticket number goes
 * back with the amount. That reply is then paid through PayTask on a worker thread, whose result
 * mHandler handles, or sent as a PayReq through wxApi. The amount field is read afresh at each
 * step.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.evdatix.shenghuojia.Alipay.PayResult;
import com.evdatix.shenghuojia.Alipay.SignUtils;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.widget.NoDayTimePicker;
import com.evdatix.shenghuojia.widget.PopupOrderPay;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserMoneyPackage extends BaseActivity {

	/**
	 * Request tags: each reply comes back to OnResponse or onFailure with the tag it was sent
	 * with, and the switch statements pick the branch by it, so the values must stay distinct.
	 */
	public static final int TAG_GET_USER_MONEY_INFO = 99;
	public static final int TAG_CREATE_ALI_ORDER = 1;
	public static final int TAG_CREATE_WEIXIN_ORDER = 2;
	public static final int TAG_DO_ALI_PAY = 3;
	public static final int TAG_DO_WEIXIN_PAY = 4;
	public static final int TAG_GET_USER_MONEY_DETAIL = 555;
	/**
	 * calender seeds the month picker's initial date and calendar gives the month initData loads;
	 * both hold the time the activity object was created.
	 */
	Calendar calender = Calendar.getInstance();
	Calendar calendar = Calendar.getInstance();

	@Bind(R.id.text_charge_number)
	EditText text_charge_number; // 充值金额
	@Bind(R.id.text_money)
	TextView text_money; // 账户金额
	@Bind(R.id.btn_charge)
	Button btn_charge;
	@Bind(R.id.lin_date)
	LinearLayout lin_date;
	@Bind(R.id.text_date)
	TextView text_date;
	@Bind(R.id.main_layout)
	LinearLayout mainLayout;
	@Bind(R.id.money_all)
	TextView money_all;
	@Bind(R.id.money_year)
	TextView money_year;
	@Bind(R.id.money_month)
	TextView money_month;
	/**
	 * The selected year and 1-based month as strings, set in initData and on each picker choice,
	 * and handed to the detail screen by gotoDetail.
	 */
	private String year;
	private String month;
	/**
	 * Built on the first tap and reused on later ones.
	 */
	private NoDayTimePicker mDialog;
	@OnClick(R.id.lin_date)
	void setDateTime () {
		if (mDialog == null) {
			mDialog = new NoDayTimePicker(this, 0,  new NoDayTimePicker.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear,
						int startDayOfMonth) {
						// The picker's month is zero-based, so 0 becomes 1月; the same +1 goes into
						// the month field and the request.
						text_date.setText(startYear+"年"+(startMonthOfYear+1)+"月");
					RequestParams params1 = new RequestParams();
					year = ""+startYear;
					month = ""+(startMonthOfYear+1);
					params1.put("strAccount", Global.getUser().getStrTel());
					params1.put("year", ""+startYear);
					params1.put("month", ""+(startMonthOfYear+1));
					// The reply lands in OnResponse under TAG_GET_USER_MONEY_DETAIL and fills the
					// three totals.
					getApiEngine().getUserMoneyDetail(params1, TAG_GET_USER_MONEY_DETAIL);
				}
			}, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
					calender.get(Calendar.DAY_OF_MONTH), false);
		}

		mDialog.show();
	}

	PopupOrderPay mPopupOrderPay;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_money_package);
		// wxApi is created here and later used by the TAG_DO_WEIXIN_PAY branch to send the payment
		// request.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		

		//充值金额输入
		text_charge_number.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the current text for afterTextChanged, which sets the button state from
				// it.
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = s.toString();
				int len = s.toString().length();

				// A lone 0 is cleared at once, so a typed amount cannot start with zero. Clearing
				// the Editable runs the watcher again with empty text, and that pass disables the
				// charge button.
				if (len == 1 && text.equals("0")) {
					s.clear();

				} else {
					// Any non-empty text enables the button; doCharge still checks that the text
					// parses as a number.
					if (temp.length() > 0) {
						btn_charge.setEnabled(true);

					} else {
						btn_charge.setEnabled(false);
					}

				}

			}
		});
	}

	/** 
	 * 跳转到明细
	 * */
	@OnClick(R.id.text_moeny_detail)
	void gotoDetail() {
		// Passes the month currently shown so the detail screen can open on it.
		Bundle bundle = new Bundle();
		bundle.putString("year", year);
		bundle.putString("month", month);
		forward (ActivityUserMoneyPackageDetail.class, bundle);
	}
	
	/** 
	 *  单击修改支付密码 
	 *  */
	@OnClick(R.id.text_edit_password)
	void gotoEditPayPassword() {
		forward (ActivityEditPayPassword.class);
	}
	
	/** 
	 *  单击忘记支付密码
	 *  */
	@OnClick(R.id.text_edit_pay_password)
	void gotoEditPassword() {
		forward (ActivityForgetPayPassword.class);
	}
	// EncryptData参数
		public RequestParams sendData() {
			RequestParams params = new RequestParams();
			// 原始数据
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("strAccount", Global.getUser().getStrTel());
			postData.put("fPrice", Float.valueOf(text_charge_number.getText().toString().trim()));
			Gson gson = new Gson();
			// 将数据转成json
			String s = gson.toJson(postData);
			try {
				String paramdata = MyDesUtil.encryptDES(s, "YOUR_DES_KEY");
				params.put("EncryptData", paramdata);
			} catch (Exception e) {
				e.getStackTrace();
			}
			return params;
		}

	private IWXAPI wxApi;// 微信支付

	/**
	 * Passes any text Float.valueOf can parse, so 12.5 passes and 12a fails.
	 */
	private boolean isValidAmount(String text) {
		try {
			Float.valueOf(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 充值
	 * */
	@OnClick(R.id.btn_charge)
	void doCharge() {
		// 数据正确性判断
		if (TextUtils.isEmpty(text_charge_number.getText().toString())
				|| !isValidAmount(text_charge_number.getText().toString().trim())) {
			// Empty or unparsable amounts stop here with a toast and no popup.
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
		} else {
			// One popup is kept and reused; its title and next-step listener are set again on each
			// charge so they match the current amount.
			if (null == mPopupOrderPay) {
				mPopupOrderPay = new PopupOrderPay(this);
			}
			mPopupOrderPay.setTitleText("充值金额￥" + text_charge_number.getText().toString());
			mPopupOrderPay.setOnNextStepClickListener(new PopupOrderPay.OnNextStepListener() {
				@Override
				public void onClick(View arg0) {
					// 1 selects the Alipay order and 2 the WeChat order; any other value sends
					// nothing and leaves the popup open.
					int type = mPopupOrderPay.getPayMethodSelect();
					if (type == 1) {
						getApiEngine().doUserCharge(sendData(), TAG_CREATE_ALI_ORDER);
						mPopupOrderPay.dismissAnim();
					}
					if (type == 2) {
						getApiEngine().doUserCharge(sendData(), TAG_CREATE_WEIXIN_ORDER);
						mPopupOrderPay.dismissAnim();
					}
				}
			});
			mPopupOrderPay.show(mainLayout);
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {

		// The base handling runs first, then the tag picks the step of the flow.
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_CREATE_ALI_ORDER://支付宝充值下单
			// Data holds the ticket number of the order the server created. It is sent back with
			// the amount, again as DES-encrypted JSON, to get the Alipay payment string.
			String TicketNum = response.optString("Data");
			if (TicketNum != null) {
				RequestParams params = new RequestParams();
				HashMap<String, Object> order = new HashMap<String, Object>();
				order.put("TicketNum", TicketNum);
				// total_fee is the amount text as it reads now, not the value sent when the order
				// was created.
				order.put("total_fee", text_charge_number.getText().toString());
				Gson gson = new Gson();
				// 将数据转成json
				String jsonString = gson.toJson(order);
				try {
					String desString = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
					Log.v("EncryptData:", desString);
					params.put("EncryptData", desString);
				} catch (Exception e) {
					e.getMessage();
				}
				getApiEngine().doAlipay(params, TAG_DO_ALI_PAY);
			}
			break;
		case TAG_DO_ALI_PAY: {
			// retrnStr inside Data is the order string handed unchanged to PayTask.pay.
			JSONObject signData = response.getJSONObject("Data");
			final String payInfo = signData.getString("retrnStr");
			if (signData != null) {
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						PayTask alipay = new PayTask(
								ActivityUserMoneyPackage.this);
						// PayTask.pay blocks until the payment screen returns. It therefore runs
						// on its own thread and posts its result string to mHandler, which handles
						// it on the main thread.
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
		}

		case TAG_CREATE_WEIXIN_ORDER:
			// Same as the Alipay step, but the reply routes to doWexinPay and TAG_DO_WEIXIN_PAY.
			String TicketNum1 = response.optString("Data");
			if (TicketNum1 != null) {
				RequestParams params = new RequestParams();
				HashMap<String, Object> order = new HashMap<String, Object>();
				order.put("TicketNum", TicketNum1);
				order.put("total_fee", text_charge_number.getText().toString());
				Gson gson = new Gson();
				String jsonString = gson.toJson(order);
				try {
					String desString = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
					Log.v("EncryptData:", desString);
					params.put("EncryptData", desString);
				} catch (Exception e) {
					e.getMessage();
				}
				getApiEngine().doWexinPay(params, TAG_DO_WEIXIN_PAY);
			}
			break;
		case TAG_DO_WEIXIN_PAY:
			JSONObject result = response.optJSONObject("Data");
			if (result != null) {
				PayReq request = new PayReq();
				// Each PayReq field is copied from the matching lower-case key in Data. getString
				// throws JSONException if a key is absent, which leaves OnResponse before the
				// request is sent.
				request.appId = result.getString("appid");
				Log.d("appid", result.getString("appid"));
				request.partnerId = result.getString("partnerid");
				Log.d("partnerId", result.getString("partnerid"));
				request.prepayId = result.getString("prepayid");
				Log.d("prepayId", result.getString("prepayid"));
				request.nonceStr = result.getString("noncestr");
				request.timeStamp = result.getString("timestamp");
				request.packageValue = result.getString("package");
				Log.d("packageValue", result.getString("package"));
				request.sign = result.getString("sign");
				Log.d("sign", result.getString("sign"));
				Global.getUser().setPayWay(1);
				// Registration comes before sendReq on the same wxApi instance.
				wxApi.registerApp("YOUR_WEIXIN_APP_ID");
				wxApi.sendReq(request);
			}
			break;
		case TAG_GET_USER_MONEY_INFO:
			if (null != response) {
				JSONObject payInfo = response.getJSONObject("Data");
				if (payInfo != null) {
					String balance = payInfo.getString("Balance");
					// Balance arrives as a string, is parsed as a Double and passed through the
					// MoneyFormate helpers before 元 is appended.
					text_money.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(Double.valueOf(balance)))+"元");
				}
			}
			break;
		case TAG_GET_USER_MONEY_DETAIL:
			JSONObject payData = response.optJSONObject("Data");
			if (null != payData) {
				// optString returns an empty string for a missing key, so these null checks always
				// pass and an absent figure shows as blank text.
				String a = payData.optString("total");
				String b = payData.optString("year");
				String c = payData.optString("month");
				if(null != a){
					money_all.setText(a);
				}
				if(null != b){
					money_year.setText(b);
				}
				if(null != c){
					money_month.setText(c);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		// Only the two order-creation failures add a toast; every other tag gets just the base
		// handling.
		switch (tag) {
		case TAG_CREATE_ALI_ORDER:
			Toast.makeText(this, "充值订单创建失败", Toast.LENGTH_SHORT).show();
			break;
		case TAG_CREATE_WEIXIN_ORDER:
			Toast.makeText(this, "充值订单创建失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		// Two requests start here: one for the balance, and one for the current month's totals,
		// with the month made 1-based and shown in text_date.
		params.put("strAccount", Global.getUser().getStrTel());
		getApiEngine().getUserBalance(params, TAG_GET_USER_MONEY_INFO);
		
		year = String.valueOf(calendar.get(Calendar.YEAR));
		month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		text_date.setText(year+"年"+month+"月");
		RequestParams params1 = new RequestParams();
		params1.put("strAccount", Global.getUser().getStrTel());
		params1.put("year", year);
		params1.put("month", month);
		getApiEngine().getUserMoneyDetail(params1, TAG_GET_USER_MONEY_DETAIL);
	}


	 
	
	/****************************************************************
	 *支付宝支付
	 ****************************************************************/
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * Message code for the Alipay result posted to mHandler; it only has to be unique among
	 * mHandler's messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw result string from PayTask.pay; PayResult parses it, and its
				// resultStatus picks the branch.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ActivityUserMoneyPackage.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					RequestParams params = new RequestParams();
					params.put("strAccount", Global.getUser().getStrTel());
					// On success the balance is requested again, so the figure updates when that
					// reply arrives, and the success screen opens.
					getApiEngine().getUserBalance(params, TAG_GET_USER_MONEY_INFO);
					forward(ActivityChargeSuccess.class);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ActivityUserMoneyPackage.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ActivityUserMoneyPackage.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						// Any code other than 9000 or 8000 counts as a failure and opens the
						// failure screen; 8000 only shows a toast.
						forward(ActivityChargeFailer.class);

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
	 * 发起支付宝支付，未配置商户信息时提示并关闭页面
	 * 
	 * @param v
	 */
	public void pay(View v) {

		// All three merchant values must be set. Otherwise a dialog appears whose only button
		// finishes the activity, and nothing is paid.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
										finish();
									}
								}).show();
			return;
		}
		// Builds a fixed test order of 0.01, signs it with RSA_PRIVATE and runs it through the
		// same worker-thread and mHandler path as the server-signed flow.
		String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01");

		/**
		 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
		 */
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this catch does not run in practice; if it did, the
			// unencoded signature would be used.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
				
		// payInfo reads as orderInfo followed by &sign="encoded signature"&sign_type="RSA", and
		// this thread pays it just as the TAG_DO_ALI_PAY branch does.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ActivityUserMoneyPackage.this);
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
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		// Shows the PayTask library version in a toast.
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();

	}



	/**
	 * 创建订单信息 out_trade_no(自定义订单编号,可以自由编写)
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

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with &, starting
		// partner="…"&seller_id="…"; out_trade_no is new on each call.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		// Ten digits: month, day, hour, minute and second.
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		// Keeps the ten time digits plus the first five characters of the random int, which may
		// include a leading minus sign, for 15 characters in all.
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
		// Signing uses RSA_PRIVATE through SignUtils; pay then URL-encodes the result.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Appended last in pay, after the sign pair, to declare RSA as the signature type.
		return "sign_type=\"RSA\"";
	}

}
