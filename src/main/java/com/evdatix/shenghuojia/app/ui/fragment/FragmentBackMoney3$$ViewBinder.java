/*
 * Finds the required R.id.lin_empty view in the source, casts it into the target's lin_empty
 * field, and sets that field back to null on unbind.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class FragmentBackMoney3$$ViewBinder<T extends FragmentBackMoney3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_empty, "field 'lin_empty'");
    target.lin_empty = finder.castView(view, R.id.lin_empty, "field 'lin_empty'");
  }

  @Override
  public void unbind(T target) {
    target.lin_empty = null;
  }
}
