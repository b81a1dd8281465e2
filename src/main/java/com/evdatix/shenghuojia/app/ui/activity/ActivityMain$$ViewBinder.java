/*
 * Connects ActivityMain's badge field to the R.id.text_number view when the activity is bound and
 * clears it at unbind; findRequiredView fails at bind time if the layout lacks that view.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityMain$$ViewBinder<T extends ActivityMain> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_number, "field 'mCarNumbertext'");
    target.mCarNumbertext = finder.castView(view, R.id.text_number, "field 'mCarNumbertext'");
  }

  @Override public void unbind(T target) {
    target.mCarNumbertext = null;
  }
}
