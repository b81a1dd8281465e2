/*
 * Shows three fee list pages in a swipeable pager under a tab strip. initView sets the layout.
 * initData then builds a pager adapter with one fragment class per tab title, attaches it to the
 * pager and links the tab strip to that pager. The views from the layout must therefore be bound
 * before initData runs.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeHaveEnable;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeHaveUse;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentFeeNeverUse;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class ActivityUserFee extends BaseFragmentActivity {
	@Bind(R.id.smart_tab_layout)
	SmartTabLayout mSmartTabLayout;
	@Bind(R.id.viewpager)
	ViewPager mViewPager;
	FragmentPagerItemAdapter mAdapter;

	private List<String> data;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_fee);
	}

	@Override
	protected void initData() {
		mAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
				FragmentPagerItems.with(this)
						.add("未使用", FragmentFeeNeverUse.class)
						.add("已过期", FragmentFeeHaveEnable.class)
						.add("已使用", FragmentFeeHaveUse.class).create());
		mViewPager.setAdapter(mAdapter);
		// With only three pages, a limit of 4 keeps every page's fragment alive, not just the
		// neighbours of the current page.
		mViewPager.setOffscreenPageLimit(4);
		mSmartTabLayout.setViewPager(mViewPager);

	}
}
