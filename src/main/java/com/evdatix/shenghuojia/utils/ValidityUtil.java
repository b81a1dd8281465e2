/*
 * Accepts exactly eleven ASCII digits that begin with 1; rejects null.
 */
package com.evdatix.shenghuojia.utils;

/**
 * 输入校验
 */
public class ValidityUtil {

    /** 11 位大陆手机号 */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
