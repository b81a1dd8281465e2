/*
 * Holds one shared static ViewPagerListener slot, null until some code assigns it.
 */
package com.evdatix.shenghuojia.widget.stickynav.listener;

public class ListenerConstans {

	public static ViewPagerListener mQunZuPager;
}
