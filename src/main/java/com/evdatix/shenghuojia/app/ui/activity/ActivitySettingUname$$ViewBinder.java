/*
 * Wires ActivitySettingUname's back button to goBack and its right-hand button to setUname, each
 * through a ButterKnife debouncing click listener that drops rapid repeat clicks.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivitySettingUname$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySettingUname> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'setUname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.setUname();
      }
    });
  }

  /**
   * Nothing to clear here, since bind only attaches listeners and assigns no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
