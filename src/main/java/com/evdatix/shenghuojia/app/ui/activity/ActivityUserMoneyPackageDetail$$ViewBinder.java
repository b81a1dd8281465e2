/*
 * Connects ActivityUserMoneyPackageDetail's list view and three text views to the views with the
 * matching ids. bind looks each one up as a required view in the source and casts it into the
 * target's field, and unbind sets the same four fields back to null.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityUserMoneyPackageDetail$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackageDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only appears in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.text_1, "field 'text_1'");
    target.text_1 = finder.castView(view, R.id.text_1, "field 'text_1'");
    view = finder.findRequiredView(source, R.id.text_2, "field 'text_2'");
    target.text_2 = finder.castView(view, R.id.text_2, "field 'text_2'");
    view = finder.findRequiredView(source, R.id.text_3, "field 'text_3'");
    target.text_3 = finder.castView(view, R.id.text_3, "field 'text_3'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.text_1 = null;
    target.text_2 = null;
    target.text_3 = null;
  }
}
