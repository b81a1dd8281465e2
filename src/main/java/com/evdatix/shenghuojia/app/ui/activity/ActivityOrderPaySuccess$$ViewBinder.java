/*
 * Binds the payment-success screen for ButterKnife: the grid view goes into mGridView, and taps on
 * the order-center text call gotoOrderCenter through a debouncing listener.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityOrderPaySuccess$$ViewBinder<T extends ActivityOrderPaySuccess> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.text_forwards_order, "method 'gotoOrderCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoOrderCenter();
      }
    });
  }

  /**
   * Only the field is cleared here; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
  }
}
