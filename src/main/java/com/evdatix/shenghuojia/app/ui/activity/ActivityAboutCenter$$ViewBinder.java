/*
 * Binds the view with id webView to the activity's mWebView field. The lookup throws, with a
 * message naming that field, if the layout lacks the id. unbind sets the field back to null.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.CustomWebView;

public class ActivityAboutCenter$$ViewBinder<T extends ActivityAboutCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
