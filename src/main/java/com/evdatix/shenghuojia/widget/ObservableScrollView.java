/*
 * Forwards each scroll change to one optional listener, and only the vertical positions reach it.
 * Setting a new listener replaces the old one, and null stops the reports.
 */
package com.evdatix.shenghuojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports vertical scrolling as onScroll(oldY, newY).
 */
public class ObservableScrollView extends ScrollView {

	private OnScrollistener mOnScrollistener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener is called after super has handled the change, so the view has already
		// scrolled to t when it runs.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollistener != null) {
			mOnScrollistener.onScroll(oldt, t);
		}
	}

	public void setOnScrollistener(OnScrollistener listener) {
		mOnScrollistener = listener;
	}

	public interface OnScrollistener {
		public void onScroll(int startY, int endY);
	}
}
