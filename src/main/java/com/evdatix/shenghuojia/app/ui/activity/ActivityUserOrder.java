/*
 * Shows the user's orders as five tabbed fragment pages: all orders, then one page for each order
 * status. initData builds the pager adapter, chooses the starting page from the "data" extra and
 * only then links the tab strip to the pager, so the tabs take their titles from the adapter.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder1;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder2;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder3;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder4;
import com.evdatix.shenghuojia.app.ui.fragment.FragmentOrderAll;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class ActivityUserOrder extends BaseFragmentActivity {

    @Bind(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    FragmentPagerItemAdapter mAdapter;

    private List<String> data;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_order);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Stays 0, the all-orders page, when there are no extras; getInt also returns 0 when the
        // key is missing.
        int num = 0;
        if (bundle != null) {
            num = bundle.getInt("data");
        }


        mAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("全部订单", FragmentOrderAll.class)
                        .add("待付款", FragmentOrder1.class)
                        .add("待发货", FragmentOrder2.class)
                        .add("待收货", FragmentOrder3.class)
                        .add("待评价", FragmentOrder4.class)
                        .create());
        mViewPager.setAdapter(mAdapter);

        mViewPager.setCurrentItem(num);
        // With five pages, a limit of 5 keeps every other page alive once created, so switching
        // tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(5);

        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        mSmartTabLayout.setViewPager(mViewPager);
    }

}
