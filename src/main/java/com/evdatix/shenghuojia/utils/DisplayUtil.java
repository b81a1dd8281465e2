/*
 * Reads the screen's width and height in pixels from the application's current display metrics,
 * looked up afresh on each call.
 */
package com.evdatix.shenghuojia.utils;

import com.evdatix.shenghuojia.global.MyApplication;

/**
 * 屏幕尺寸（像素）
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
