/*
 * Binds ActivityCommonWebView's title bar and web view by id, throwing if either id is missing
 * from the layout. unbind nulls both fields. No click listeners are attached here.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityCommonWebView$$ViewBinder<T extends ActivityCommonWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_title, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.m_title, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.webView = null;
  }
}
