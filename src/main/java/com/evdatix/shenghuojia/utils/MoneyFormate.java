/*
 * Rounds amounts half-up to two decimals, as a number (mSave2) or as text (mFormate, format1),
 * converting through the value's decimal string so binary float error does not skew the rounding.
 */
package com.evdatix.shenghuojia.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额：保留两位小数（四舍五入）及格式化为 "0.00"（无分组、无货币符号）
 */
public class MoneyFormate {

    private static String format(BigDecimal value) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Rounding here first means DecimalFormat, whose default is half-even, never rounds; with
        // US symbols, 1234.5 becomes "1234.50".
        return df.format(value.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public static float mSave2(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double mSave2(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String mFormate(float value) {
        return format(new BigDecimal(Float.toString(value)));
    }

    public static String mFormate(double value) {
        return format(BigDecimal.valueOf(value));
    }

    public static String format1(double value) {
        return mFormate(value);
    }
}
