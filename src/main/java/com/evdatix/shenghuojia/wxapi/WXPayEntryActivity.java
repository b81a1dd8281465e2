/*
 * Receives WeChat payment results. initView sets the content view, creates an API client and
 * passes the launching intent to it; onNewIntent does the same for a reused instance, and the SDK
 * then calls onResp. onResp broadcasts that the order payment ended, then uses the response code
 * and the user's pay way to open a success or failure screen and finish. Network callbacks from
 * the base class are also overridden, and one failure tag is mapped to a toast.
 */
package com.evdatix.shenghuojia.wxapi;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.activity.ActivityChargeFailer;
import com.evdatix.shenghuojia.app.ui.activity.ActivityChargeSuccess;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayFailer;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPaySuccess;
import com.evdatix.shenghuojia.app.ui.activity.BaseActivity;
import com.evdatix.shenghuojia.global.Global;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends  BaseActivity  implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    @Bind(R.id.lin_success)
    LinearLayout lin_success;
    @Bind(R.id.lin_failer)
    LinearLayout lin_failer;
    
	public static final String ACTION_CHANGE_MONEY = "com.evdatix.shenghuo";
	 
	@Override
	protected void initView() {
		 
		setContentView(R.layout.activity_order_pay_success);
			
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest intent, and handling it again delivers
		// results that arrive while this instance already exists.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		
		//广播订单支付结束
		Intent intent = new Intent();
		// This is sent before any branching, so receivers hear it for every response code.
		intent.setAction("com.evdatix.shenghuojia.finishOrder");
		sendBroadcast(intent);
		
		// In the WeChat SDK, 0 means success, -1 a general error and -2 a user cancel; any other
		// code only shows a toast and finishes.
		if(resp.errCode==0){
			// Pay way 0 routes to the order-payment screens and 1 to the charge screens; with any
			// other value this branch forwards nothing and the activity stays open.
			if(Global.getUser().getPayWay()==0){
				forward(ActivityOrderPaySuccess.class);
				this.finish();
			}
			if(Global.getUser().getPayWay()==1){
				forward(ActivityChargeSuccess.class);
				this.finish();
			}
		}
		else if(resp.errCode == -1){
			if(Global.getUser().getPayWay()==0){
				Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				forward(ActivityOrderPayFailer.class);
				this.finish();
			}
			else if(Global.getUser().getPayWay()==1){
				Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				forward(ActivityChargeFailer.class);
				this.finish();
			}
				
		}
		else if(resp.errCode== -2)
		{
			if(Global.getUser().getPayWay()==0){
				forward(ActivityOrderPayFailer.class);
				Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			else if(Global.getUser().getPayWay()==1){
				Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				forward(ActivityChargeFailer.class);
				this.finish();
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
			this.finish();
		}
		
	}
	
	@Override
	public void OnResponse(JSONObject response, int tag, Object hasParamObject) throws JSONException {
		super.OnResponse(response, tag, hasParamObject);
		switch (tag) {
		
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		// Matches the 999 tag, and the toast is shown for any failure response that carries this
		// tag.
		case TAG_GET_ORDER_MONEY_INFO:
			String error = response.optString("errmsg");
			if (error != null)
				Toast.makeText(this, "\u67e5\u8be2\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private static final int TAG_GET_ORDER_MONEY_INFO = 999;
}
