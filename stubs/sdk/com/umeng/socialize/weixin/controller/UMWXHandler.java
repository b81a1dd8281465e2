// Stand-in for the UMeng share SDK, which no registry serves: the WeChat platform handler (chat, or Moments after setToCircle(true)).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public UMWXHandler setToCircle(boolean toCircle) {
        return this;
    }
}
