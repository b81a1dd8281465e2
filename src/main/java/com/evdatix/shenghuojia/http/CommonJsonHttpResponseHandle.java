/*
 * Adapts async-http JSON callbacks to an OnResponseListener. Every callback is tagged with the
 * integer the handler was built with, so one listener can serve several requests. The library
 * calls onStart, then a success or failure callback, then onFinish. Success responses are split
 * again by the body's own status field, so an HTTP 200 can still reach the listener's onFailure.
 * Each listener call is skipped when no listener was given.
 */
package com.evdatix.shenghuojia.http;

import com.evdatix.shenghuojia.http.message.Message;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsonHttpResponseHandle extends JsonHttpResponseHandler {


    private OnResponseListener mOnResponseListener;

    private int tag;

    /**
     * Passed back only with successful responses through OnResponse; failure callbacks receive the
     * tag alone.
     */
    private Object extra;

    public CommonJsonHttpResponseHandle(int tag){
        this(tag, null);

    }public CommonJsonHttpResponseHandle(int tag, OnResponseListener onResponseListener){
        this(tag, onResponseListener, null);
    }

    public CommonJsonHttpResponseHandle(int tag, OnResponseListener onResponseListener, Object extra){
        this.tag = tag;
        mOnResponseListener = onResponseListener;
        this.extra = extra;
    }

    /**
     * The status code is ignored and the listener gets a null body, so any JSON error body the
     * library parsed is dropped.
     */
    protected void failCallback(int statusCode) {
            if (mOnResponseListener != null) {
                mOnResponseListener.onFailure(null, tag);
            }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONObject errorResponse) {
        failCallback(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        failCallback(statusCode);
    }

    @Override
    public void onRetry(int retryNo) {
        super.onRetry(retryNo);
    }

    @Override
    public void onFinish() {
        if (mOnResponseListener != null) {
            mOnResponseListener.onFinish(tag);
        }
    }

    @Override
    public void onStart() {
        if (mOnResponseListener != null) {
            mOnResponseListener.onStart(tag);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        // 没有监听者时无需处理结果
        if (mOnResponseListener == null) {
            return;
        }
        try {
            // The body is checked for two formats in turn: an IsSuccess boolean, or else a result
            // string in which only "Y" counts as success. A body with neither key is a failure.
            // For example, {"result":"N"} and {"result":"X"} both reach onFailure with the
            // original json.
            Message msg = JsonHelper.getObject(json, Message.class);
            if (json.has("IsSuccess")) {
                if (msg.getIsSuccess()) {
                    if (mOnResponseListener != null) {
                        // 添加成功回调
                        mOnResponseListener.OnResponse(json, tag, extra);
                    }

                } else if (!msg.getIsSuccess()) {

                    mOnResponseListener.onFailure(json, tag);
                } else {

                    mOnResponseListener.onFailure(json, tag);
                }
            }else if(json.has("result")){
                if(msg.getResult().equals("Y")){
                    // success
                    mOnResponseListener.OnResponse(json, tag, extra);
                }else if(msg.getResult().equals("N")){
                    // fail
                    mOnResponseListener.onFailure(json, tag);
                }else{
					/* something error */
                    mOnResponseListener.onFailure(json, tag);
                }
            }else {
                mOnResponseListener.onFailure(json, tag);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            // A parse error is reported as a failure carrying the raw json, so the listener still
            // gets a failure callback before onFinish.
            mOnResponseListener.onFailure(json, tag);
        }
    }

}
