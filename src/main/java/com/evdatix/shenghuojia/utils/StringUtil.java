/*
 * Joins strings with a separator, and builds random strings from the 62 ASCII letters and digits.
 */
package com.evdatix.shenghuojia.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Random;

public class StringUtil {

    /** 用 separator 连接各项（末尾不加分隔符） */
    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each position draws uniformly from CHARS; a length of zero or less yields an empty
        // string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
