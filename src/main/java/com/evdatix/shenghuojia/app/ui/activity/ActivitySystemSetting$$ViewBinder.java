/*
 * Connects ActivitySystemSetting's views to its code: bind looks up the version label by id and
 * stores it in the activity's field, then attaches debounced click listeners to the clear-cache
 * and logout rows that call clearAll and doLogout. unbind clears only the stored field; the
 * listeners stay on their views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivitySystemSetting$$ViewBinder<T extends ActivitySystemSetting> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description passed with each id names the field or method in the error the finder raises
    // when that view is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.text_update_info, "field 'text_update_info'");
    target.text_update_info = finder.castView(view, R.id.text_update_info, "field 'text_update_info'");
    view = (View) finder.findRequiredView(source, R.id.lin_clear, "method 'clearAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearAll();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lin_log_out, "method 'doLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.text_update_info = null;
  }
}
