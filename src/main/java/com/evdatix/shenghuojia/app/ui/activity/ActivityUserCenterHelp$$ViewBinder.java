/*
 * Binds the help screen's web view by id into mWebView, with no click handlers, and clears that
 * field in unbind.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.CustomWebView;

public class ActivityUserCenterHelp$$ViewBinder<T extends ActivityUserCenterHelp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
