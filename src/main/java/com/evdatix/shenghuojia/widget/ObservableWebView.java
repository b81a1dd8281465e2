/*
 * Both constructors call init, so JavaScript and DOM storage are on however the view is created.
 * Scroll changes are then forwarded to one optional callback as the old and new vertical offsets
 * only. Horizontal offsets are dropped.
 */
package com.evdatix.shenghuojia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports vertical scrolling as onScroll(oldY, newY); JavaScript is on for the page
 * bridge.
 */
public class ObservableWebView extends WebView {

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
		init();
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		// DOM storage is enabled together with JavaScript, so page scripts can use localStorage
		// and sessionStorage.
		getSettings().setDomStorageEnabled(true);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A callback set to null simply stops the reports; there is only ever one callback, and
		// setting another replaces it.
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(oldt, t);
		}
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	public interface OnScrollChangedCallback {
		public void onScroll(int startY, int endY);
	}
}
