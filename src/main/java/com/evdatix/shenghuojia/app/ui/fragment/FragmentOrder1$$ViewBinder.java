/*
 * Binds the fragment's lin_empty field to the required layout view with that id when bind runs,
 * and sets it back to null in unbind so the fragment no longer holds it.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentOrder1$$ViewBinder<T extends FragmentOrder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    target.lin_empty = finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override public void unbind(T target) {
    target.lin_empty = null;
  }
}
