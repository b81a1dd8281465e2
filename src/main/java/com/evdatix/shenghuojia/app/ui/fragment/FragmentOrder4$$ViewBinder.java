/*
 * Binds the lin_empty field of a FragmentOrder4 to its R.id.lin_empty view through ButterKnife,
 * with findRequiredView failing when that view is absent, and clears the field on unbind.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentOrder4$$ViewBinder<T extends FragmentOrder4> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    target.lin_empty = finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override public void unbind(T target) {
    target.lin_empty = null;
  }
}
