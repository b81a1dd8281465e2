package com.evdatix.shenghuojia.utils;

/**
 * HTTP Basic 认证用：返回 str 的 UTF-8 字节的 Base64 编码
 */
public class Base64Util {

    public static String encode(String str) {
        try {
            return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
