// Stand-in for the WeChat SDK, which no registry serves: the base type of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
