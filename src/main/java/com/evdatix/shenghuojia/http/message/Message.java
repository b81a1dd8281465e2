/*
 * Holds the two success markers. IsSuccess is a primitive, so it reads false when unset.
 */
package com.evdatix.shenghuojia.http.message;

/**
 * 服务器返回的外层信息：IsSuccess 或 result（"Y"/"N"）
 */
public class Message {

    private boolean IsSuccess;
    private String result;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public String getResult() {
        return result;
    }
}
