/*
 * Binds ActivitySelectShop's list view by id into mListView and clears that field on unbind.
 * findRequiredView fails with the quoted description if the layout lacks the view.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivitySelectShop$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySelectShop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
