/*
 * Generated ButterKnife binder, reached through ButterKnife.bind in BaseFragment.onCreateView,
 * that assigns the required lin_empty view of FragmentBackMoney2 and clears it again on unbind.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentBackMoney2$$ViewBinder<T extends FragmentBackMoney2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    // findRequiredView throws when the layout lacks lin_empty.
    target.lin_empty = finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override
  public void unbind(T target) {
    target.lin_empty = null;
  }
}
