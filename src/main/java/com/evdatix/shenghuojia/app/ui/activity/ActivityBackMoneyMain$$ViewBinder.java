/*
 * Binds the tab strip and the view pager from the layout into mSmartTabLayout and mViewPager. The
 * lookup throws if either id is missing, and unbind sets both fields back to null.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityBackMoneyMain$$ViewBinder<T extends ActivityBackMoneyMain> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'");
    target.mSmartTabLayout = finder.castView(view, R.id.smart_tab_layout, "field 'mSmartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mSmartTabLayout = null;
    target.mViewPager = null;
  }
}
