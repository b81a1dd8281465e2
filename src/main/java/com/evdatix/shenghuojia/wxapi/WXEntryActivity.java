/*
 * Receives WeChat callbacks: incoming requests are ignored, and each response goes to the
 * superclass handler before this activity finishes.
 */
package com.evdatix.shenghuojia.wxapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

    @Override
    public void onReq(BaseReq baseReq) {
    	
    }

    @Override
    public void onResp(BaseResp baseResp) {
    	super.onResp(baseResp);
    	finish();
    }

}
