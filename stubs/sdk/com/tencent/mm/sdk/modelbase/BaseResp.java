// Stand-in for the WeChat SDK, which no registry serves: a response from WeChat
// (errCode 0 = success, -1 = error, -2 = user cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
