/*
 * Binds ActivitySpecialWebview's web view into mWebView and sends debounced back-button clicks to
 * gotoCheckLogin; unbind clears mWebView. findRequiredView fails fast if either id is missing from
 * the layout.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivitySpecialWebview$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySpecialWebview> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    // The back button only gets a listener, so unbind clears just the web view field.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'gotoCheckLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.gotoCheckLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
