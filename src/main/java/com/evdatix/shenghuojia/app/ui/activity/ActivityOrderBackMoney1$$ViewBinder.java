/*
 * Wires the refund screen's views for ButterKnife. bind finds the list view and the refund button
 * in the given source, stores the list in the target, and routes button clicks to doBackMoney.
 * unbind clears the stored list reference.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityOrderBackMoney1$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityOrderBackMoney1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.listView, "field 'mNoScrollListView'");
    target.mNoScrollListView = finder.castView(view, R.id.listView, "field 'mNoScrollListView'");
    view = finder.findRequiredView(source, R.id.btn_back_money, "method 'doBackMoney'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.doBackMoney();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the button view.
    target.mNoScrollListView = null;
  }
}
