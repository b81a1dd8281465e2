/*
 * Binds the lin_success and lin_failer layouts of WXPayEntryActivity by view id and sets both
 * fields to null on unbind.
 */
package com.evdatix.shenghuojia.wxapi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.lin_success, "field 'lin_success'");
    target.lin_success = finder.castView(view, R.id.lin_success, "field 'lin_success'");
    view = finder.findRequiredView(source, R.id.lin_failer, "field 'lin_failer'");
    target.lin_failer = finder.castView(view, R.id.lin_failer, "field 'lin_failer'");
  }

  @Override public void unbind(T target) {
    target.lin_success = null;
    target.lin_failer = null;
  }
}
