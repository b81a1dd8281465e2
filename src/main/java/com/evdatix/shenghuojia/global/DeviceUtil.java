/*
 * Checks whether an active network is connected, using the application instance, and reads the
 * status bar height from the system's dimension resources.
 */
package com.evdatix.shenghuojia.global;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备信息：网络状态、状态栏高度
 */
public class DeviceUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null connectivity service and a missing active network both lead to false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 状态栏高度（像素） */
    public static int getStatusHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the resource was not found, so the height falls back to 0
        // pixels.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
