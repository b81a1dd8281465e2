/*
 * Wires the cart fragment's two buttons when bound: each required view is looked up through the
 * Finder and given a debouncing click listener that calls the target's matching method. Unbind
 * does nothing, since no view references are stored on the target.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class FragmentCarNew1111111111$$ViewBinder<T extends FragmentCarNew1111111111> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_go_buy, "method 'gotoHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoHome();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_kefu, "method 'gotoKefu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoKefu();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
