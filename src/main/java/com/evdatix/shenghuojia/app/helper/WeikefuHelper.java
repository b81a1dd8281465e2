/*
 * Wraps the KFAPIs customer-service chat calls. Building an instance logs the visitor in with the
 * given Context at once, and the same stored Context is reused when a chat is opened.
 */
package com.evdatix.shenghuojia.app.helper;

import android.content.Context;

import com.appkefu.lib.interfaces.KFAPIs;

public class WeikefuHelper {
    private Context mContext;

    public WeikefuHelper(Context mContext) {
        this.mContext = mContext;
        KFAPIs.visitorLogin(mContext);
    }

    /**
     * 进入微客服聊天
     */
    private void startChat() {
        KFAPIs.startChat(mContext, "YOUR_KEFU_WORKGROUP", "客服小秘书", "null", true, 5, null, "http://203.0.113.10/PHP/XMPP/demo/chat/web/img/user-avatar.png", false, true, null);
    }
}
