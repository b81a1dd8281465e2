/*
 * Builds absolute URLs by joining a path onto the base URL. The base URL is read from preferences
 * on every call, so a changed base_url takes effect on the next call.
 */
package com.evdatix.shenghuojia.http;

import android.content.Context;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.MyApplication;

/**
 * 服务器地址：SharedPreferences "server" 的 "base_url"，没有时用 R.string.server_base_url
 */
public class ServerHostUtil {

    private static String getBaseUrl() {
        MyApplication app = MyApplication.getInstance();
        return app.getSharedPreferences("server", Context.MODE_PRIVATE)
                .getString("base_url", app.getString(R.string.server_base_url));
    }

    private static String join(String base, String path) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static String getRealUrl(String path) {
        return join(getBaseUrl(), path);
    }

    /** 图片地址：空路径返回 null，http(s) 地址原样返回 */
    public static String getRealImageUrl(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return join(getBaseUrl(), path);
    }
}
