/*
 * Refund list screen with four tabs (all, pending refund, refunded, refund failed), each backed by
 * its own fragment class. initData builds the pager adapter from those titles and classes,
 * attaches it to the ViewPager, and then links the tab strip to the pager.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney2;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney3;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentBackMoney4;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ActivityBackMoneyMain extends BaseFragmentActivity {


    FragmentPagerItemAdapter mAdapter;
    @Bind(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_back_money_main);
    }

    @Override
    protected void initData(){
        mAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("全部", FragmentBackMoney1.class)
                        .add("待退款", FragmentBackMoney2.class)
                        .add("已退款", FragmentBackMoney3.class)
                        .add("退款失败", FragmentBackMoney4.class)
                        .create());

        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every page loaded, so switching tabs does not
        // destroy and recreate fragments.
        mViewPager.setOffscreenPageLimit(4);
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        mSmartTabLayout.setViewPager(mViewPager);
    }
}
