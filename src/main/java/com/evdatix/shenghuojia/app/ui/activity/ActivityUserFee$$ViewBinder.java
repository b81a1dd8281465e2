/*
 * Fills the two view fields of an ActivityUserFee from its layout and clears them again: bind
 * looks up each required view by id and casts it to its field's type, and unbind sets both fields
 * back to null.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ActivityUserFee$$ViewBinder<T extends ActivityUserFee> implements ButterKnife.ViewBinder<T> {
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
