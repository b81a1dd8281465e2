/*
 * Carries the request URL, a timestamp and a token. It has setters only, so nothing in this class
 * reads its fields back.
 */
package com.evdatix.shenghuojia.http;

/**
 * 请求签名，序列化为 JSON 后加密作为 token 参数
 */
public class Signature {

    private String reqUrl;
    private long timestamp;
    private String token;

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
