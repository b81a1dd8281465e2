/*
 * Binds ActivityUserAgreement's progress bar and web view by id into mProgress and mWebView; a
 * missing id makes bind fail with the given description. No click handlers are attached, and
 * unbind clears both fields.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.CustomWebView;

public class ActivityUserAgreement$$ViewBinder<T extends ActivityUserAgreement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mProgress = null;
    target.mWebView = null;
  }
}
