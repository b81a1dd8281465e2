/*
 * Static helpers that show a CustomToast through the application instance, short or long, from
 * text or from a string resource id. Every overload resolves its resource id to text if needed and
 * ends in show.
 */
package com.evdatix.shenghuojia.widget;

import android.widget.Toast;

import com.evdatix.shenghuojia.global.MyApplication;

public class MyToast {

	/**
	 * Passed as the imgResId argument whenever a caller gives none.
	 */
	public static final int DefaultMsgType = 1;
	
	static public void showShort(String text) {
		showShort(text, DefaultMsgType);
	}

	static public void showShort(String text, int imgResId) {
		show(text, Toast.LENGTH_SHORT, imgResId);
	}

	public static void show(String msg, int t, int imgResId) {
		CustomToast.makeText(MyApplication.getInstance(), msg, t, imgResId).show();
	}
	
	static public void showShort(int resId) {
		showShort(resId, DefaultMsgType);
	}

	static public void showShort(int resId, int imgResId) {
		// The resource id is resolved through the application instance, so no Activity context is
		// needed.
		String s = MyApplication.getInstance().getString(resId);
		showShort(s, imgResId);
	}

	static public void showLong(String text) {
		showLong(text, DefaultMsgType);
	}

	static public void showLong(String text, int imgResId) {
		show(text, Toast.LENGTH_LONG, imgResId);
	}

	static public void showLong(int resId) {
		showLong(resId, DefaultMsgType);
	}

	static public void showLong(int resId, int imgResId) {
		String s = MyApplication.getInstance().getString(resId);
		showLong(s, imgResId);
	}
}
