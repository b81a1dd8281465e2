// Stand-in for the Alipay SDK, which no registry serves. There is no Alipay here, so a payment is never
// made: pay() answers at once as Alipay does when the user cancels (resultStatus 6001), in the v2 result
// format. It keeps the last order string in lastOrderInfo so that it can be observed.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
