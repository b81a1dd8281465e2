/*
 * Attaches click listeners to a FragmentClass: btn_search calls gotoSearch, radio_fenlei calls
 * gotoFenlei and radio_pinpai calls gotoPinpai.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class FragmentClass$$ViewBinder<T extends FragmentClass> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_search, "method 'gotoSearch'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs the target
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_fenlei, "method 'gotoFenlei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFenlei();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_pinpai, "method 'gotoPinpai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPinpai();
      }
    });
  }

  /**
   * Nothing needs clearing here, because bind only set listeners and assigned no fields.
   */
  @Override
  public void unbind(T target) {
  }
}
