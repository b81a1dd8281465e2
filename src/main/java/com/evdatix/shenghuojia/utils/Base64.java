/*
 * Passes both calls straight to android.util.Base64, so decode throws IllegalArgumentException on
 * bad input just as the platform method does.
 */
package com.evdatix.shenghuojia.utils;

/**
 * Base64（flags 同 android.util.Base64）
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
