package com.evdatix.shenghuojia.widget.page_indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 *
	 * <p>This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (eg., default start page).</p>
	 *
	 *
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a listener that will be invoked whenever the page changes or is
	 * incrementally scrolled. See
	 * {@link android.support.v4.view.ViewPager.OnPageChangeListener}
	 *
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 供子类在更新过ViewPager数据后调用的方法，以重新绘制PageIndicator
	 */
	void notifyDataSetChanged();

}
