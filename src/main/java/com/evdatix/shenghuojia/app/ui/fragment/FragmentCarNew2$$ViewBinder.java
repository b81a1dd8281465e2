/*
 * Wires FragmentCarNew2's two buttons to its gotoHome and goBack methods. Each view is looked up
 * as required, so binding fails if the layout has no top_btn_home or title_btn.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class FragmentCarNew2$$ViewBinder<T extends FragmentCarNew2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_btn_home, "method 'gotoHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoHome();
      }
    });
    view = finder.findRequiredView(source, R.id.title_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  /**
   * Does nothing, because only listeners were set and no field of the target was bound.
   */
  @Override public void unbind(T target) {
  }
}
