/*
 * Connects an ActivitySearchGoods instance to its layout. bind finds the history list, the
 * hot-keyword grid and the keyword box by resource id and casts each into the target's fields. It
 * also attaches click handlers that call goBack and gotoSearchResult. unbind clears the three view
 * fields.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.NoScrollGridView;
import com.evdatix.shenghuojia.widget.NoScrollListView;

public class ActivitySearchGoods$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySearchGoods> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout without
    // any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.search_history, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.search_history, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_hot, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.search_hot, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    // The debouncing listener drops rapid repeat clicks, so a burst of taps does not call goBack
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'gotoSearchResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View view) {
        target.gotoSearchResult();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mGridView = null;
    target.keyword = null;
  }
}
