/*
 * Binds the layout's lin_empty view into the fragment's field when bind runs, failing through
 * findRequiredView if that id is absent, and sets the field back to null on unbind.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentOrderAll$$ViewBinder<T extends FragmentOrderAll> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    target.lin_empty = finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override
  public void unbind(T target) {
    target.lin_empty = null;
  }
}
