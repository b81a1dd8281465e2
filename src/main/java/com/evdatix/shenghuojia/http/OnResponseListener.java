package com.evdatix.shenghuojia.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求回调；CommonJsonHttpResponseHandle 按请求的 tag 分发
 */
public interface OnResponseListener {

    /** 请求成功（IsSuccess 为 true 或 result 为 "Y"） */
    void OnResponse(JSONObject response, int tag, Object extra) throws JSONException;

    /** 请求失败；网络错误时 errorResponse 为 null */
    void onFailure(JSONObject errorResponse, int tag);

    void onStart(int tag);

    void onFinish(int tag);
}
