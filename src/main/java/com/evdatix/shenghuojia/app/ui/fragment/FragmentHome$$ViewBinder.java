/*
 * Wires FragmentHome's views for ButterKnife. bind looks up the required layout_head view, stores
 * it in the target's layoutHead field, and routes clicks on btn_kefu to target.gotoKeFu(). unbind
 * clears that field again.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class FragmentHome$$ViewBinder<T extends FragmentHome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.layoutHead = finder.castView(view, R.id.layout_head, "field 'layoutHead'");
    view = finder.findRequiredView(source, R.id.btn_kefu, "method 'gotoKeFu'");
    // The debouncing listener drops rapid repeat clicks, so gotoKeFu runs at most once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoKeFu();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays attached to the btn_kefu view.
   */
  @Override public void unbind(T target) {
    target.layoutHead = null;
  }
}
