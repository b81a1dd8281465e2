/*
 * Fills the ListView field of an ActivityUserLove by looking up the required view with id listView
 * and casting it, and unbind sets that field back to null.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityUserLove$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityUserLove> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
