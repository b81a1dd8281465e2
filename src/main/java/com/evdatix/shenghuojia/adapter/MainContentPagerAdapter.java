package com.evdatix.shenghuojia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. It stays a FragmentPagerAdapter with the default item ids,
 * so page i carries the tag "android:switcher:<pager id>:i" (FragmentHome looks page 1 up by it).
 */
public class MainContentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public MainContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
