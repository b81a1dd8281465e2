/*
 * A callback contract that lets other code switch a pager to a given page index.
 */
package com.evdatix.shenghuojia.widget.stickynav.listener;

/**
 * 用于在那个界面可以做到切换viewpager 事件的监听
 * 
 */
public interface ViewPagerListener {
	public void setCurrentItem(int item);
}
