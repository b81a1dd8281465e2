/*
 * Sets up WeChat chat, WeChat Moments and QQ sharing through the Umeng social SDK, and fronts a
 * PopupShare window for the share UI. The constructor registers the platform handlers first and
 * only then builds the popup. Share content, the share listener and the show call are all passed
 * straight to that popup. Authorization results come back through ssoCallback, which hands each
 * one to the SDK handler matched by its request code.
 */
package com.evdatix.shenghuojia.utils;

import android.app.Activity;
import android.content.Intent;

import com.evdatix.shenghuojia.widget.PopupShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMShareHelper {
	PopupShare popupShare;

	Activity mActivity;
	// 微信
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	// qq
	private static final String QQ_APP_ID = "";
	private static final String QQ_APP_KEY = "";

	/**
	 * Built once per helper when the field is initialised, so the controller exists before the
	 * constructor body calls initSharePlatform.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public UMShareHelper(Activity activity) {
		mActivity = activity;
		// Platform handlers are registered before the popup is created, so they are already in the
		// SDK when the popup exists.
		initSharePlatform();
		popupShare = new PopupShare(mActivity);
		
	}

	/** 初始化分享平台信息 */
	private void initSharePlatform() {
		// 微信
		UMWXHandler wxHandler = new UMWXHandler(mActivity, WX_APP_ID, WX_APP_SECRET);
		wxHandler.addToSocialSDK();
		// 朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WX_APP_ID, WX_APP_SECRET);
		// Uses the same app credentials as the chat handler; setToCircle(true) makes this second
		// handler target Moments instead of a single chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// qq
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, QQ_APP_ID, QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();

		// Limits the controller's share platforms to these three, in this order.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

	}

	public void setShareContent(String content, String title) {
		popupShare.setShareContent(content, title);
	}

	public void setShareContent(String content, String title, String targetUrl) {
		popupShare.setShareContent(content, title, targetUrl);
	}
	
	public void openShare(Boolean isNeedLogin) {
		popupShare.show();
	}

	public void setOnShareListener(PopupShare.OnShareListener listener) {
		popupShare.setOnShareListener(listener);
	}

	/**
	 * 授权回掉
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void ssoCallback(int requestCode, int resultCode, Intent data) {
		// Looks up the SSO handler registered for this request code; a null result means no SSO
		// flow owns it, so the result is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
