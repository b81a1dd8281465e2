/*
 * ButterKnife binder for FragmentOrder3. bind finds the required lin_empty view in the source,
 * casts it to LinearLayout and stores it in the fragment's field. unbind clears that field.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentOrder3$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.fragment.FragmentOrder3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    target.lin_empty = (LinearLayout) finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override public void unbind(T target) {
    target.lin_empty = null;
  }
}
